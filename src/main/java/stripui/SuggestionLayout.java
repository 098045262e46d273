package stripui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorranix.inputmethod.main.SuggestionState;

import java.util.ArrayList;

/**
 * Puts a suggestion list into the strip: one word slot per suggestion, separated by dividers. Each
 * word view is tagged with its index in the list, which is what a click picks. It also keeps the
 * text colour and the row size of the more-suggestions panel (one row of shortcut buttons).
 */
public final class SuggestionLayout {
    public final Context context;
    public final ArrayList<TextView> wordViews;
    public final ArrayList<View> dividers;
    public int textColor = Color.BLACK;
    /** Height of one row of the more-suggestions panel, in pixels. */
    public int rowHeight;
    public int rowCount = 1;
    public int bottomPadding;

    public SuggestionLayout(Context context, AttributeSet attrs, ArrayList<TextView> wordViews, ArrayList<View> dividers) {
        this.context = context;
        this.wordViews = wordViews;
        this.dividers = dividers;
        this.rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
    }

    /** Fills the strip row, which must be empty. */
    public void layoutWords(SuggestionState suggestions, ViewGroup row) {
        int count = Math.min(suggestions.items.size(), wordViews.size());
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
        // The dividers are inflated without a parent and so lose their layout's size: 1dp wide,
        // with 8dp above and below.
        int dip = Math.max((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()), 1);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                View divider = dividers.get(i);
                LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(dip, ViewGroup.LayoutParams.MATCH_PARENT);
                line.topMargin = line.bottomMargin = 8 * dip;
                row.addView(divider, line);
            }
            TextView word = wordViews.get(i);
            word.setText(suggestions.getWord(i));
            word.setTag(i);
            word.setTextColor(textColor);
            word.setMinWidth(minWidth);
            word.setPadding(minWidth / 4, 0, minWidth / 4, 0);
            row.addView(word, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
