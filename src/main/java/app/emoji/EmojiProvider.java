/*
 * Adds to category supply a drawable for an emoji in a Context and a category's index.
 */
package app.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface EmojiProvider extends EmojiCategoryProvider {

    Drawable getDrawable(Emoji emoji, Context context);

    int getCategoryIndex(EmojiCategory category);

}
