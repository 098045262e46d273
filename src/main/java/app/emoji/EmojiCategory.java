/*
 * A group of emojis, exposed both as a list and as a raw map.
 */
package app.emoji;

import java.util.List;
import java.util.Map;

public interface EmojiCategory {

    List<Emoji> getEmojis();

    Map getEmojiMap();
}
