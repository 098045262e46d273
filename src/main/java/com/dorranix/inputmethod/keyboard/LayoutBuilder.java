/*
 * Turns an element id into a Keyboard whose keys carry pixel bounds. buildLayout checks the id
 * against KeyboardType.ALL and sizes the keyboard from the params and the display metrics. It
 * hands the numpad id to addNumpad, and every other id to addLetters or addSymbols followed by
 * addBottomRow. A private Rows cursor places each key left to right and row by row, keeping the
 * running x and y between calls. build() only wraps this builder in a ServiceLocator.
 */
package com.dorranix.inputmethod.keyboard;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import com.dorranix.inputmethod.main.KeyboardSubtype;

/**
 * Builds the keyboards of a layout set in code. The letters are a Latin qwerty (the phonetic
 * composer turns Latin into Bangla), in lower case (element 0) or upper case (1 to 4); then the
 * symbols (5), more symbols (6) and the numpad (27), whose left column is left free for the
 * operator panel. A row is ten key units wide.
 */
public final class LayoutBuilder {
    private static final String[] LETTER_ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final String DIGITS = "1234567890";
    private static final String[][] SYMBOL_ROWS = {
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"@", "#", "$", "_", "&", "-", "+", "(", ")", "/"},
            {"*", "\"", "'", ":", ";", "!", "?"}};
    private static final String[][] MORE_SYMBOL_ROWS = {
            {"~", "`", "|", "•", "√", "π", "÷", "×", "¶", "∆"},
            {"£", "¢", "€", "¥", "^", "°", "=", "{", "}", "\\"},
            {"%", "©", "®", "™", "✓", "[", "]"}};
    private static final String[] PERIOD_MORE_KEYS = {",", "?", "!", ":", ";", "'", "\"", "-", "…"};
    private static final String[] CURRENCY_MORE_KEYS = {"$", "€", "£", "¥", "₹", "¢"};

    public final Context context;
    public final EditorInfo editorInfo;
    public final LayoutBuilderParams params = new LayoutBuilderParams();
    public KeyboardSubtype subtype;

    public LayoutBuilder(Context context, EditorInfo editorInfo) {
        this.context = context;
        this.editorInfo = editorInfo;
    }

    public void setSubtype(KeyboardSubtype subtype) {
        this.subtype = subtype;
    }

    /** The layout set; its keyboards are built when first asked for. */
    public ServiceLocator build() {
        return new ServiceLocator(this);
    }

    /** Builds the keyboard with the given element id (see KeyboardType). */
    public Keyboard buildLayout(ServiceLocator layoutSet, int elementId) {
        // The id is made before the check so that the thrown exception can report which keyboard
        // failed.
        KeyboardId id = new KeyboardId(elementId, subtype, editorInfo);
        boolean known = false;
        for (KeyboardType type : KeyboardType.ALL) {
            known |= type.elementId == elementId;
        }
        if (!known) {
            throw new KeyboardLayoutException(id, new IllegalArgumentException("no keyboard with element id " + elementId));
        }
        Keyboard keyboard = new Keyboard(id, layoutSet);
        float density = context.getResources().getDisplayMetrics().density;
        // A keyboardWidth of 0, the params default, falls back to the full screen width.
        int width = params.keyboardWidth > 0 ? params.keyboardWidth : context.getResources().getDisplayMetrics().widthPixels;
        // The padding is 4 or 8 dp turned into pixels, for example 8 px at density 2, or 16 px
        // when doubled.
        int padding = (int) ((params.doubledPadding ? 8 : 4) * density);
        boolean letters = elementId <= 4;
        boolean numberRow = letters && params.numberRowEnabled;
        // The keyboard height less both paddings is split into four rows, so 1000 px with 16 px
        // padding gives (1000 - 32) / 4 = 242. The floor of 1 keeps the key heights positive when
        // keyboardHeight is still 0.
        int rowHeight = Math.max(1, (params.keyboardHeight - 2 * padding) / 4);
        keyboard.width = width;
        keyboard.topPadding = padding;
        // Only the number row adds height: 16 + 242 * 4 = 1000 keeps the asked height, while a
        // fifth row gives 1242.
        keyboard.height = padding * 2 + rowHeight * (numberRow ? 5 : 4);
        keyboard.hasLetters = letters;
        // Ten units fill a row, so a width of 1080 px gives 108 px per unit.
        Rows rows = new Rows(keyboard, width / 10f, rowHeight, padding);
        // The numpad returns early and gets no number row or bottom row of its own.
        if (elementId == 27) {
            addNumpad(rows, keyboard);
            return keyboard;
        }
        if (numberRow) {
            rows.row();
            for (char c : DIGITS.toCharArray()) {
                rows.key(String.valueOf(c), c, 1, null, null);
            }
        }
        if (letters) {
            // Digit hints are only wanted when no number row already shows the digits.
            addLetters(rows, elementId, !numberRow);
        } else {
            addSymbols(rows, elementId == 6);
        }
        addBottomRow(rows, letters, id);
        return keyboard;
    }

    private void addLetters(Rows rows, int elementId, boolean digitHints) {
        // The ids 1 to 4 all give upper case; id 0 alone is lower case.
        boolean shifted = elementId != 0;
        for (int r = 0; r < LETTER_ROWS.length; r++) {
            rows.row();
            String letters = LETTER_ROWS[r];
            // Rows 1 and 2 are each centred in ten units: 0.5 + 9 letters = 9.5, and 1.5 + 7 + 1.5
            // = 10.
            if (r == 1) {
                rows.skip(0.5f);
            } else if (r == 2) {
                // The shift key is drawn as ⇪ for ids 3 and 4, ⬆ for ids 1 and 2, and ⇧ for id 0.
                rows.key(elementId >= 3 ? "⇪" : shifted ? "⬆" : "⇧", -1, 1.5f, null, null);
            }
            for (int i = 0; i < letters.length(); i++) {
                char c = letters.charAt(i);
                if (shifted) {
                    c = Character.toUpperCase(c);
                }
                // Each top-row letter gets the digit at its position as a more key, so q gets 1
                // and p gets 0, whether or not the hint label is shown.
                String digit = r == 0 ? String.valueOf(DIGITS.charAt(i)) : null;
                String hint = digitHints && params.hintLabelsEnabled ? digit : null;
                rows.key(String.valueOf(c), c, 1, hint, digit == null ? null : new String[]{digit});
            }
            if (r == 2) {
                rows.key("⌫", -5, 1.5f, null, null);
            }
        }
    }

    private void addSymbols(Rows rows, boolean more) {
        String[][] table = more ? MORE_SYMBOL_ROWS : SYMBOL_ROWS;
        for (int r = 0; r < table.length; r++) {
            rows.row();
            if (r == 2) {
                rows.key(more ? "?123" : "=\\<", -1, 1.5f, null, null);
            }
            for (String symbol : table[r]) {
                // Only the plain symbol page swaps $ for ৳, and that key gets the other currencies
                // as its more keys.
                boolean currency = !more && "$".equals(symbol) && params.currencyKeyEnabled;
                String label = currency ? "৳" : symbol;
                // codePointAt(0) gives the key a code for any single symbol, including those
                // outside ASCII.
                rows.key(label, label.codePointAt(0), 1, null, currency ? CURRENCY_MORE_KEYS : null);
            }
            if (r == 2) {
                rows.key("⌫", -5, 1.5f, null, null);
            }
        }
    }

    private void addBottomRow(Rows rows, boolean letters, KeyboardId id) {
        rows.row();
        rows.key(letters ? "?123" : "ABC", -3, 1.5f, null, null);
        int extra = 0;
        if (params.emojiKeyEnabled) {
            rows.key("☺", -11, 1, null, null);
            extra++;
        }
        if (params.languageSwitchKeyEnabled) {
            rows.key("🌐", -7, 1, null, null);
            extra++;
        }
        if (params.clipboardKeyEnabled) {
            rows.key("📋", -23, 1, null, null);
            extra++;
        }
        if (params.commaKeyEnabled) {
            rows.key(",", 44, 1, null, null);
            extra++;
        }
        // The fixed keys take 1.5 + 1 + 1.5 = 4 units, so the space bar fills what is left: 6
        // units with no optional key and 2 with all four.
        float used = 1.5f + extra + 1 + 1.5f;
        rows.key(" ", 32, Math.max(2, 10 - used), null, null);
        rows.key(".", '.', 1, null, PERIOD_MORE_KEYS);
        // The enter label follows the editor's IME action, which is carried in the keyboard id.
        rows.key(enterLabel(id.imeAction()), 10, 1.5f, null, null);
    }

    /** The operator column on the left (keys 0.2 of the width) is the keyboard's free area. */
    private void addNumpad(Rows rows, Keyboard keyboard) {
        String[][] table = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"ABC", "0", "."}};
        int[] rightCodes = {-5, 32, ',', 10};
        String[] rightLabels = {"⌫", "␣", ",", enterLabel(keyboard.info.imeAction())};
        // The numpad uses a five-column unit instead of ten: one free column, three digits and one
        // action key.
        float unit = keyboard.width / 5f;
        rows.unit = unit;
        for (int r = 0; r < table.length; r++) {
            rows.row();
            rows.skip(1);
            for (String label : table[r]) {
                // Only the ABC key gets its own code; each digit or dot key uses its label
                // character as the code.
                rows.key(label, "ABC".equals(label) ? -14 : label.charAt(0), 1, null, null);
            }
            rows.key(rightLabels[r], rightCodes[r], 1, null, null);
        }
        // These bounds mark out the skipped first column, from the top padding to the bottom
        // padding.
        keyboard.left = 0;
        keyboard.right = (int) unit;
        keyboard.top = keyboard.topPadding;
        keyboard.bottom = keyboard.height - keyboard.topPadding;
    }

    /**
     * Any action not listed, such as none or unspecified, shows the return arrow.
     */
    private static String enterLabel(int imeAction) {
        switch (imeAction) {
            case EditorInfo.IME_ACTION_GO:
                return "Go";
            case EditorInfo.IME_ACTION_SEARCH:
                return "Search";
            case EditorInfo.IME_ACTION_SEND:
                return "Send";
            case EditorInfo.IME_ACTION_NEXT:
                return "Next";
            case EditorInfo.IME_ACTION_DONE:
                return "Done";
            case EditorInfo.IME_ACTION_PREVIOUS:
                return "Prev";
            default:
                return "↵";
        }
    }

    /** Places keys left to right in rows from the top; widths are in key units. */
    private static final class Rows {
        final Keyboard keyboard;
        final int rowHeight;
        float unit;
        float x;
        int y;

        Rows(Keyboard keyboard, float unit, int rowHeight, int top) {
            this.keyboard = keyboard;
            this.unit = unit;
            this.rowHeight = rowHeight;
            // Starting one row above the top means the first row() call lands exactly on the top
            // padding.
            this.y = top - rowHeight;
        }

        void row() {
            x = 0;
            y += rowHeight;
        }

        void skip(float units) {
            x += units * unit;
        }

        void key(String label, int code, float units, String hint, String[] moreKeys) {
            // Both edges are rounded from the running float x, so neighbouring keys share an edge
            // without gaps. With a unit of 107.3, the first key spans 0 to 107 and the second
            // starts at 107 and ends at 215, a width of 108.
            int left = Math.round(x);
            x += units * unit;
            keyboard.keys.add(new Key(label, code, hint, moreKeys, left, y, Math.round(x) - left, rowHeight));
        }
    }
}
