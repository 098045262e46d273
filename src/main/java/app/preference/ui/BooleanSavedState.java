/*
 * Saves and restores one boolean during view state saving, writing it after the superclass state
 * as an int: 1 for true and 0 for false.
 */
package app.preference.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import app.parcel.EmojiThemingCreator;

/** SavedState implementation for saving/restoring a boolean state. */
public final class BooleanSavedState extends ExtendedSavedState
{	
	public static final Parcelable.Creator<BooleanSavedState> CREATOR = new EmojiThemingCreator(14);
	public boolean checked;
		
	public BooleanSavedState(Parcel source)
	{
		super(source, 0);
		// Any stored value other than 1 reads back as false.
		checked = source.readInt() == 1;
	}
		
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeInt(checked ? 1 : 0);
	}
		
	public BooleanSavedState(AbsSavedState superState)
	{
		super(superState);
	}
}
