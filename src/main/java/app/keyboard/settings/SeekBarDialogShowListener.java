/*
 * Binds a seek-bar dialog's bar and value label into its preference when the dialog appears, then
 * places the bar at the current stored value. The bar runs from 0 to maxValue minus minValue, so
 * every position is offset by minValue. For example, with min 50, max 120 and step 5, a stored 133
 * clamps to 120 and sets progress 70.
 */
package app.keyboard.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

import com.dorranix.borno.R;
import com.dorranix.borno.keyboard.settings.SeekBarDialogPreference;

public final class SeekBarDialogShowListener implements DialogInterface.OnShowListener {
    public final SeekBarDialogPreference preference;
    public final View dialogView;

    public SeekBarDialogShowListener(final SeekBarDialogPreference preference, final View dialogView) {
        super();
        this.preference = preference;
        this.dialogView = dialogView;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        preference.seekBar = dialogView.findViewById(R.id.seek_bar_dialog_bar);
        final int maxValue = preference.maxValue;
        final int minValue = preference.minValue;
        preference.seekBar.setMax(maxValue - minValue);
        // From here on, the preference receives the bar's change events.
        preference.seekBar.setOnSeekBarChangeListener(preference);
        preference.valueText = dialogView.findViewById(R.id.seek_bar_dialog_value);
        final int value = preference.valueProvider.getValue();
        // The label shows the stored value as read, before clamping.
        preference.valueText.setText(preference.valueProvider.formatValue(value));
        final SeekBar seekBar = preference.seekBar;
        int clamped = Math.min(maxValue, Math.max(minValue, value));
        final int stepSize = preference.stepSize;
        int progress = clamped;
        // Snapping uses the absolute value, not its offset from minValue: with min 3 and step 5, a
        // value of 9 snaps to 5, which is progress 2.
        if (stepSize > 1) {
            // snap down to the nearest step
            progress = clamped - clamped % stepSize;
        }
        seekBar.setProgress(progress - minValue);
    }
}
