/*
 * Hosts an emoji palette view inside a linear layout and passes each picked emoji's text on to the
 * keyboard action listener. The palettes are built the first time the view becomes visible. The
 * constructor registers the view for shared preference changes, and every change discards the
 * palettes and builds new ones. Picks are reported to the recent emoji manager before the text is
 * sent.
 */
package com.android.inputmethod.keyboard.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.latin.RecentEmojiManager;
import com.dorranix.borno.emoji.EmojiPalettesView;

/**
 * View class to implement Emoji palettes.
 */
public class EmojiView extends LinearLayout implements SharedPreferences.OnSharedPreferenceChangeListener,
        EmojiPalettesView.EmojiPalettesListener {
    public EmojiPalettesView emojiPalettes;
    /**
     * Starts as EMPTY_LISTENER, so onEmojiSelected always has an object to call even before
     * setKeyboardActionListener runs.
     */
    private KeyboardActionListener keyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context passed in.
     */
    private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

    private EmojiPalettesView createEmojiPalettes() { 
        EmojiPalettesView palettesView = new EmojiPalettesView(getContext(), this);
        return palettesView;
    }
    
    public EmojiView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onEmojiSelected(String text) {
        // The recent emoji manager is told first, with code -1 and this view, and then the text
        // goes to the listener.
        RecentEmojiManager.getInstance().onKeyPressed(-1, this);
        keyboardActionListener.onTextInput(text);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs for any key, not just emoji ones. Old views are removed first so only one palette
        // child stays, and this also builds palettes that have never been shown.
        removeAllViews();
        emojiPalettes = createEmojiPalettes();
        this.addView(emojiPalettes);
    }
    
    public void setKeyboardActionListener(KeyboardActionListener listener) {
        keyboardActionListener = listener;
    }
    
    @Override
    public void setVisibility(final int visibility) {
        // The super call comes first so getVisibility() below already reports the new value.
        super.setVisibility(visibility);
        // The palettes are created lazily the first time the view is shown.
        if (getVisibility() == View.VISIBLE && emojiPalettes == null) {
            emojiPalettes = createEmojiPalettes();
            this.addView(emojiPalettes);
        }
    }
}
