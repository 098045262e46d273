/*
 * An auto-fit grid with public fields for a GridListener and a ThemeStore adapter.
 */
package app.emoji.view;

import android.content.Context;
import android.util.AttributeSet;

import gridevents.GridListener;

public final class CategoryGridView extends AutoFitGridView {
    /**
     * Both fields stay null until outside code sets them.
     */
    public GridListener listener;
    public ThemeStore adapter;

    public CategoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
