/*
 * Holds the views of one preview cell. Its fields start null and are filled by
 * ThemeGridAdapter.onCreateViewHolder after construction, so they can be used only after that
 * step.
 */
package app.theme;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorranix.borno.ui.themeCheckmark;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid holder containing theme preview
 */
public final class ThemeGridHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public View frame,background;
    public ConstraintLayout topLayer,bottomLayer;
    public themeCheckmark checkmark;

    public ThemeGridHolder(View itemView) {
        super(itemView);
    }
}
