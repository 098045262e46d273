/*
 * Rebuilds process-wide emoji state from a provider. That state is the category array, the current
 * provider, and an insertion-ordered lookup from each emoji string, variants included, to its
 * Emoji. Every string is also joined into a longest-first regex alternation, which is compiled.
 * All of load runs under one static ReentrantLock, so concurrent loads take turns.
 */
package app.emoji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public final class EmojiManager {

    public static final ReentrantLock lock = new ReentrantLock();

    public static EmojiProvider currentProvider;

    public static final LinkedHashMap<String, Emoji> emojiLookup = new LinkedHashMap<>(3000);

    public static EmojiCategory[] categories;

    public static void load(final EmojiProvider provider) {
        lock.lock();
        try {
            categories = provider.getCategories();
            currentProvider = provider;

            final LinkedHashMap<String, Emoji> emojis = emojiLookup;
            emojis.clear();
            final List<String> emojiFilterPattern = new ArrayList<>(3000);

            // The loop calls getCategories again for the count and for every category, so the
            // provider should return the same array each time for the lookup to match the stored
            // categories.
            for (int index = 0,
                 categoriesNumber = provider.getCategories().length; index < categoriesNumber; index++)
            {
                final List<Emoji> currentEmojis = provider.getCategories()[index].getEmojis();

                for (int j = 0, currentEmojisSize = currentEmojis.size(); j < currentEmojisSize; j++) {
                    Emoji emoji = currentEmojis.get(j);
                    final String unicode = emoji.getUnicode();
                    final List<Emoji> variants = emoji.getVariants();

                    // A string seen twice keeps only its last Emoji in the map, while the pattern
                    // list keeps every copy.
                    emojis.put(unicode, emoji);
                    emojiFilterPattern.add(unicode);
                    for (int k = 0, variantsSize = variants.size(); k < variantsSize; k++) {
                        final Emoji variant = variants.get(k);
                        final String variantUnicode = variant.getUnicode();
                        emojis.put(variantUnicode, variant);
                        emojiFilterPattern.add(variantUnicode);
                    }
                }
            }

            // By now the lookup is cleared and categories and provider are already replaced, so a
            // throw here leaves them set with an empty lookup; the finally block still releases
            // the lock.
            if (emojiFilterPattern.isEmpty()) {
                throw new IllegalArgumentException("Your EmojiProvider must at least have one category with at least one emoji.");
            }

            // Longest strings first so that the alternation prefers the longest match
            final ComparatorAdapter adapter = new ComparatorAdapter(new StringLengthComparator());
            // Example: a, abc and ab sort to abc, ab, a, so the regex tries abc before its
            // prefixes.
            if (emojiFilterPattern.size() > 1) {
                Collections.sort(emojiFilterPattern, adapter);
            }

            StringBuilder patternBuilder = new StringBuilder(12000);
            for (int i = 0, size = emojiFilterPattern.size(); i < size; i++) {
                final String emoji = emojiFilterPattern.get(i);
                // Pattern.quote makes each string match literally, whatever regex characters it
                // holds.
                patternBuilder.append(Pattern.quote(emoji)).append('|');
            }
            // Removes the trailing '|'. The list is non-empty here, so the builder holds at least
            // one character.
            final String pattern = patternBuilder.deleteCharAt(patternBuilder.length() - 1).toString();
            // The compiled pattern is not kept
            Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        } finally {
            lock.unlock();
        }
    }

}
