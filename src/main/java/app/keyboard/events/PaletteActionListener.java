/*
 * Handles emoji clicks from the palette. It sends the emoji's unicode text to the palette's
 * keyboard action listener as text input, then asks the shared FeedbackHelper to give key feedback
 * on the palette's feedback view with code -1.
 */
package app.keyboard.events;

import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.dorranix.inputmethod.keyboard.emoji.EmojiPalettesView;
import com.dorranix.inputmethod.main.FeedbackHelper;

public final class PaletteActionListener implements OnEmojiClickListener {

    public final EmojiPalettesView palettesView;

    public PaletteActionListener(EmojiPalettesView palettes) {
        this.palettesView = palettes;
    }

    @Override
    public void onEmojiClick(EmojiImageView imageView, Emoji emoji) {
        palettesView.keyboardActionListener.onTextInput(emoji.getUnicode());
        FeedbackHelper.instance.giveKeyFeedback(palettesView.feedbackView, -1);
    }
}
