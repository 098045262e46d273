/*
 * A preference whose click opens a dialog with a seek bar for a whole number between minValue and
 * maxValue, rounded down to stepSize. A SliderValue provider reads, formats, stores, removes and
 * plays feedback for the value. Every button and seek bar callback uses it, so it is set through
 * setValueProvider before the first click. The OK, Cancel and Default buttons all call
 * onClick(DialogInterface, int), which stores the value or removes it; Cancel does nothing.
 */
package com.dorranix.borno.keyboard.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.dorranix.borno.keyboard.R;

import app.keyboard.settings.SeekBarDialogShowListener;
import app.keyboard.settings.SliderValue;

/**
 * A preference that picks a stepped integer value with a seek bar shown in a dialog.
 */
public final class SeekBarDialogPreference extends Preference implements SeekBar.OnSeekBarChangeListener,
        DialogInterface.OnClickListener {
    /**
     * Read from XML attributes, each 0 when absent; a step of 0 or 1 turns off rounding.
     */
    public final int maxValue;
    public final int minValue;
    public final int stepSize;
    /**
     * Not assigned in this class; the button and progress callbacks read them once the dialog is
     * shown.
     */
    public SeekBar seekBar;
    public TextView valueText;
    public SliderValue valueProvider;

    public SeekBarDialogPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarDialogPreference, 0, 0);
        maxValue = a.getInt(R.styleable.SeekBarDialogPreference_maxValue, 0);
        minValue = a.getInt(R.styleable.SeekBarDialogPreference_minValue, 0);
        stepSize = a.getInt(R.styleable.SeekBarDialogPreference_stepValue, 0);
        a.recycle();

    }

    public final void setValueProvider(final SliderValue provider) {
        valueProvider = provider;
        final int value = provider.getValue();
        setSummary(valueProvider.formatValue(value));
    }

    @Override
    public final void onClick() {
        final Context context = getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.seekbar_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final CharSequence title = getTitle();
        builder.setTitle(title);
        builder.setView(view);

        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, this);
        builder.setNeutralButton(R.string.button_default, this);

        Dialog dialog = builder.create();
        dialog.setOnShowListener(new SeekBarDialogShowListener(this, view));
        dialog.show();
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final String key = getKey();
        // The neutral button restores the default value
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            // Default makes the summary show the provider's default value and removes the stored
            // value.
            final int defaultValue = valueProvider.getDefaultValue();
            setSummary(valueProvider.formatValue(defaultValue));
            valueProvider.removeValue(key);
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // Progress counts up from minValue; the sum is clamped and then rounded down to a
            // multiple of stepSize. Example: with min 50, max 120 and step 5, progress 33 gives
            // 83, which clamps to 83 and rounds to 80.
            final int value = Math.min(maxValue, Math.max(minValue, seekBar.getProgress() + minValue));
            final int roundedValue = stepSize > 1 ? value - (value % stepSize) : value;
            setSummary(valueProvider.formatValue(roundedValue));
            valueProvider.putValue(key, roundedValue);
        }
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        final int value = Math.min(maxValue, Math.max(minValue, progress + minValue));
        final int roundedValue = stepSize > 1 ? value - (value % stepSize) : value;
        valueText.setText(valueProvider.formatValue(roundedValue));
        // A programmatic change is snapped to the rounded value; setProgress calls back here with
        // that rounded value, so the second pass computes the same number.
        if (!fromUser)
            this.seekBar.setProgress(roundedValue - minValue);
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        final int value = Math.min(maxValue, Math.max(minValue, seekBar.getProgress() + minValue));
        final int roundedValue = stepSize > 1 ? value - (value % stepSize) : value;
        // Feedback plays once per drag, on release, with the rounded value.
        valueProvider.playFeedback(roundedValue);
    }

}
