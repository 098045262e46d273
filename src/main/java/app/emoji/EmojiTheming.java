/*
 * Immutable value holding six colour ints, with equality, hashing and text form over all six, and
 * Parcelable support. The parcel carries the six ints in one fixed order: backgroundColor,
 * primaryColor, secondaryColor, dividerColor, textColor, textSecondaryColor. CREATOR and
 * writeToParcel must both keep that order.
 */
package app.emoji;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmojiTheming implements Parcelable {

    public static final Creator<EmojiTheming>
            CREATOR = new Creator<EmojiTheming>() {
        @Override
        public EmojiTheming createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the six reads fill the constructor
            // parameters in the order writeToParcel wrote them; reordering either side would
            // silently swap colours.
            return new EmojiTheming(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public EmojiTheming[] newArray(int size) {
            return new EmojiTheming[size];
        }
    };


    public final int backgroundColor;

    public final int primaryColor;

    public final int secondaryColor;

    public final int dividerColor;

    public final int textColor;

    public final int textSecondaryColor;

    public EmojiTheming(
            int backgroundColor,
            int primaryColor,
            int secondaryColor,
            int dividerColor,
            int textColor,
            int textSecondaryColor) {
        this.backgroundColor = backgroundColor;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.dividerColor = dividerColor;
        this.textColor = textColor;
        this.textSecondaryColor = textSecondaryColor;
    }


    @Override
    public int describeContents() {
        // 0 because the parcel carries only ints and no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false here.
        if (!(other instanceof EmojiTheming)) return false;
        EmojiTheming otherTheming = (EmojiTheming) other;
        if (backgroundColor != otherTheming.backgroundColor) return false;
        if (primaryColor != otherTheming.primaryColor) return false;
        if (secondaryColor != otherTheming.secondaryColor) return false;
        if (dividerColor != otherTheming.dividerColor) return false;
        if (textColor != otherTheming.textColor) return false;
        return textSecondaryColor == otherTheming.textSecondaryColor;
    }

    @Override
    public int hashCode() {
        // Horner form of 31-based hashing, with backgroundColor weighted highest; Integer.hashCode
        // returns the int itself. Example: with only textSecondaryColor = 1 the hash is 1, only
        // textColor = 1 gives 31, and only dividerColor = 1 gives 961.
        return Integer.hashCode(textSecondaryColor)
                + 31 * (Integer.hashCode(textColor)
                + 31 * (Integer.hashCode(dividerColor)
                + 31 * (Integer.hashCode(secondaryColor)
                + 31 * (Integer.hashCode(primaryColor)
                + 31 * (Integer.hashCode(backgroundColor))))));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EmojiTheming(backgroundColor=");
        sb.append(backgroundColor).append(", primaryColor=").append(primaryColor)
                .append(", secondaryColor=").append(secondaryColor)
                .append(", dividerColor=").append(dividerColor)
                .append(", textColor=").append(textColor)
                .append(", textSecondaryColor=").append(textSecondaryColor)
                .append(')');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with createFromParcel.
        dest.writeInt(backgroundColor);
        dest.writeInt(primaryColor);
        dest.writeInt(secondaryColor);
        dest.writeInt(dividerColor);
        dest.writeInt(textColor);
        dest.writeInt(textSecondaryColor);
    }

}
