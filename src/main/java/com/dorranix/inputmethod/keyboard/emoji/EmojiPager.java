package com.dorranix.inputmethod.keyboard.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.EmojiView;
import com.vanniktech.emoji.RecentEmojiManager;
import com.vanniktech.emoji.VariantEmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;

import app.theme2.ActiveTheme;
import app.theme2.KeyBackgrounds;

/**
 * Holds the paged emoji grid (category tabs, recent emojis) of the emoji panel. refresh rebuilds
 * it, so that it shows the current theme colours and the latest recent emojis.
 */
public class EmojiPager extends FrameLayout {
    public OnEmojiClickListener clickListener;
    public final RecentEmojiManager recentEmojis;
    public final VariantEmojiManager variantEmojis;

    static {
        EmojiManager.install(new GoogleEmojiProvider());
    }

    public EmojiPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        recentEmojis = new RecentEmojiManager(context);
        variantEmojis = new VariantEmojiManager(context);
    }

    public void refresh() {
        removeAllViews();
        EmojiPopup.Builder builder = EmojiPopup.Builder.fromRootView(this)
                .setRecentEmoji(recentEmojis).setVariantEmoji(variantEmojis)
                .setBackgroundColor(ActiveTheme.current.getKeyboardColor())
                .setIconColor(ActiveTheme.current.textColor)
                // the accent where it reads on the bar, else the theme's fill colour
                .setSelectedIconColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getKeyboardColor(), ActiveTheme.current.accentColor, ActiveTheme.current.fillColor))
                .setDividerColor(ActiveTheme.current.textColor);
        // A picked emoji also goes to the recent list, which is saved at once.
        EmojiView view = new EmojiView(getContext(), (imageView, emoji) -> {
            recentEmojis.addEmoji(emoji);
            recentEmojis.persist();
            clickListener.onEmojiClick(imageView, emoji);
        }, (imageView, emoji) -> { }, builder);
        // The tab row's own backspace deletes like the panel's delete key.
        view.setOnEmojiBackspaceClickListener(v -> ((EmojiPalettesView) getParent()).keyboardActionListener.onCodeInput(-5, -1, -1, false));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
