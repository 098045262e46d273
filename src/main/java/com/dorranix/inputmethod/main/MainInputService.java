package com.dorranix.inputmethod.main;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.dorranix.borno.clipboard.ClipboardView;
import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.borno.keyboard.ui.SpeechRecognizerView;
import com.dorranix.borno.keyboard.settings.BornoThemesSettingsFragment;
import com.dorranix.borno.keyboard.settings.SettingsActivity;
import com.dorranix.inputmethod.keyboard.KeyboardActionListener;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import com.dorranix.inputmethod.keyboard.LanguageSwitchState;

import java.util.List;

import app.clipboard.ClipboardStore;
import app.keyboard.settings.CurrentSettings;
import app.keyboard.settings.SettingsManager;
import app.storage.ThemeDatabaseHelper;
import entries.ClipEntry;
import callbacks.OneHandListener;
import callbacks.ThemeStore;
import event.InputEvent;
import event.TimedInputEvent;
import internal.InputState;

/**
 * The input method service. onCreate sets up the settings, the keyboard switcher
 * (KeyboardViewManager), the input logic and the message handler; onCreateInputView builds the
 * keyboard window, onStartInputView loads the keyboard for the editor. Key codes from the keyboard
 * views come in through KeyboardActionListener, go to the input logic and then to the switcher,
 * which changes layouts and panels.
 */
