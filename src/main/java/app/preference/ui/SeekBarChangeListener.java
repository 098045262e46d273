/*
 * Fades the cropper's frame foreground as its seek bar moves. Progress is read from the cropper's
 * own seek bar, not from the callback arguments, and the touch callbacks do nothing.
 */
package app.preference.ui;

import android.widget.SeekBar;

import com.dorranix.borno.core.themeImageCropper;

/** OnSeekBarChange listener for the {@link themeImageCropper} opacity slider. */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
{
	/** Selects the behaviour: every kind treats target as a themeImageCropper. */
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
			default:
				themeImageCropper crop = (themeImageCropper)target;
				
				// Alpha is max minus progress, so with max 255 and progress 55 the foreground
				// alpha becomes 200, and moving the slider up makes the foreground more
				// transparent.
				crop.frame.getForeground().setAlpha(crop.seekBar.getMax() - crop.seekBar.getProgress());
		}	
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
