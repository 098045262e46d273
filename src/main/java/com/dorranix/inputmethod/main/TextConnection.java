package com.dorranix.inputmethod.main;

import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.dorranix.inputmethod.main.utils.WordSpan;

import app.keyboard.settings.Punctuation;

import app.keyboard.settings.CurrentSettings;

/**
 * The editor connection with a cache of the text before the cursor and of the composing text, so
 * the input logic knows the text without asking the editor on every key.
 */
public final class TextConnection {
    private static final int CACHE_SIZE = 1024;

    public final InputMethodService service;
    public InputConnection inputConnection;
    /** Expected selection start (the cursor) and end. */
    public int cursorPos = -1;
    public int selectionEnd = -1;
    /** Committed text before the composing text, as far as it is known. */
    public final StringBuilder textBeforeComposing = new StringBuilder();
    public final StringBuilder composingText = new StringBuilder();
    public int batchLevel;

    public TextConnection(InputMethodService service) {
        this.service = service;
    }

    public boolean isConnected() {
        return inputConnection != null;
    }

    public void beginBatchEdit() {
        if (++batchLevel == 1) {
            inputConnection = service.getCurrentInputConnection();
            if (isConnected()) {
                inputConnection.beginBatchEdit();
            }
        }
    }

    public void endBatchEdit() {
        if (batchLevel <= 0) {
            return;
        }
        if (--batchLevel == 0 && isConnected()) {
            inputConnection.endBatchEdit();
        }
    }

    public boolean isBatch() {
        return batchLevel > 0;
    }

    /**
     * Takes over the editor's selection and reloads the text before the cursor; an unknown cursor
     * (-1) is taken from that text. Returns false when the editor gave no text (it may not be
     * ready yet).
     */
    public boolean resetCaches(int selStart, int selEnd, boolean finishComposing) {
        cursorPos = selStart;
        selectionEnd = selEnd;
        composingText.setLength(0);
        textBeforeComposing.setLength(0);
        inputConnection = service.getCurrentInputConnection();
        CharSequence before = isConnected() ? inputConnection.getTextBeforeCursor(CACHE_SIZE, 0) : null;
        if (before == null) {
            return false;
        }
        textBeforeComposing.append(before);
        if (cursorPos < 0) {
            cursorPos = selectionEnd = before.length();
        }
        if (finishComposing) {
            inputConnection.finishComposingText();
        }
        return true;
    }

    /** When the cached text is longer than the cursor offset says, trust the text. */
    public void fixCursorPosition() {
        int known = textBeforeComposing.length() + composingText.length();
        if (known < CACHE_SIZE && known > cursorPos) {
            int length = selectionEnd - cursorPos;
            cursorPos = known;
            selectionEnd = known + Math.max(length, 0);
        }
    }

    public void commitText(CharSequence text, int newCursorPosition) {
        textBeforeComposing.append(text);
        cursorPos += text.length() - composingText.length();
        selectionEnd = cursorPos;
        composingText.setLength(0);
        if (isConnected()) {
            inputConnection.commitText(text, newCursorPosition);
        }
    }

    public void setComposingText(CharSequence text, int newCursorPosition) {
        cursorPos += text.length() - composingText.length();
        selectionEnd = cursorPos;
        composingText.setLength(0);
        composingText.append(text);
        if (isConnected()) {
            inputConnection.setComposingText(text, newCursorPosition);
        }
    }

    public void finishComposingText() {
        textBeforeComposing.append(composingText);
        composingText.setLength(0);
        if (isConnected()) {
            inputConnection.finishComposingText();
        }
    }

    public boolean hasComposingText() {
        return composingText.length() > 0;
    }

    /** Deletes n chars before the cursor (the composing text must be finished first). */
    public void deleteTextBeforeCursor(int n) {
        int cached = Math.min(n, textBeforeComposing.length());
        textBeforeComposing.setLength(textBeforeComposing.length() - cached);
        cursorPos = Math.max(cursorPos - n, 0);
        selectionEnd = cursorPos;
        if (isConnected()) {
            inputConnection.deleteSurroundingText(n, 0);
        }
    }

    public void sendKeyEvent(KeyEvent event) {
        if (isConnected()) {
            inputConnection.sendKeyEvent(event);
        }
    }

    public CharSequence getTextBeforeCursor(int n) {
        int cached = textBeforeComposing.length() + composingText.length();
        if (cached >= n || cached >= cursorPos && cursorPos >= 0) {
            String all = textBeforeComposing.toString() + composingText;
            return all.substring(Math.max(all.length() - n, 0));
        }
        return isConnected() ? inputConnection.getTextBeforeCursor(n, 0) : null;
    }

    public CharSequence getSelectedText() {
        inputConnection = service.getCurrentInputConnection();
        CharSequence selected = isConnected() ? inputConnection.getSelectedText(0) : null;
        return selected == null ? "" : selected;
    }

    /** The code point just before the cursor, or -1. */
    public int getCodePointBeforeCursor() {
        CharSequence before = getTextBeforeCursor(2);
        return TextUtils.isEmpty(before) ? -1 : Character.codePointBefore(before, before.length());
    }

    /**
     * Removes the word being picked from the editor: mode 2 drops the composing text, mode 1 the
     * word just before the cursor.
     */
    public void deleteWord(CurrentSettings settings, int mode) {
        beginBatchEdit();
        if (mode == 2) {
            setComposingText("", 1);
            finishComposingText();
        } else {
            CharSequence before = getTextBeforeCursor(40);
            int length = before == null ? 0 : before.length();
            int start = wordStart(before, length, settings.punctuation);
            if (start < length) {
                deleteTextBeforeCursor(length - start);
            }
        }
        endBatchEdit();
    }

    /** The word touching the cursor, or null when there is none or no editor. */
    public WordSpan findWordSpan(Punctuation rules, int scriptId) {
        inputConnection = service.getCurrentInputConnection();
        CharSequence before = isConnected() ? inputConnection.getTextBeforeCursor(40, 0) : null;
        CharSequence after = isConnected() ? inputConnection.getTextAfterCursor(40, 0) : null;
        if (before == null || after == null) {
            return null;
        }
        String text = before.toString() + after;
        int cursor = before.length();
        int start = wordStart(text, cursor, rules);
        int end = cursor;
        while (end < text.length()) {
            int cp = Character.codePointAt(text, end);
            if (rules.isWordSeparator(cp) || Character.isWhitespace(cp)) {
                break;
            }
            end += Character.charCount(cp);
        }
        return start == end ? null : new WordSpan(start, cursor, end);
    }

    /** The start of the word that ends at from: just after the separator or space before it. */
    private static int wordStart(CharSequence text, int from, Punctuation rules) {
        int start = from;
        while (start > 0) {
            int cp = Character.codePointBefore(text, start);
            if (rules.isWordSeparator(cp) || Character.isWhitespace(cp)) {
                break;
            }
            start -= Character.charCount(cp);
        }
        return start;
    }
}
