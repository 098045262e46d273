/*
 * Describes an emoji by its code string, its variants and its base emoji.
 */
package app.emoji;

import java.util.List;

/**
 * An emoji.
 */
public interface Emoji {

    String getUnicode();

    List<Emoji> getVariants();

    Emoji getBaseEmoji();
}
