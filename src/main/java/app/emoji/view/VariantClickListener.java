/*
 * Handles a click on one emoji variant. It passes the variant to EmojiView.b. If the variant
 * differs from the tapped image's current emoji, the image is updated to show it. It then
 * dismisses the popup held by the emoji view's ComposingText and clears that field.
 */
package app.emoji.view;

import common.ObjectHolder;
import composing.ComposingText;
import emoji.Emoji;
import app.emoji.EmojiProvider;
import emoji.EmojiRegistry;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.vanniktech.emoji.EmojiView;
import com.vanniktech.emoji.internal.EmojiImageView;

import java.util.LinkedHashMap;

public final class VariantClickListener implements View.OnClickListener {

    public final ComposingText variantHost;
    public final EmojiImageView variantImage;
    public final Emoji variant;

    public VariantClickListener(ComposingText variantHost, EmojiImageView variantImage, Emoji variant) {
        this.variantHost = variantHost;
        this.variantImage = variantImage;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        ComposingText variantHost = this.variantHost;
        // The casts expect the host's delegate to be an ObjectHolder whose target is an EmojiView.
        // Any other type throws ClassCastException.
        ObjectHolder delegate = (ObjectHolder) variantHost.delegate;
        // Triggers EmojiView class initialization.
        int emojiViewInit = EmojiView.q;
        EmojiView emojiView = (EmojiView) delegate.target;

        EmojiView.b(emojiView, variant);
        EmojiImageView emojiImage = this.variantImage;
        // The content description and drawable are reset only when the emoji changes, so repeated
        // clicks on the same variant do not fetch the drawable again.
        if (!variant.equals(emojiImage.h)) {
            emojiImage.h = variant;
            emojiImage.setContentDescription(variant.getUnicode());
            // Ensures the emoji registry is initialized before the provider is fetched.
            LinkedHashMap emojiMap = EmojiRegistry.emojiMap;
            EmojiProvider emojiProvider = com.bumptech.glide.c_2.q();
            Context context = emojiImage.getContext();
            emojiImage.setImageDrawable(emojiProvider.getDrawable(variant, context));
        }

        ComposingText composingText = emojiView.l;

        // The popup is optional, so the null check skips dismiss when no window is stored.
        PopupWindow popupWindow = (PopupWindow) composingText.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        // Clearing the field means a later click finds null and does not dismiss a closed window
        // again.
        composingText.popupWindow = null;
    }
}
