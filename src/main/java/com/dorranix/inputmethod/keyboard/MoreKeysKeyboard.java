/*
 * Builds the more-keys panel for a long-pressed key. build sizes the rows and columns from the key
 * count and from the room on each side of the parent key's centre, and stores that split in a
 * MoreKeysKeyboardParams. For each key, getKeyX gives a column offset from the default key, and
 * adding leftColumns turns it into a column index.
 */
package com.dorranix.inputmethod.keyboard;

import internal.KeyboardParams;
import internal.KeyboardParamsMode;

/**
 * The small keyboard of a key's more keys. The first more key is the default one, placed over the
 * pressed key; the others fill the columns right and left of it, row by row from the bottom.
 */
public final class MoreKeysKeyboard extends Keyboard {
    /** The x of the default key's centre, in this keyboard's coordinates. */
    public int defaultCoordX;

    /**
     * There is no layout set, so derive returns this panel itself.
     */
    public MoreKeysKeyboard(KeyboardId info) {
        super(info, null);
    }

    /**
     * Lays out the more keys of parentKey with keys of the given size, within the parent
     * keyboard's width.
     */
    public static MoreKeysKeyboard build(Key parentKey, Keyboard parentKeyboard, int keyWidth, int keyHeight) {
        String[] labels = parentKey.moreKeys;
        int count = labels.length;
        MoreKeysKeyboardParams params = new MoreKeysKeyboardParams();
        // Up to 8 keys share one row, and more than 8 go at most 5 per row, but never more than
        // fit across the parent keyboard; keyWidth must be positive.
        int maxPerRow = Math.max(1, Math.min(count <= 8 ? count : 5, parentKeyboard.width / keyWidth));
        // Rows are rounded up, then keys are spread evenly over them: 12 keys give 3 rows of 4,
        // not rows of 5, 5 and 2.
        params.numRows = (count + maxPerRow - 1) / maxPerRow;
        params.keysPerRow = (count + params.numRows - 1) / params.numRows;
        int centreX = parentKey.x + parentKey.width / 2;
        // Columns left of the default key take at most half the row, rounded down, and only as
        // many as fit left of the key's centre; when the right side lacks room, the surplus moves
        // left. For example, 7 keys with one key width free on the left give left 1 and right 6.
        int maxLeft = centreX / keyWidth;
        int maxRight = Math.max(1, (parentKeyboard.width - centreX) / keyWidth);
        int left = Math.min((params.keysPerRow - 1) / 2, maxLeft);
        int right = params.keysPerRow - left;
        if (right > maxRight) {
            right = maxRight;
            left = params.keysPerRow - right;
        }
        params.leftColumns = left;
        params.maxColumns = right;
        MoreKeysKeyboard keyboard = new MoreKeysKeyboard(parentKeyboard.info);
        keyboard.width = params.keysPerRow * keyWidth;
        keyboard.height = params.numRows * keyHeight;
        keyboard.hasLetters = parentKeyboard.hasLetters;
        // With leftColumns 1 and keyWidth 100 this is 150, the centre of column 1.
        keyboard.defaultCoordX = params.leftColumns * keyWidth + keyWidth / 2;
        for (int n = 0; n < count; n++) {
            int column = params.getKeyX(n) + params.leftColumns;
            int row = n / params.keysPerRow;
            String label = labels[n];
            // A single code point is sent as that code; longer labels get -4, which Key treats as
            // sending its label as text.
            int code = label.codePointCount(0, label.length()) == 1 ? label.codePointAt(0) : -4;
            // Row 0 gets the largest y, so the first keys sit at the bottom, next to the parent
            // key.
            keyboard.keys.add(new PopupKey(label, code, column * keyWidth, (params.numRows - 1 - row) * keyHeight, keyWidth, keyHeight));
        }
        return keyboard;
    }

    static class MoreKeysKeyboardParams
    extends KeyboardParams {
        public int keysPerRow;
        public int leftColumns;
        public boolean centerLastRow;
        public int lastRowColumns;
        public int lastRowPadding;
        public int maxColumns;
        public int numRows;
        public int rowSpacing;
        public int extraSpacing = 0;

        public MoreKeysKeyboardParams() {
            super(KeyboardParamsMode.DEFAULT);
        }

        /**
         * A single row never counts as last, so it gets no last-row padding.
         */
        public final boolean isLastRow(int n) {
            return this.numRows > 1 && n == this.numRows - 1;
        }

        public final int getKeyX(int n) {
            int x;
            // Offsets here are the column minus leftColumns, except on the last row, which is
            // centred on the default key and shifted back when it would pass maxColumns - 1 on the
            // right or leftColumns plus lastRowPadding on the left.
            if (this.centerLastRow) {
                int column = n % this.keysPerRow;
                if (!this.isLastRow(n / this.keysPerRow)) {
                    x = column - this.leftColumns;
                } else {
                    int half = this.lastRowColumns / 2;
                    int leftCount = this.lastRowColumns - (half + 1);
                    x = column - leftCount;
                    int leftSpace = this.leftColumns + this.lastRowPadding;
                    int rightLimit = this.maxColumns - 1;
                    if (rightLimit < half || leftSpace < leftCount) {
                        if (rightLimit < half) {
                            x -= half - rightLimit;
                        } else {
                            x += leftCount - leftSpace;
                        }
                    }
                }
            } else {
                int column = n % this.keysPerRow;
                int row = n / this.keysPerRow;
                int leftKeys = this.leftColumns;
                if (this.isLastRow(row)) {
                    leftKeys += this.lastRowPadding;
                }
                // Offsets alternate right, then left, each side up to its limit: with leftColumns
                // 1 and maxColumns 6, columns 0 to 4 get 0, 1, -1, 2, 3.
                int placed = 0;
                if (column != 0) {
                    x = 0;
                    int right = 1;
                    int left = 0;
                    // Place keys alternately to the right and to the left of the default key
                    do {
                        if (right < this.maxColumns) {
                            placed++;
                            x = right++;
                        }
                        if (placed >= column) {
                            return x;
                        }
                        if (left < leftKeys) {
                            left++;
                            x = -left;
                            placed++;
                        }
                    } while (placed < column);
                    return x;
                }
                x = 0;
            }
            return x;
        }
    }
}
