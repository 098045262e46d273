package accessibility;

import android.view.View;

/**
 * Spoken hints of a keyboard view for accessibility: a hint text said once before the first key
 * is named, then the name of each key the finger explores. announcedIndex is the index of the key
 * named last (-1: none, the hint comes first again).
 */
public final class Tooltip {
    public final View view;
    public CharSequence text;
    public int announcedIndex = -1;

    public Tooltip(View view) {
        this.view = view;
    }

    public void setText(int stringRes) {
        text = view.getContext().getText(stringRes);
    }

    /** Names the key at index, unless it was named last. */
    public void announceKey(int index, CharSequence label) {
        if (index == announcedIndex) {
            return;
        }
        if (announcedIndex == -1 && text != null) {
            view.announceForAccessibility(text);
        }
        announcedIndex = index;
        if (label != null) {
            view.announceForAccessibility(label);
        }
    }
}
