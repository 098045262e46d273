/*
 * Saves and restores a set of strings after the superclass state by writing its size and then its
 * elements as a String array.
 */
package app.preference.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import java.util.Collections;
import java.util.HashSet;

import app.parcel.EmojiThemingCreator;

/** SavedState implementation for saving/restoring a Set of Strings. */
public final class StringSetSavedState extends ExtendedSavedState
{	
	public static final Parcelable.Creator<StringSetSavedState> CREATOR = new EmojiThemingCreator(10);
	public HashSet words;
		
	public StringSetSavedState(Parcel source)
	{
		super(source, 0);
		// The count read first sizes the array that readStringArray fills, so it must equal the
		// length of the array written next.
		int count = source.readInt();
		words = new HashSet<String>();
		String[] strings = new String[count];
		source.readStringArray(strings);
		Collections.addAll(words, strings);
	}
		
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeInt(words.size());
		// Element order follows HashSet iteration and is not kept across a round trip.
		out.writeStringArray((String[])words.toArray(new String[words.size()]));
	}
		
	public StringSetSavedState(AbsSavedState superState)
	{
		super(superState);
	}
}
