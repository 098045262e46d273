/*
 * Holds the state of the word being composed. handleEvent passes a key event through the composing
 * text's combiners, which may hold code points or merge them, and returns the resulting event.
 * processEvent then applies that event to the buffer. In phonetic mode it rewrites the buffer from
 * the typed Latin word, using the parser, the AI model and a stored mapping; in recursive mode it
 * tracks whether the word ends in a consonant. After each change, refreshText recomputes
 * displayText and codePointCount, and the key's position, case and digit counts are recorded. The
 * static fields, among them composingWord, mappedWord and suggestions, are shared by every
 * instance.
 */
package com.dorranix.inputmethod.main;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dorranix.borno.lm.BornoPhoneticModel;
import com.dorranix.borno.lm.BornoPhoneticParser;

import common.ComposeFlags;
import common.ComposedSnapshot;
import common.ComposingSpans;
import core.ComposingText;
import event.CompositionBuffer;
import event.InputEvent;
import event.KeyMappings;
import app.keyboard.settings.SettingsManager;

import java.text.Normalizer;
import java.util.ArrayList;

public final class WordComposer {

    /**
     * Phonetic parse of the typed Latin text. Its result becomes the mapped word whenever no
     * stored mapping applies.
     */
    public static String BornoPhoneticParse(final String str) {
        return BornoPhoneticParser.parse(str);
    }

    // Latin text typed for the current word
    public static String composingWord = "";
    /**
     * Last character of the shown text, set in recursive mode and used for the consonant check.
     */
    public static String lastChar ;
    public static String lastTwoChars ;
    public static String mappedWord ;
    /**
     * Only replaced when the AI model runs, so an older array can remain after a word that does
     * not qualify.
     */
    public static String[] suggestions ;
    public static String phoneticParse ;

    /**
     * Text plus a pending part; displayText is always text followed by pending.
     */
    public ComposingText composingBuffer;
    // The events whose text is included in the current composing word
    public final ArrayList history = new ArrayList();
    public InputEvent lastEvent = null;
    /**
     * Whether the word was set from batch input.
     */
    public boolean batchInput ;
    /**
     * Counts code points, not chars, of displayText; refreshText recomputes it.
     */
    public int codePointCount;
    public int unusedCount;
    public int upperCaseCount;
    /**
     * Set once spans or a word are restored; while true, key positions are not recorded.
     */
    public boolean stateRestored;
    /**
     * Copy of codePointCount taken at the end of processEvent; isCountChanged compares against it.
     */
    public int lastCodePointCount ;

    public CharSequence displayText;
    public int digitCount;

    /**
     * True only when the first code point is upper case and none after it is; "Hello" stays true,
     * "HEllo" becomes false.
     */
    public boolean autoCapitalized;
    public String typedText;
    public String lastSuggestion ;

    /**
     * Create an empty WordComposer.
     */
    public WordComposer() {
        // The initial size of 48 matches the limit below which processEvent records key positions.
        composeState = new ComposingSpans(/* initialSize */ 48);
        composingBuffer = new ComposingText("");
        // Run so that displayText is non-null and the count is 0 before the first event.
        refreshText();
    }

