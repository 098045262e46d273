/*
 * Holds one emoji string with its tag and alias lists, which are kept as passed in, not copied.
 */
package emoji.ui;

import java.util.ArrayList;

public final class EmojiData {
  public final String emoji;
  public final ArrayList<String> tags;
  public final ArrayList<String> aliases;

  public EmojiData(final String emoji, final ArrayList<String> tags, final ArrayList<String> aliases) {
    this.emoji = emoji;
    this.tags = tags;
    this.aliases = aliases;
  }
}
