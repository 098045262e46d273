package com.dorranix.inputmethod.main;

import android.os.SystemClock;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.borno.lm.BornoPhoneticModel;
import com.dorranix.borno.lm.BornoPhoneticParser;
import com.dorranix.inputmethod.keyboard.KeyboardId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.keyboard.settings.CurrentSettings;
import common.ComposeFlags;
import event.InputEvent;
import event.TimedInputEvent;

/**
 * The input logic: turns key events into editor text through the composer, commits words, handles
 * backspace and space states, and builds the suggestions.
 * <p>
 * The service calls: {@link #startInput} and {@link #startInputView} when an editor starts,
 * {@link #onUpdateSelection} from onUpdateSelection, {@link #onInputEvent} for every key (then handleKeyEventResult with the
 * result), {@link #onTextInput} for text picked from a panel and {@link #finishInput} when the
 * editor goes away.
 */
public final class InputLogic {
    public static final int SPACE_STATE_NONE = 0;
    /** A space is owed before the next word (after a pick without auto-space). */
    public static final int SPACE_STATE_PHANTOM = 4;

    /** Whether the editor gets a picked typed word at once (it shows no completions itself). */
    public static final class Options {
        public boolean directCommit = true;
    }

    /** The last committed word, kept so a backspace right after it can undo the commit. */
    public static final class CommittedWord {
        public final String typed;
        public final String committed;
        public final String separator;
        public boolean active;

        public CommittedWord(String typed, String committed, String separator) {
            this.typed = typed;
            this.committed = committed;
            this.separator = separator;
            this.active = !TextUtils.isEmpty(committed);
        }
    }

    public final MainInputService service;
    public final BornoIME ime;
    public final WordComposer composer = new WordComposer();
    public final TextConnection textInput;
    public final DictionaryManager dictionaries;
    public final Options options = new Options();
    public CommittedWord lastCommitted = new CommittedWord("", "", "");
    public SuggestionState suggestionState = SuggestionState.EMPTY;
    public int spaceState;
    public EditorInfo editorInfo;

    public InputLogic(MainInputService service) {
        this.service = service;
        this.ime = (BornoIME) service;
        this.textInput = new TextConnection(service);
        this.dictionaries = new DictionaryManager(service);
        ServiceLocator.phoneticModel = new BornoPhoneticModel();
    }

    /** A new editor: clears all state. */
    public void startInput(EditorInfo editorInfo) {
        this.editorInfo = editorInfo;
        composer.reset();
        spaceState = SPACE_STATE_NONE;
        lastCommitted = new CommittedWord("", "", "");
        suggestionState = SuggestionState.EMPTY;
        textInput.resetCaches(editorInfo.initialSelStart, editorInfo.initialSelEnd, false);
    }

    /** The keyboard shows for the editor: picks the compose mode from the subtype's language. */
    public void startInputView(EditorInfo editorInfo, CurrentSettings settings) {
        this.editorInfo = editorInfo;
        if (!composer.isComposing() && !textInput.resetCaches(editorInfo.initialSelStart, editorInfo.initialSelEnd, false)) {
            // The editor is not ready yet: message 7 tries again (up to 3 more times).
            service.handler.sendMessage(service.handler.obtainMessage(7, 1, 3, null));
        }
        int type = editorInfo.inputType;
        int variation = type & InputType.TYPE_MASK_VARIATION;
        boolean text = (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                && variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
        options.directCommit = (type & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) == 0;
        Locale locale = settings.locale;
        boolean bangla = text && locale != null && "bn".equals(locale.getLanguage());
        ComposeFlags.phoneticMode = bangla;
        ComposeFlags.enabled = bangla;
        ComposeFlags.composeMode = bangla;
        ComposeFlags.consonantEnding = false;
        dictionaries.reloadUserWords(locale);
        dictionaries.reloadContacts(settings.useContactsDictionary);
    }

    /** The editor is gone: keeps the composing text as it is and saves the history. */
    public void finishInput() {
        if (composer.isComposing()) {
            textInput.finishComposingText();
        }
        composer.reset();
        dictionaries.flush();
    }

    /**
     * The selection moved. A move the logic did not make (a tap in the text) ends the composing
     * word and asks for fresh suggestions.
     */
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, CurrentSettings settings) {
        // A report of a move still on its way to the expected cursor is an old one of ours.
        int expected = textInput.cursorPos;
        boolean belated = newSelStart == newSelEnd && expected == textInput.selectionEnd
                && (newSelStart - oldSelStart) * (expected - newSelStart) >= 0 && oldSelStart != expected;
        if (newSelStart == expected && newSelEnd == textInput.selectionEnd || belated) {
            return;
        }
        if (composer.isComposing()) {
            textInput.finishComposingText();
            composer.reset();
        }
        textInput.resetCaches(newSelStart, newSelEnd, false);
        spaceState = SPACE_STATE_NONE;
        lastCommitted.active = false;
        service.handler.postUpdateSuggestions(true, false);
    }