    public final ComposingSpans composeState;
    /**
     * Process an input event
     *
     * @param event the input event
     */
    public void processEvent(final InputEvent event) {
        final ComposingText composingText = composingBuffer;
        if (event != null) {
            final StringBuilder text = composingText.text;
            // The delete key code -5 removes one whole code point, which is two chars for a
            // surrogate pair.
            if (-5 == event.keyCode) {
                final int length = text.length();
                if (length > 0) {
                    text.delete(length - Character.charCount(text.codePointBefore(length)), length);
                }
            } else {
                final CharSequence textToCommit = event.getTextToCommit();
                if (!TextUtils.isEmpty(textToCommit)) {
                    text.append(textToCommit);
                }
            }
        }
        composingText.update();
        final int codePoint = event.codePoint;
        // The count from before this event is used as the position index and to detect the first
        // code point.
        final int previousCodePointCount = codePointCount;

        if (ComposeFlags.phoneticMode) {
            // Events without a code point use the key code; the char cast keeps only the low 16
            // bits.
            int unicode = (-1 == codePoint ? event.keyCode : codePoint);
                if(event.keyCode != -5)
                    composingWord += (char)unicode;
                else if (!composingWord.isEmpty())
                    composingWord = composingWord.substring(0, composingWord.length() - 1);
                // Space is appended first and then clears the Latin word, so the next key starts a
                // new word.
                if(event.keyCode == 32){composingWord = "";}
                refreshText();

                String shown = displayText.toString();
                String typedWord = composingWord;
                phoneticParse = BornoPhoneticParse(typedWord);
                // AI suggestions run only for a non-empty word under 20 chars, with the model
                // available and the setting on.
                if (!composingWord.equals("")
                        && BornoPhoneticModel.available
                        && SettingsManager.INSTANCE.settings.aiSuggestionsEnabled
                        && composingWord.length()<20
                ) {
                    suggestions = ServiceLocator.phoneticModel.getNativeBornoAISuggestions(composingWord);
                }

                        // A stored mapping for the typed word takes the place of the phonetic parse
                        try {
                            if(SettingsManager.INSTANCE.settings.customMappingEnabled){
                                SQLiteOpenHelper dbHelper = ServiceLocator.databaseHelper;
                                String mapping = null, type = "1";
                                String[] selectionArgs = new String[2];
                                selectionArgs[0] = composingWord;
                                selectionArgs[1] = type;

                                SQLiteDatabase db = dbHelper.getReadableDatabase();
                                // Looks up the typed word in borno_mapping, taking rows whose type
                                // is null or "1"; only the first row is read.
                                Cursor cur = db.query("borno_mapping", new String[] {"mapping"}, "word = ? AND (type IS NULL OR type = ?)", selectionArgs, null, null, null);

                                if (cur.moveToFirst() ) {
                                    mapping = cur.getString ( cur.getColumnIndex( "mapping" ) );
                                }
                                cur.close();db.close();
                                // A stored mapping is used only when it differs from the phonetic
                                // parse; otherwise, and on any exception, the parse is used.
                                if (mapping != null
                                        && !mapping.equals(phoneticParse)
                                ) mappedWord = mapping; else mappedWord = phoneticParse;
                            }
                            else{
                                mappedWord = phoneticParse;
                            }
                        } catch (Exception ignored) {
                            mappedWord = phoneticParse;
                        }



                if (mappedWord != null && mappedWord.length() > 0
                        && typedWord != null && typedWord.length() > 0) {
                    displayText = shown.replace(typedWord, mappedWord);
                    // The whole buffer is overwritten, with StringBuilder.replace clamping the end
                    // to its length, so it always holds the mapping of the full Latin word instead
                    // of growing key by key.
                    composingBuffer.text.replace(0, shown.length(), mappedWord);
                }
        }
        else if (ComposeFlags.recursiveMode) {
            int unicode = (-1 == codePoint ? event.keyCode : codePoint);
            if (event.keyCode != -5)
                        composingWord += (char) unicode;
            else if (!composingWord.isEmpty())
                        composingWord = composingWord.substring(0, composingWord.length() - 1);
                    refreshText();
                    String shown = displayText.toString();
                    // For a shown text of one char or less, lastChar is the whole text, possibly
                    // empty.
                    lastChar = (shown.length() > (1)) ? shown.substring(shown.length()-1) : shown;
                    if(shown.length() == 0){ComposeFlags.consonantEnding = false;}

                            {
                                String typedWord = composingWord;
                                mappedWord = typedWord;
                                displayText = shown.replace(typedWord, typedWord);

                                lastTwoChars = (shown.length() > 2) ? shown.substring(shown.length() - 2) : shown;
                                // Replaces the buffer with the Latin word; lastChar and
                                // lastTwoChars were taken before this, from the text with the
                                // event appended.
                                composingBuffer.text.replace(0, shown.length(), mappedWord);

                                // A final listed consonant marks the word as ending in a
                                // consonant.
                                if (lastChar.equals("ক") || lastChar.equals("খ") || lastChar.equals("গ") || lastChar.equals("ঘ") ||
                                        lastChar.equals("ঙ") || lastChar.equals("চ") || lastChar.equals("ছ") || lastChar.equals("জ") ||
                                        lastChar.equals("ঝ") || lastChar.equals("ঞ") || lastChar.equals("ট") || lastChar.equals("ঠ") ||
                                        lastChar.equals("ড") || lastChar.equals("ঢ") || lastChar.equals("ণ") || lastChar.equals("ত") ||
                                        lastChar.equals("থ") || lastChar.equals("দ") || lastChar.equals("ধ") || lastChar.equals("ন") ||
                                        lastChar.equals("প") || lastChar.equals("ফ") || lastChar.equals("ব") || lastChar.equals("ভ") ||
                                        lastChar.equals("ম") || lastChar.equals("য") || lastChar.equals("র") || lastChar.equals("ল") ||
                                        lastChar.equals("শ") || lastChar.equals("ষ") || lastChar.equals("স") || lastChar.equals("হ") ||
                                        lastChar.equals("\u09dc")|| lastChar.equals("\u09dd")|| lastChar.equals("\u09df")) {
                                    ComposeFlags.consonantEnding = true;
                                } else if(lastTwoChars.equals("্য") || lastTwoChars.equals("ক্ষ")) {
                                    ComposeFlags.consonantEnding = true;
                                } else if(lastChar.equals("া")|| lastChar.equals("ি") || lastChar.equals("ী") ||
                                        lastChar.equals("ু") || lastChar.equals("ূ") || lastChar.equals("ৃ") ||
                                        lastChar.equals("ে") || lastChar.equals("ৈ") || lastChar.equals("\u09cb") ||
                                        lastChar.equals("\u09cc")) {
                                    ComposeFlags.consonantEnding = false;
                                }
                            }
        }
        // Refreshes again so the count reflects the buffer after the mode-specific rewrite.
        refreshText();
        lastCodePointCount = codePointCount;
        if (lastCodePointCount == 0)
            autoCapitalized = false;
        // Deletes record no position and decrement neither upperCaseCount nor digitCount.
        if (-5 != event.keyCode) {
            // Key positions are recorded only while the word fits the span arrays
            if (previousCodePointCount < 48 && !stateRestored) {
                // Values are inserted at the old count, so the nth code point's position sits at
                // index n.
                composeState.xCoordinates.add(previousCodePointCount, event.x);
                composeState.yCoordinates.add(previousCodePointCount, event.y);
                composeState.pointerIds.add(previousCodePointCount, 0);
                composeState.times.add(previousCodePointCount, 0);
            }
            if (0 == previousCodePointCount) {
                autoCapitalized = Character.isUpperCase(codePoint);
            } else {
                autoCapitalized = autoCapitalized && !Character.isUpperCase(codePoint);
            }
            if (Character.isUpperCase(codePoint)) ++upperCaseCount;
            if (Character.isDigit(codePoint)) ++digitCount;
        }
        // lastEvent is cleared after each processed event.
        lastEvent = null;
    }

