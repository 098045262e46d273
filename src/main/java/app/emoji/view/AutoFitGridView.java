/*
 * Sets up a grid whose column count follows its width. Column width and spacing come from
 * dimension resources, and the same spacing is used between items in both directions and as
 * padding on every side, so the outer gap matches the inner gap. With AUTO_FIT, GridView fits as
 * many columns of that width as the space allows. Clipping to padding is off, so items stay
 * visible while they scroll through the padded edge.
 */
package app.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.dorranix.inputmethod.R;

/**
 * Automatically fits columns to the available space.
 */
public abstract class AutoFitGridView extends GridView {
	public AutoFitGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		int columnWidth = getResources().getDimensionPixelSize(R.dimen.emoji_item_column_width);
		int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.emoji_grid_spacing);
		setColumnWidth(columnWidth);
		setHorizontalSpacing(horizontalSpacing);
		setVerticalSpacing(horizontalSpacing);
		setPadding(horizontalSpacing, horizontalSpacing, horizontalSpacing, horizontalSpacing);
		setNumColumns(AUTO_FIT);
		setClipToPadding(false);
		setVerticalScrollBarEnabled(false);
	}
}
