package app.preference.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.SeekBarPreference;

import com.dorranix.borno.core.themeImageCropper;

/** OnSeekBarChange listener for {@link SeekBarPreference} and {@link themeImageCropper}. */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * Selects the behaviour: 0 treats target as a SeekBarPreference, any other value as a
	 * themeImageCropper.
	 */
	public final int kind;
	public final Object target;
	
	private void onDragStarted(SeekBar seekBar) {}
	private void onDragEnded(SeekBar seekBar) {}
	
	public SeekBarChangeListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		switch (kind)
		{
			case 0:
				SeekBarPreference pref = (SeekBarPreference)target;
				// Commits the value on every user change while tracking is off or updates are
				// continuous; during a non-continuous drag only the label moves and
				// onStopTrackingTouch commits.
				if (fromUser && (pref.mUpdatesContinuously || !pref.mTrackingTouch))
					pref.syncValueInternal(seekBar);
				else
				{
					// Only refresh the value label
					TextView valueView = pref.mSeekBarValueTextView;
					if (valueView != null)
						valueView.setText(String.valueOf(progress + pref.mMin));
				}
				
				break;
				
			default:
				themeImageCropper crop = (themeImageCropper)target;
				
				// Alpha runs opposite to the slider, read from crop.seekBar: progress 0 gives
				// alpha equal to max, full progress gives 0.
				crop.frame.getForeground().setAlpha(crop.seekBar.getMax() - crop.seekBar.getProgress());
		}	
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		switch (kind)
		{
			case 0:
				((SeekBarPreference)target).mTrackingTouch = true;
				break;
		}
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		switch (kind)
		{
			case 0:
				SeekBarPreference pref = (SeekBarPreference)target;
				pref.mTrackingTouch = false;
		
				// Commits only if the drag ended on a value other than the stored one.
				if (seekBar.getProgress() + pref.mMin != pref.mSeekBarValue)
					pref.syncValueInternal(seekBar);
				
				break;
		}
	}
}