    /**
     * @return true if there is some composing text.
     */
    public boolean isComposing() {
        // Reflects the count from the most recent refreshText.
        return 0 < codePointCount;
    }

    /**
     * - Clears all member variables.
     * - The ComposingWord instance is used for each composing session.
     */
    public void reset() {
        // composeState and the static mappedWord, suggestions and phoneticParse are left
        // untouched; refreshText then recomputes the count from the reset buffer.
        composingBuffer.reset();
        history.clear();
        lastEvent = null;
        upperCaseCount = 0;
        digitCount = 0;
        autoCapitalized = false;

        batchInput = false;
        stateRestored = false;
        lastCodePointCount = 0;
        lastSuggestion = null;
        composingWord = "";
        refreshText();
    }

    public boolean isCountChanged() {
        // processEvent ends with the two equal, so this becomes true only after a later
        // refreshText changes the count, for example through handleEvent.
        return lastCodePointCount != codePointCount;
    }

    public InputEvent handleEvent(final InputEvent event) {
        final ComposingText composingText = composingBuffer;
        final ArrayList history = this.history;
        InputEvent resultEvent = event;

        // Each combiner keeps its own held text in sb; the loop ends early once the event is
        // consumed.
        for (CompositionBuffer c : composingText.combiners) {
            final StringBuilder sb = c.text;
            final int codePoint = resultEvent.codePoint;
            final int keyCode = resultEvent.keyCode;
            final int flags = resultEvent.flags;
            if (TextUtils.isEmpty(sb)) {
                // Flag 1: the code point is held by the combiner
                if ((flags & 1) != 0) {
                    sb.appendCodePoint(codePoint);
                    resultEvent = InputEvent.createConsumedEvent(resultEvent);
                }
            } else {
                InputEvent chain = null;
                // Combining happens only for a non-whitespace code point that differs from the
                // last held one.
                if (!Character.isWhitespace(codePoint) &&
                        codePoint != sb.codePointBefore(sb.length())
                ) {
                    // Events without a code point are acted on only for the delete key, which
                    // drops the last held code point; others pass unchanged.
                    if (-1 == codePoint) {
                        if (-5 == keyCode) {
                            sb.setLength(sb.length() - Character.charCount(
                                    sb.codePointBefore(sb.length())
                            ));
                            resultEvent = InputEvent.createConsumedEvent(resultEvent);
                        }
                    } else if ((flags & 1) != 0) {
                        sb.appendCodePoint(codePoint);
                        resultEvent = InputEvent.createConsumedEvent(resultEvent);
                    } else {
                        // Combine the held code points with the new one
                        final StringBuilder chainText = new StringBuilder()
                                .appendCodePoint(codePoint);
                        int heldCodePoint;
                        for (int offset = 0; offset < sb.length(); offset += Character.isSupplementaryCodePoint(heldCodePoint) ? 2 : 1) {
                            heldCodePoint = sb.codePointAt(offset);

                            // The lookup key puts the held code point in the high 16 bits and the
                            // new one in the low bits; a hit replaces the first char of the chain.
                            final char combinedChar = (char) KeyMappings.combinations.get(
                                    heldCodePoint << 16 | codePoint, 0
                            );

                            if (combinedChar != 0) {
                                chainText.setCharAt(0, combinedChar);
                            } else {
                                // Without a combination, the held code point is appended, or its
                                // replacement when one is mapped.
                                int replacementCodePoint = KeyMappings.replacements.get(heldCodePoint);
                                if (replacementCodePoint == 0) {
                                    replacementCodePoint = heldCodePoint;
                                }
                                chainText.appendCodePoint(replacementCodePoint);
                            }
                        }

                        // NFC composes base and combining marks, so the chain can end up shorter
                        // than chainText.
                        final String normalizedChain = Normalizer.normalize(chainText,
                                Normalizer.Form.NFC
                        );

                        int i = normalizedChain.length();

                        if (i > 0) {
                            // Built from the last code point backwards, each event wrapping the
                            // one built before it; the event for the first code point becomes the
                            // result.
                            do {
                                final int cp = Character.codePointBefore(normalizedChain, i);
                                chain = InputEvent.createChainedEvent(
                                        cp, keyCode, chain, false
                                );
                                i -= Character.charCount(cp);
                            } while (i > 0);
                            resultEvent = chain;
                        }
                        sb.setLength(0);
                    }
                } else {
                    // Whitespace or a repeated code point releases the held text
                    final String heldString = sb.toString();
                    int i = heldString.length();

                    if (i > 0) {
                        do {
                            final int cp = Character.codePointBefore(heldString, i);
                            chain = InputEvent.createChainedEvent(
                                    cp, keyCode, chain, false
                            );
                            i -= Character.charCount(cp);
                        } while (i > 0);
                        resultEvent = chain;
                    }
                    sb.setLength(0);
                }
            }
            // Flag 4: no further combiner handles the event
            if ((resultEvent.flags & InputEvent.FLAG_CONSUMED) != 0) {
                break;
            }
        }
        composingText.update();
        refreshText();
        // History keeps the incoming event, not the result of the combiners.
        history.add(event);

        return resultEvent;
    }

