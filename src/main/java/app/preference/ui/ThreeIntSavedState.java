/*
 * Saves and restores three ints after the superclass state.
 */
package app.preference.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import app.parcel.EmojiThemingCreator;

/** SavedState implementation for saving/restoring three ints. */
public final class ThreeIntSavedState extends ExtendedSavedState
{
	public static final Parcelable.Creator<ThreeIntSavedState> CREATOR = new EmojiThemingCreator(13);
	public int firstValue;
	public int secondValue;
	public int thirdValue;
	
	public ThreeIntSavedState(Parcel source)
	{
		super(source, 0);
		// Read order must match writeToParcel: first, second, then third, or the values are
		// swapped on restore.
		firstValue = source.readInt();
		secondValue = source.readInt();
		thirdValue = source.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeInt(firstValue);
		dest.writeInt(secondValue);
		dest.writeInt(thirdValue);
	}
	
    /**
     * Used when saving: wraps the superclass state and leaves the three ints at zero until they
     * are set.
     */
    public ThreeIntSavedState(AbsSavedState superState)
    {
        super(superState);
    }
}
