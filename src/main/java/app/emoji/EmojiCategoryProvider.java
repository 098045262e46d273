/*
 * Supplies the array of emoji categories that EmojiManager.load reads.
 */
package app.emoji;

public interface EmojiCategoryProvider {
    EmojiCategory[] getCategories();
}