    /**
     * @return a snapshot of the composing spans, the restore state and the composing text.
     */
    public ComposedSnapshot createSnapshot() {
        // Captures the spans, the restore flag and the displayed text as a string.
        return new ComposedSnapshot(composeState, stateRestored,
                displayText.toString());
    }

    public void refreshText() {
        final ComposingText composingText = composingBuffer;
        final SpannableStringBuilder sb = new SpannableStringBuilder(
                composingText.text);
        displayText = sb.append(composingText.pending);
        // A surrogate pair such as an emoji counts as 1.
        codePointCount = Character.codePointCount(displayText, 0,
                displayText.length()
        );
    }

    /**
     * Takes over the given spans and marks the word as restored.
     */
    public void restoreComposingSpans(final ComposingSpans spans) {
        // The arrays are shared with the given spans, not copied, so later changes to either
        // affect both.
        composeState.xCoordinates.values = spans.xCoordinates.values;
        composeState.xCoordinates.size = spans.xCoordinates.size;
        composeState.yCoordinates.values = spans.yCoordinates.values;
        composeState.yCoordinates.size = spans.yCoordinates.size;
        composeState.pointerIds.values = spans.pointerIds.values;
        composeState.pointerIds.size = spans.pointerIds.size;
        composeState.times.values = spans.times.values;
        composeState.times.size = spans.times.size;
        stateRestored = true;
    }

    /**
     * Resets the composer and feeds the given word into it, code point by code point.
     */
    public void setComposingWord(final String word) {
        reset();
        // Set after reset so that no key positions are recorded for the replayed word.
        stateRestored = true;
        final int length = word.length();
        // offsetByCodePoints steps over surrogate pairs, so each code point is fed once, with x
        // and y of -1.
        for (int i = 0; i < length; i = Character.offsetByCodePoints(word, i, 1)) {
            final int codePoint = Character.codePointAt(word, i);
            processEvent(handleEvent(new InputEvent(InputEvent.TYPE_KEY, null, codePoint, 0, -1, -1, null, 0, null)));
        }
    }

    /**
     * Resets the composer and feeds the code points with their x/y pairs.
     */
    public void setBatchInputWord(final int[] codePoints, final int[] coordinates) {
        reset();
        final int length = codePoints.length;
        for (int i = 0; i < length; i++) {
            final int codePoint = codePoints[i];
            // coordinates must hold two ints per code point, x at even and y at odd index; code
            // point 1 uses entries 2 and 3.
            final int x = coordinates[i * 2];
            final int y = coordinates[i * 2 + 1];
            final InputEvent event = handleEvent(new InputEvent(InputEvent.TYPE_KEY, null, codePoint, 0, x, y, null, 0, null));
            // In phonetic mode the events only pass through the combiners and are not applied to
            // the buffer.
            if (!ComposeFlags.phoneticMode) {
                processEvent(event);
            }
        }
        batchInput = true;
    }
}
