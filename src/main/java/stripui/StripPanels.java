package stripui;

import android.view.View;

/**
 * Switches the suggestion strip between its word row (with the side panels) and the
 * more-suggestions panel; the notice is hidden by either.
 */
public final class StripPanels {
    public View owner;
    public View wordsContainer;
    public View scrollView;
    public View leftPanel;
    public View rightPanel;
    public View noticeView;
    public View morePanel;
    /** Whether the more-suggestions panel is the one shown. */
    public boolean moreShown;

    public void showSuggestions() {
        moreShown = false;
        refresh();
    }

    public void showMoreSuggestions() {
        moreShown = true;
        refresh();
    }

    /** Applies the current choice again (after the strip was rebuilt or recoloured). */
    public void refresh() {
        int words = moreShown ? View.INVISIBLE : View.VISIBLE;
        wordsContainer.setVisibility(words);
        scrollView.setVisibility(words);
        leftPanel.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(words);
        noticeView.setVisibility(View.INVISIBLE);
        morePanel.setVisibility(moreShown ? View.VISIBLE : View.INVISIBLE);
    }
}
