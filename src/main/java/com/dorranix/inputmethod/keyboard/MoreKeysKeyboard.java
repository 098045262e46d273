package com.dorranix.inputmethod.keyboard;

/**
 * The small keyboard of a key's more keys. The first more key is the default one, placed over the
 * pressed key; the others fill the columns right and left of it, row by row from the bottom.
 */
public final class MoreKeysKeyboard extends Keyboard {
    /** The x of the default key's centre, in this keyboard's coordinates. */
    public int defaultCoordX;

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
        MoreKeysKeyboard$MoreKeysKeyboardParams params = new MoreKeysKeyboard$MoreKeysKeyboardParams();
        int maxPerRow = Math.max(1, Math.min(count <= 8 ? count : 5, parentKeyboard.width / keyWidth));
        params.numRows = (count + maxPerRow - 1) / maxPerRow;
        params.keysPerRow = (count + params.numRows - 1) / params.numRows;
        int centreX = parentKey.x + parentKey.width / 2;
        int maxLeft = centreX / keyWidth;
        int maxRight = Math.max(1, (parentKeyboard.width - centreX) / keyWidth);
        int left = Math.min((params.keysPerRow - 1) / 2, maxLeft);
        int right = params.keysPerRow - left;
        if (right > maxRight) {
            right = maxRight;
            left = params.keysPerRow - right;
        }
        params.paddingLeft = left;
        params.maxColumns = right;
        MoreKeysKeyboard keyboard = new MoreKeysKeyboard(parentKeyboard.info);
        keyboard.width = params.keysPerRow * keyWidth;
        keyboard.height = params.numRows * keyHeight;
        keyboard.hasLetters = parentKeyboard.hasLetters;
        keyboard.defaultCoordX = params.paddingLeft * keyWidth + keyWidth / 2;
        for (int n = 0; n < count; n++) {
            int column = params.getKeyX(n) + params.paddingLeft;
            int row = n / params.keysPerRow;
            String label = labels[n];
            int code = label.codePointCount(0, label.length()) == 1 ? label.codePointAt(0) : -4;
            keyboard.keys.add(new PopupKey(label, code, column * keyWidth, (params.numRows - 1 - row) * keyHeight, keyWidth, keyHeight));
        }
        return keyboard;
    }
}
