package com.dorranix.inputmethod.keyboard.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorranix.inputmethod.R;
import com.dorranix.inputmethod.keyboard.KeyboardActionListener;

import app.keyboard.events.LongPressTouchListener;
import app.keyboard.events.PaletteActionListener;
import app.theme2.ActiveTheme;

import panels.BasePanelView;

/**
 * The emoji panel: an emoji pager above a bottom row with the key back to letters (code -14), a
 * space key and a delete key that repeats while held. A picked emoji is committed through
 * keyboardActionListener by a PaletteActionListener.
 */
public class EmojiPalettesView extends BasePanelView {
    public KeyboardActionListener keyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
    public EmojiPager emojiPager;
    public View spaceKey;
    public TextView alphabetKeyLabel;
    public View deleteKey;
    public View feedbackView;
    public LongPressTouchListener deleteKeyListener;

    public EmojiPalettesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteKeyListener = new LongPressTouchListener(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emojiPager = findViewById(R.id.emoji_pager);
        emojiPager.clickListener = new PaletteActionListener(this);
        alphabetKeyLabel = findViewById(R.id.emoji_keyboard_alphabet);
        spaceKey = findViewById(R.id.emoji_keyboard_space);
        deleteKey = findViewById(R.id.emoji_keyboard_delete);
        feedbackView = emojiPager;
        alphabetKeyLabel.setOnClickListener(v -> keyboardActionListener.onCodeInput(-14, -1, -1, false));
        spaceKey.setOnClickListener(v -> keyboardActionListener.onCodeInput(32, -1, -1, false));
        deleteKey.setOnTouchListener(deleteKeyListener);
    }

    /** Draws the panel on a hardware layer when the window is hardware accelerated. */
    public void setHardwareAcceleratedDrawingEnabled(boolean enabled) {
        if (enabled) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        keyboardActionListener = listener;
        deleteKeyListener.keyboard = listener;
    }

    /** Paints the bottom row's labels in the theme's key label colour before the panel is shown. */
    public void prepareForShow() {
        alphabetKeyLabel.setTextColor(ActiveTheme.current.textColor);
        ((TextView) deleteKey).setTextColor(ActiveTheme.current.textColor);
        deleteKey.setPressed(false);
    }
}
