/*
 * Handles the reset and toggle controls for the keyboard's side padding, kept as an int under
 * "padding" in the default shared preferences. Reset writes 0, and toggle swaps a stored 1 with 2
 * and back; after either one, the input service is asked to reapply the padding. setPaddingMode
 * shows one icon glyph for mode 1 and another for any other value. The click paths cast
 * oneHandListener to MainInputService, so that service must be set before a tap.
 */
package com.dorranix.borno.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import callbacks.OneHandListener;

import com.dorranix.borno.ui.IcoText;
import com.dorranix.inputmethod.main.MainInputService;

public class OneHandedMode extends LinearLayout implements View.OnClickListener {
    public LinearLayout resetButton;
    public LinearLayout toggleButton;
    public IcoText handIcon;
    public IcoText modeIcon;

    public OneHandedMode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneHandListener oneHandListener;

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_hand_reset: {
                MainInputService service = (MainInputService) oneHandListener;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // read straight afterwards sees 0.
                preferences.edit().putInt("padding", 0).apply();
                service.updatePadding();
                break;
            }
            case R.id.one_hand_toggle: {
                MainInputService service = (MainInputService) oneHandListener;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
                // Swap the side the keyboard is padded to
                if (preferences.getInt("padding", 0) == 1) {
                    preferences.edit().putInt("padding", 2).apply();
                } else if (preferences.getInt("padding", 0) == 2) {
                    preferences.edit().putInt("padding", 1).apply();
                }
                service.updatePadding();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        handIcon = findViewById(R.id.one_hand_hand_icon);

        resetButton = findViewById(R.id.one_hand_reset);
        toggleButton = findViewById(R.id.one_hand_toggle);

        handIcon = findViewById(R.id.one_hand_hand_icon);
        modeIcon = findViewById(R.id.one_hand_mode_icon);

        resetButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
    }

    /**
     * Mode 1 gets one glyph, and 0, 2 or any other code gets the other; modeIcon must already be
     * bound by onFinishInflate.
     */
    public void setPaddingMode(int modeCode) {
        if (modeCode == 1) {
            modeIcon.setText("\ue00a");
        } else {
            modeIcon.setText("\ue00b");
        }
    }

    /**
     * setOnClickListener replaces rather than adds, so registering again here leaves each button
     * with a single listener; the buttons must already be inflated.
     */
    public void setOneHandListener(OneHandListener oneHandListener) {
        this.oneHandListener = oneHandListener;
        this.resetButton.setOnClickListener(this);
        this.toggleButton.setOnClickListener(this);
    }
}
