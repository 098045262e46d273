/*
 * Callback that receives the adapter position of the theme the user picked.
 */
package app.theme;

public interface OnThemeSelectedListener {
    void onThemeSelected(int position);
}
