package panel;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorranix.inputmethod.main.SuggestionState;

/**
 * A floating preview of the best suggestion over the keyboard, closed by the keyboard's strip
 * timer. Nothing in the app opens it.
 */
public final class SuggestionStrip implements PanelListener {
    public final View anchor;
    public final PopupWindow popup;
    public final TextView label;
    public SuggestionState suggestions = SuggestionState.EMPTY;

    public SuggestionStrip(View anchor) {
        this.anchor = anchor;
        label = new TextView(anchor.getContext());
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0xCC333333);
        label.setPadding(24, 8, 24, 8);
        popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(false);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /** Shows the first word of suggestions. */
    public void refresh() {
        label.setText(suggestions.isEmpty() ? "" : suggestions.getWord(0));
    }

    @Override
    public void dismiss() {
        popup.dismiss();
    }
}