public class MainInputService extends InputMethodService implements KeyboardActionListener, OneHandListener, ThemeStore,
        ClipboardManager.OnPrimaryClipChangedListener {
    /** How long message 8 waits for the dictionary before the next update. */
    public static final long DOUBLE_TAP_DELAY_MS = 2000L;
    /** The running keyboard, for the settings screens; null while none runs. */
    public static BornoIME currentIme;
    /** Whether the editor has a non-empty selection, kept by onUpdateSelection. */
    public static boolean hasSelection;

    public KeyboardViewManager mKeyboardSwitcher;
    public SettingsManager settingsManager;
    public InputLogic inputLogic;
    public MainHandler handler;
    public ClipboardStore clipStore;
    /** The voice indicator in the suggestion strip. */
    public SpeechRecognizerView speechIndicator;
    /** True while a voice recognition session is active. */
    public boolean voiceSessionActive;
    /** The speech recognizer, made by the strip's voice button on first use. */
    public SpeechRecognizer speechRecognizer;
    /** Main-thread handler for voice level updates. */
    public Handler voiceHandler;
    /** The enabled subtypes, and the previous, current and next positions among them. */
    public List enabledSubtypes;
    public int[] subtypeIndices = new int[3];
    /** While on, a cursor move selects the text from selectAnchor to the cursor. */
    public boolean selectMode;
    public int selectAnchor;

    @Override
    public void onCreate() {
        super.onCreate();
        if (this instanceof BornoIME) {
            currentIme = (BornoIME) this;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SubtypeManager.init(this);
        settingsManager = SettingsManager.INSTANCE;
        settingsManager.init(this);
        handler = new MainHandler(this);
        voiceHandler = new Handler(Looper.getMainLooper());
        ServiceLocator.databaseHelper = new ThemeDatabaseHelper(this, 1);
        clipStore = new ClipboardStore(this, 5, false);
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(this);
        inputLogic = new InputLogic(this);
        mKeyboardSwitcher = KeyboardViewManager.INSTANCE;
        mKeyboardSwitcher.ime = this;
        mKeyboardSwitcher.preferences = prefs;
        mKeyboardSwitcher.subtypeManager = SubtypeManager.instance;
        mKeyboardSwitcher.inputState = new InputState(mKeyboardSwitcher);
        prefs.registerOnSharedPreferenceChangeListener(mKeyboardSwitcher);
        // The strip and the keyboard read the settings while they are inflated.
        loadSettings(null);
        FeedbackHelper feedback = FeedbackHelper.instance;
        feedback.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        feedback.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /** Rebuilds the settings record for the editor. */
    public void loadSettings(EditorInfo editorInfo) {
        settingsManager.loadSettings(this, SubtypeManager.instance.getLocale(), new EditorAttributes(editorInfo, isFullscreenMode()));
    }

    @Override
    public void onDestroy() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        settingsManager.preferences.unregisterOnSharedPreferenceChangeListener(settingsManager);
        prefs.unregisterOnSharedPreferenceChangeListener(mKeyboardSwitcher);
        handler.removeAllMessages();
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(this);
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        if (currentIme == this) {
            currentIme = null;
        }
        super.onDestroy();
    }

    /** Keeps every copied text in the clipboard store, and drops old clips if the user asked to. */
    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        clipStore.insertEntry(new ClipEntry(0, text.toString(), System.currentTimeMillis()));
        clipStore.deleteOldEntries();
        // An open clipboard panel lists the new clip at once.
        ClipboardView panel = mKeyboardSwitcher.clipboardView;
        if (panel != null && panel.isShown()) {
            panel.refreshLists();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadSettings(getCurrentInputEditorInfo());
    }

    @Override
    public View onCreateInputView() {
        View view = mKeyboardSwitcher.createInputView(this, isHardwareAccelerated());
        mKeyboardSwitcher.suggestionStrip.ime = this;
        speechIndicator = mKeyboardSwitcher.suggestionStrip.getRecognizerProgressView();
        return view;
    }

    private boolean isHardwareAccelerated() {
        Window window = getWindow().getWindow();
        return window != null && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
    }

    @Override
    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        super.onStartInput(editorInfo, restarting);
        onStartInputInternal(editorInfo, restarting);
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        onStartInputViewInternal(editorInfo, restarting);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        onFinishInputViewInternal(finishingInput);
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onFinishInput() {
        onFinishInputInternal();
        super.onFinishInput();
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        mKeyboardSwitcher.onHideWindow();
    }

    public void onStartInputInternal(EditorInfo editorInfo, boolean restarting) {
        inputLogic.startInput(editorInfo);
    }

    /** Loads the settings and the keyboard for the editor and resets the strip. */
    public void onStartInputViewInternal(EditorInfo editorInfo, boolean restarting) {
        SubtypeManager.refresh();
        loadSettings(editorInfo);
        CurrentSettings settings = settingsManager.settings;
        inputLogic.startInputView(editorInfo, settings);
        mKeyboardSwitcher.loadKeyboard(editorInfo, settings, getAutoCapsFlags(), inputLogic.getRecapitalizeMode());
        resetSuggestionStrip();
    }

    public void onFinishInputViewInternal(boolean finishingInput) {
        mKeyboardSwitcher.saveKeyboardState();
        handler.removeAllMessages();
    }

    public void onFinishInputInternal() {
        inputLogic.finishInput();
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        hasSelection = newSelStart != newSelEnd;
        InputConnection ic = getCurrentInputConnection();
        if (selectMode && !hasSelection && newSelEnd != selectAnchor && ic != null) {
            ic.setSelection(selectAnchor, newSelEnd);
        }
        inputLogic.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, settingsManager.settings);
        handler.sendEmptyMessage(0);
    }

    /** The auto-caps mode at the cursor, for the shift state. */
    public int getAutoCapsFlags() {
        return inputLogic.getAutoCapsFlags(settingsManager.settings);
    }

    @Override
    public void onPressKey(int code, int repeatCount, boolean isSinglePointer) {
        mKeyboardSwitcher.inputState.onPressKey(code, getAutoCapsFlags(), inputLogic.getRecapitalizeMode());
        FeedbackHelper.instance.giveKeyFeedback(mKeyboardSwitcher.mainKeyboardView, code);
    }

    @Override
    public void onReleaseKey(int code, boolean withSliding) {
    }

    /**
     * A key code from a keyboard view or panel: the input logic handles text codes, then the
     * switcher changes layout or panel. -7 switches to the next enabled subtype, -25 opens the
     * more-options panel, -26 the themes screen, and -20 turns the one-handed mode on or off and
     * goes back to the letters.
     */
    @Override
    public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
        if (code == -7) {
            switchToNextSubtype();
            return;
        }
        if (code == -25) {
            mKeyboardSwitcher.showMoreOptions();
            return;
        }
        if (code == -26) {
            startActivity(new Intent(this, BornoThemesSettingsFragment.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        if (code == -20) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putInt("padding", prefs.getInt("padding", 0) == 0 ? 2 : 0).apply();
            updatePadding();
            code = -14;
        }
        // A key without a character (negative code) travels as a key code.
        handleInputEvent(code < 0 ? InputEvent.createKeyEvent(-1, code, x, y, isKeyRepeat)
                : InputEvent.createKeyEvent(code, 0, x, y, isKeyRepeat));
    }

    @Override
    public void onTextInput(String text) {
        handleInputEvent(new InputEvent(InputEvent.TYPE_TEXT, text, -1, -4, -1, -1, null, 0, null));
    }

    /** The input logic handles the event, then the switcher follows it (layout, panel, shift). */
    private void handleInputEvent(InputEvent event) {
        CurrentSettings settings = settingsManager.settings;
        handleKeyEventResult(inputLogic.onInputEvent(settings, event, mKeyboardSwitcher.getKeyboardMode(), getCurrentKeyboardElementId(), handler));
        mKeyboardSwitcher.onKeyInput(getAutoCapsFlags(), inputLogic.getRecapitalizeMode(), event);
    }

    /** Makes the next enabled subtype (subtypeIndices[2]) current and loads its keyboard. */
    public void switchToNextSubtype() {
        if (!LanguageSwitchState.hasMultipleSubtypes) {
            return;
        }
        SubtypeManager subtypes = SubtypeManager.instance;
        subtypes.setCurrent(subtypes.subtypes.indexOf(enabledSubtypes.get(subtypeIndices[2])));
        onStartInputViewInternal(getCurrentInputEditorInfo(), true);
    }

    private int getCurrentKeyboardElementId() {
        com.dorranix.inputmethod.keyboard.Keyboard keyboard = mKeyboardSwitcher.getCurrentKeyboard();
        return keyboard == null ? -1 : keyboard.info.elementId;
    }

    /** Refreshes what a handled event asks for: shift state and suggestions. */
    public void handleKeyEventResult(TimedInputEvent event) {
        if (event.step == TimedInputEvent.STEP_SHIFT_NOW) {
            mKeyboardSwitcher.moveCursor(getAutoCapsFlags(), inputLogic.getRecapitalizeMode());
        } else if (event.step == TimedInputEvent.STEP_SHIFT_LATER) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 100);
        }
        if (event.updateSuggestions) {
            handler.postUpdateSuggestions(true, false);
        }
    }

    /** Shows a new suggestion list in the strip. */
    public void setSuggestions(SuggestionState suggestions) {
        inputLogic.suggestionState = suggestions;
        if (mKeyboardSwitcher.suggestionStrip != null) {
            mKeyboardSwitcher.suggestionStrip.setSuggestions(suggestions);
        }
    }

    public void resetSuggestionStrip() {
        setSuggestions(SuggestionState.EMPTY);
    }

    /** A word was picked and committed directly; the suggestions follow the new text. */
    public void onWordPicked(String word, boolean committed) {
        handler.postUpdateSuggestions(false, false);
    }

    /** Runs the update that message 5 asks for once the dictionary is ready. */
    public void handleDelayedUpdate() {
        handler.postUpdateSuggestions(false, false);
    }

    /** Shows a dialog on top of the keyboard window. */
    public void showDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.token = mKeyboardSwitcher.inputView.getWindowToken();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();
    }

    /** Select mode on: the cursor position now becomes the fixed end of the selection. */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectAnchor = inputLogic.textInput.cursorPos;
    }

    /** Lays out the one-handed handle and paddings again after the "padding" preference changed. */
    public void updatePadding() {
        mKeyboardSwitcher.updateOneHandedMode();
    }

    /** Redraws the input view after a theme change. */
    public void refreshInputView() {
        if (mKeyboardSwitcher.inputView != null) {
            mKeyboardSwitcher.inputView.requestLayout();
            mKeyboardSwitcher.inputView.invalidate();
        }
    }

    /** Second item of the keyboard menu: the system's input method picker. */
    public void showInputMethodPicker() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
    }

    /** Third item of the keyboard menu: the settings screen. */
    public void launchSettings() {
        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }
}
