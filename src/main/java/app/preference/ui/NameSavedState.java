/*
 * Saves and restores one String, name, after the superclass state, and the Parcel constructor
 * reads it in the same order writeToParcel writes it.
 */
package app.preference.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import app.parcel.EmojiThemingCreator;

/** SavedState implementation for a saving/restoring a String. */
public final class NameSavedState extends ExtendedSavedState
{	
	public static final Parcelable.Creator<NameSavedState> CREATOR = new EmojiThemingCreator(9);
	public String name;
		
	public NameSavedState(Parcel source)
	{
		super(source, 0);
		// A null name written by writeString reads back as null.
		name = source.readString();
	}
		
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeString(name);
	}
		
	public NameSavedState(AbsSavedState superState)
	{
		super(superState);
	}
}
