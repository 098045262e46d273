/*
 * An auto-fit grid that adds nothing to the shared column layout.
 */
package app.emoji.view;

import android.content.Context;
import android.util.AttributeSet;

public final class EmojiGridView extends AutoFitGridView {
    public EmojiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
