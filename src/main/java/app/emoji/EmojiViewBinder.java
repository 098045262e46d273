/*
 * Holds an EmojiView and can be passed wherever an EmojiClickListener is expected.
 */
package app.emoji;

import com.vanniktech.emoji.EmojiView;

import listener.EmojiClickListener;

public final class EmojiViewBinder implements EmojiClickListener {

    public final EmojiView emojiView;

    public EmojiViewBinder(final EmojiView emojiView) {
        this.emojiView = emojiView;
    }
}
