/*
 * Holds emoji lookup maps and a list; toStringList collects b() from each element of the
 * argument's e list, returning an empty list for null.
 */
package emoji.ui;

import java.util.ArrayList;
import java.util.HashMap;

public final class EmojiIndex {
    public HashMap<String,EmojiData> byEmoji;
    public HashMap<String, EmojiData> byKeyword;
    public ArrayList<EmojiData> emojis;

    public static ArrayList<String> toStringList(final q2.b array) {
        final ArrayList<String> res = new ArrayList<>();
        if (array != null) {
            for (final q2.c_2 elem : (ArrayList<q2.c_2>) array.e) {
                res.add(elem.b());
            }
        }
        return res;
    }
}