    /**
     * Handles one key event (or a picked suggestion or text, types 5 and 6) and returns what the
     * service must update.
     */
    public TimedInputEvent onInputEvent(CurrentSettings settings, InputEvent event, int shiftMode, int scriptId, MainHandler handler) {
        TimedInputEvent result = new TimedInputEvent(settings, event, SystemClock.uptimeMillis(), spaceState, shiftMode);
        textInput.beginBatchEdit();
        if (event.type == InputEvent.TYPE_KEY) {
            for (InputEvent e = composer.handleEvent(event); e != null; e = e.next) {
                handleKey(settings, e, result);
            }
        } else {
            // A picked single mark or a text: ends the word, then goes in as typed.
            CharSequence text = event.getTextToCommit();
            if (text != null && text.length() == 1 && settings.punctuation.isWordSeparator(text.charAt(0))) {
                handleSeparator(settings, text.charAt(0), result);
            } else if (!TextUtils.isEmpty(text)) {
                onTextInput(settings, text.toString());
            }
        }
        textInput.endBatchEdit();
        return result;
    }

    private void handleKey(CurrentSettings settings, InputEvent event, TimedInputEvent result) {
        int code = event.codePoint == -1 ? event.keyCode : event.codePoint;
        if (event.isConsumed()) {
            // A dead key is held: only the composing text shows it.
            textInput.setComposingText(composer.displayText, 1);
            result.consumed = true;
        } else if (code == -5) {
            handleBackspace(settings, event, result);
        } else if (code == 10) {
            commitCurrentWord(settings, "\n");
            int action = KeyboardId.imeAction(editorInfo);
            boolean multiLine = editorInfo != null && (editorInfo.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
            if (!multiLine && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
                if (textInput.isConnected()) {
                    textInput.inputConnection.performEditorAction(action);
                }
            } else {
                sendKey(settings, 10);
            }
            spaceState = SPACE_STATE_NONE;
            result.markStep(TimedInputEvent.STEP_SHIFT_NOW);
            result.updateSuggestions = true;
        } else if (code < 0) {
            // Keyboard commands (shift, layout switches, panels) change no text, and the switcher
            // has set the shift state already: a later update would undo a manual shift.
        } else if (Character.isWhitespace(code) || settings.punctuation.isWordSeparator(code) && !isPhoneticKey(code)) {
            handleSeparator(settings, code, result);
        } else {
            if (spaceState == SPACE_STATE_PHANTOM && !composer.isComposing()) {
                promotePhantomSpace(settings);
            }
            spaceState = SPACE_STATE_NONE;
            lastCommitted.active = false;
            composer.processEvent(event);
            showComposingText();
            result.markStep(TimedInputEvent.STEP_SHIFT_LATER);
            result.updateSuggestions = true;
        }
    }

    /** In phonetic mode a mark the parse turns into Bangla (":" is the visarga) is part of the word. */
    private static boolean isPhoneticKey(int code) {
        String key = new String(Character.toChars(code));
        return ComposeFlags.phoneticMode && !BornoPhoneticParser.parse(key).equals(key);
    }

    private void handleSeparator(CurrentSettings settings, int code, TimedInputEvent result) {
        String separator = new String(Character.toChars(code));
        boolean wasComposing = composer.isComposing();
        if (!wasComposing && spaceState == SPACE_STATE_PHANTOM
                && Arrays.binarySearch(settings.punctuation.spaceBeforeCodes, code) >= 0) {
            promotePhantomSpace(settings);
        }
        commitCurrentWord(settings, separator);
        sendKey(settings, code);
        if (!wasComposing) {
            lastCommitted.active = false;
        }
        spaceState = SPACE_STATE_NONE;
        result.markStep(TimedInputEvent.STEP_SHIFT_NOW);
        result.updateSuggestions = true;
    }

    private void handleBackspace(CurrentSettings settings, InputEvent event, TimedInputEvent result) {
        spaceState = SPACE_STATE_NONE;
        result.markStep(TimedInputEvent.STEP_SHIFT_NOW);
        result.updateSuggestions = true;
        if (composer.isComposing()) {
            composer.processEvent(event);
            if (composer.isComposing()) {
                showComposingText();
            } else {
                textInput.setComposingText("", 1);
                composer.reset();
            }
            return;
        }
        CommittedWord last = lastCommitted;
        CharSequence before = textInput.getTextBeforeCursor(last.committed.length() + last.separator.length());
        if (last.active && before != null && before.toString().equals(last.committed + last.separator)) {
            // Right after a commit: take the word back and compose what was typed again.
            textInput.deleteTextBeforeCursor(before.length());
            last.active = false;
            composer.setComposingWord(last.typed);
            showComposingText();
            return;
        }
        lastCommitted.active = false;
        if (textInput.selectionEnd > textInput.cursorPos && textInput.cursorPos >= 0) {
            textInput.commitText("", 1);
        } else {
            int cp = textInput.getCodePointBeforeCursor();
            if (cp == -1) {
                textInput.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                textInput.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                textInput.deleteTextBeforeCursor(Character.charCount(cp));
            }
        }
    }

    /** Shows the composer's text as the editor's composing text and keeps a copy of both forms. */
    private void showComposingText() {
        ComposeBuffers.typed = WordComposer.composingWord;
        ComposeBuffers.composed = composer.displayText.toString();
        textInput.setComposingText(composer.displayText, 1);
    }

    /** Commits the composing word as shown, remembering it for undo and in the history. */
    private void commitCurrentWord(CurrentSettings settings, String separator) {
        if (!composer.isComposing()) {
            return;
        }
        commit(settings, composer.displayText.toString(), 1, separator);
    }

    /**
     * Commits word in place of the composing text, counts it in the history and clears the
     * composer. type 1 is a commit by the user; the separator is what follows the word.
     */
    public void commit(CurrentSettings settings, String word, int type, String separator) {
        String typed = WordComposer.composingWord.isEmpty() ? composer.displayText.toString() : WordComposer.composingWord;
        textInput.commitText(word, 1);
        if (!TextUtils.isEmpty(word) && settings.showSuggestions) {
            dictionaries.addToHistory(word);
        }
        lastCommitted = new CommittedWord(typed, word, separator);
        composer.reset();
    }

    /** Writes a code point as a key: Enter as a key event, the rest as text. */
    public void sendKey(CurrentSettings settings, int code) {
        if (code == 10) {
            textInput.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            textInput.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else {
            textInput.commitText(new String(Character.toChars(code)), 1);
        }
    }

    /** Text from a panel (emoji, clipboard, a strip text): ends the word and commits the text. */
    public void onTextInput(CurrentSettings settings, String text) {
        commitCurrentWord(settings, "");
        if (spaceState == SPACE_STATE_PHANTOM) {
            promotePhantomSpace(settings);
        }
        textInput.commitText(text, 1);
        spaceState = SPACE_STATE_NONE;
        lastCommitted.active = false;
    }

    /** Writes the owed space, unless the text already ends in a separator. */
    public void promotePhantomSpace(CurrentSettings settings) {
        int before = textInput.getCodePointBeforeCursor();
        if (before != -1 && !Character.isWhitespace(before) && !settings.punctuation.isWordSeparator(before)) {
            textInput.commitText(" ", 1);
        }
        spaceState = SPACE_STATE_NONE;
    }

    /** Sets text as the composing text, underlined from start to end. */
    public void updateComposingText(String text, int start, int end) {
        SpannableString composing = new SpannableString(text);
        composing.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_COMPOSING);
        textInput.setComposingText(composing, 1);
    }

    /** After an editor completion: nothing is composing and no commit can be undone. */
    public void setCompleted(boolean resetLastWord) {
        composer.reset();
        if (resetLastWord) {
            lastCommitted = new CommittedWord("", "", "");
        }
    }

    /** Clears the composer and the space state. */
    public void reset() {
        composer.reset();
        spaceState = SPACE_STATE_NONE;
    }

    /** The editor's caps mode for the text before the cursor; none while composing phonetically. */
    public int getAutoCapsFlags(CurrentSettings settings) {
        if (editorInfo == null || ComposeFlags.phoneticMode || composer.isComposing()) {
            return 0;
        }
        CharSequence before = textInput.getTextBeforeCursor(64);
        return before == null ? 0 : TextUtils.getCapsMode(before, before.length(), editorInfo.inputType);
    }

    /** No recapitalize mode exists, so this is always -1. */
    public int getRecapitalizeMode() {
        return -1;
    }

    /**
     * Resumes suggestions after the cursor moved: a caches refresh, then a new suggestion list.
     */
    public void refreshState(CurrentSettings settings, int scriptId) {
        if (composer.isComposing() && !textInput.hasComposingText()) {
            // The composing text was taken out of the editor (a deleted suggestion): the word goes too.
            composer.reset();
        }
        if (!composer.isComposing()) {
            textInput.resetCaches(textInput.cursorPos, textInput.selectionEnd, false);
        }
        performUpdateSuggestions(settings, 0);
    }

    /**
     * Builds the suggestion list for the composing word and hands it to the strip. While composing
     * phonetically: the Bangla text, the plain parse, learned and dictionary words, the model's
     * words and the Latin text itself. Not composing: the punctuation marks. inputStyle 1 means
     * typing.
     */
    public void performUpdateSuggestions(CurrentSettings settings, int inputStyle) {
        if (!settings.showSuggestions) {
            return;
        }
        SuggestionState list;
        if (!composer.isComposing()) {
            list = new PunctuationSuggestionState();
        } else {
            ArrayList<SuggestedWord> items = new ArrayList<>();
            ArrayList<String> seen = new ArrayList<>();
            String shown = composer.displayText.toString();
            add(items, seen, shown, SuggestedWord.TYPE_TYPED);
            if (ComposeFlags.phoneticMode) {
                add(items, seen, WordComposer.phoneticParse, SuggestedWord.TYPE_PARSE);
                if (WordComposer.suggestions != null) {
                    for (String word : WordComposer.suggestions) {
                        add(items, seen, word, SuggestedWord.TYPE_MODEL);
                    }
                }
            }
            for (String word : dictionaries.getCompletions(shown, 8)) {
                add(items, seen, word, SuggestedWord.TYPE_COMPLETION);
            }
            for (String word : dictionaries.getContactNames(8, shown, WordComposer.composingWord)) {
                add(items, seen, word, SuggestedWord.TYPE_COMPLETION);
            }
            if (ComposeFlags.phoneticMode) {
                add(items, seen, WordComposer.composingWord, SuggestedWord.TYPE_TYPED);
            }
            list = new SuggestionState(items);
        }
        suggestionState = list;
        service.handler.postUpdateSuggestionStrip(list, inputStyle == 1);
    }

    private static void add(ArrayList<SuggestedWord> items, ArrayList<String> seen, String word, int type) {
        if (!TextUtils.isEmpty(word) && !seen.contains(word)) {
            seen.add(word);
            int kind = type == SuggestedWord.TYPE_TYPED || type == SuggestedWord.TYPE_PARSE
                    ? SuggestedWord.KIND_COMPOSER : SuggestedWord.KIND_DICTIONARY;
            items.add(new SuggestedWord(word, type, kind, null));
        }
    }
}
