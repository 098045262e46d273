package com.dorranix.inputmethod.keyboard;

import internal.KeyboardParams;
import internal.KeyboardParamsMode;

class MoreKeysKeyboard$MoreKeysKeyboardParams
extends KeyboardParams {
    public int keysPerRow;
    public int paddingLeft;
    public boolean centerLastRow;
    public int lastRowColumns;
    public int lastRowPadding;
    public int maxColumns;
    public int numRows;
    public int rowSpacing;
    public int extraSpacing = 0;

    public MoreKeysKeyboard$MoreKeysKeyboardParams() {
        super(KeyboardParamsMode.DEFAULT);
    }

    /**
     * A single row never counts as the last row, so only multi-row layouts get last-row padding.
     */
    public final boolean isLastRow(int n) {
        return this.numRows > 1 && n == this.numRows - 1;
    }

    public final int getKeyX(int n) {
        int x;
        // Centered mode returns the column offset from the default key. For example, with
        // lastRowColumns 3, half is 1 and leftCount is 1, so columns 0, 1, 2 give -1, 0, 1.
        if (this.centerLastRow) {
            int column = n % this.keysPerRow;
            if (!this.isLastRow(n / this.keysPerRow)) {
                x = column - this.paddingLeft;
            } else {
                int half = this.lastRowColumns / 2;
                int leftCount = this.lastRowColumns - (half + 1);
                x = column - leftCount;
                int leftSpace = this.paddingLeft + this.lastRowPadding;
                int rightLimit = this.maxColumns - 1;
                // Shifts the last row when its right half needs more columns than exist, or when
                // its left side needs more room than the padding allows.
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
            int leftKeys = this.paddingLeft;
            if (this.isLastRow(row)) {
                leftKeys += this.lastRowPadding;
            }
            // Non-centered mode fills columns alternately right then left of the default key at 0,
            // skipping a side once it is full. For example, with maxColumns 3 and leftKeys 1,
            // columns 1, 2, 3 give 1, -1, 2.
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
