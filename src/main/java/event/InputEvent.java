package event;

import com.dorranix.inputmethod.main.SuggestedWord;

/**
 * One input step: a key press (type 1), a picked suggestion (type 5) or a text (type 6). flags: 2
 * = key repeat, 4 = consumed (nothing left to commit).
 */
public final class InputEvent {
    public static final int TYPE_KEY = 1;
    public static final int TYPE_SUGGESTION = 5;
    public static final int TYPE_TEXT = 6;
    public static final int FLAG_REPEAT = 2;
    public static final int FLAG_CONSUMED = 4;

    public final int type;
    public final CharSequence text;
    public final int codePoint;
    public final int keyCode;
    public final int x;
    public final int y;
    public final SuggestedWord suggestion;
    public final int flags;
    /** The next event of a chain made by a combiner, or null. */
    public final InputEvent next;

    public InputEvent(int type, CharSequence text, int codePoint, int keyCode, int x, int y,
            SuggestedWord suggestion, int flags, InputEvent next) {
        this.type = type;
        this.text = text;
        this.codePoint = codePoint;
        this.keyCode = keyCode;
        this.x = x;
        this.y = y;
        this.suggestion = suggestion;
        this.flags = flags;
        this.next = next;
    }

    /** A key press with the given code point (-1 when the key has none) at x, y. */
    public static InputEvent createKeyEvent(int codePoint, int keyCode, int x, int y, boolean repeat) {
        return new InputEvent(TYPE_KEY, null, codePoint, keyCode, x, y, null, repeat ? FLAG_REPEAT : 0, null);
    }

    /** The same event marked as consumed. */
    public static InputEvent createConsumedEvent(InputEvent event) {
        return new InputEvent(event.type, event.text, event.codePoint, event.keyCode, event.x, event.y,
                event.suggestion, event.flags | FLAG_CONSUMED, event.next);
    }

    /** A key event made by a combiner, followed by next. */
    public static InputEvent createChainedEvent(int codePoint, int keyCode, InputEvent next, boolean repeat) {
        return new InputEvent(TYPE_KEY, null, codePoint, keyCode, -1, -1, null, repeat ? FLAG_REPEAT : 0, next);
    }

    public boolean isConsumed() {
        return (flags & FLAG_CONSUMED) != 0;
    }

    /** The text this event adds to the composing word: "" when consumed or without a code point. */
    public CharSequence getTextToCommit() {
        if (isConsumed()) {
            return "";
        }
        if (type == TYPE_SUGGESTION || type == TYPE_TEXT) {
            return text;
        }
        if (type == TYPE_KEY && codePoint > 0) {
            return new String(Character.toChars(codePoint));
        }
        return "";
    }
}
