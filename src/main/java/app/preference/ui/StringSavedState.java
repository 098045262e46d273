/*
 * Saves and restores one String value after the superclass state, using writeString and readString
 * in the same order.
 */
package app.preference.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import app.parcel.EmojiThemingCreator;

/** SavedState implementation for a saving/restoring a String. */
public final class StringSavedState extends ExtendedSavedState
{	
	public static final Parcelable.Creator<StringSavedState> CREATOR = new EmojiThemingCreator(8);
	public String value;
		
	public StringSavedState(Parcel source)
	{
		super(source, 0);
		value = source.readString();
	}
		
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeString(value);
	}
		
	/**
	 * Used when saving: wraps the superclass state and leaves value null until the caller sets it.
	 */
	public StringSavedState(AbsSavedState superState)
	{
		super(superState);
	}
}
