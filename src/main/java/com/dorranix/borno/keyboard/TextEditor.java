/*
 * Builds a panel of text editing buttons for the keyboard and sends their actions to the focused
 * field through the input service's connection. Select mode lives in selectMode, and every change
 * to it is also passed to inputService.setSelectMode. The shared static
 * MainInputService.hasSelection decides what the copy and select-all buttons do, and the
 * select-all button clears it after a cut. onFinishInflate must find every child view before
 * applyTheme runs. setTextFunctionsListener must be called before any tap, because each edit
 * reaches the field through inputService.
 */
package com.dorranix.borno.keyboard;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorranix.borno.R;
import com.dorranix.borno.ui.IcoText;
import com.dorranix.inputmethod.keyboard.KeyboardActionListener;
import com.dorranix.inputmethod.main.MainInputService;

import debug.DebugLog;

import java.text.Bidi;
import java.util.Objects;

import listeners.ButtonActionListener;
import listeners.RepeatTouchListener;

import app.keyboard.settings.SettingsManager;

import app.theme2.ActiveTheme;
import app.theme2.KeyBackgrounds;

/**
 * Acts as both click and touch listener for its buttons, so one tap can reach onTouch, onClick or
 * a RepeatTouchListener, depending on how each button was wired in onFinishInflate.
 */
public class TextEditor extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener{
    /**
     * Strip behind the panel; only updateTextColors recolors it.
     */
    public RelativeLayout suggestionBar;
    public IcoText cutIcon;
    public IcoText selectAllIcon;
    public IcoText copyIcon;
    public IcoText pasteIcon;
    public IcoText undoIcon;
    public LinearLayout selectToggleButton;
    public LinearLayout selectAllButton;
    public LinearLayout copyButton;
    public LinearLayout pasteButton;
    public LinearLayout undoButton;
    public LinearLayout cursorNextButton;
    public LinearLayout cursorPrevButton;
    public LinearLayout repeatLeftButton;
    public LinearLayout repeatRightButton;
    public LinearLayout repeatLeftFastButton;
    public LinearLayout repeatRightFastButton;
    public LinearLayout settingsButton;
    public IcoText settingsIcon;
    public TextView settingsLabel;
    public IcoText cursorNextIcon;
    public IcoText cursorPrevIcon;
    public TextView selectLabel;
    public TextView copyLabel;
    public TextView pasteLabel;
    public TextView cutLabel;
    /**
     * Local copy of select mode. The select button toggles it in onTouch, and select-all and
     * resetSelection clear it. Each change is passed on to inputService.setSelectMode.
     */
    public Boolean selectMode = false;
    public int longPressDelay = 400;
    public int panelHeight;
    /**
     * Cached by applyTheme from the active theme and used for every label and icon except the
     * settings ones.
     */
    public int textColor;
    /**
     * Holds the last clipboard toast so the next copy or cut can cancel it before showing its own,
     * which stops toasts from queuing up.
     */
    public Toast toast;
    public KeyboardActionListener keyboardActionListener;
    public MainInputService inputService;

    /**
     * The listener starts as EMPTY_LISTENER, not null, and keeps it until
     * setKeyboardActionListener replaces it.
     */
    public TextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
    }

    /**
     * Reads the default SharedPreferences again on each call, so updateTextColors, which calls it
     * many times, always sees the saved value.
     */
    public final Integer getThemeId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        return SettingsManager.getThemeId(prefs);
    }

    /**
     * Same read pattern as getThemeId, but it returns the internal theme id that updateTextColors
     * uses as a theme mode (0, 1000, 2000, 5000 or other).
     */
    public final Integer getThemeMode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        return SettingsManager.getInternalThemeId(prefs);
    }

    /**
     * Copy selected text to clipboard.
     */
    public final void copySelection() {
        // Any exception in here is swallowed, for example from a null inputService or a missing
        // selection. A failed copy then shows no toast and leaves the clipboard as it was.
        try {
            // Nothing happens on an empty selection. With text selected, it is written to the
            // system clipboard and the field's own copy action also runs.
            if (inputService.inputLogic.textInput.getSelectedText().length() > 0) {
                // Copy to clipboard
                ((ClipboardManager) inputService.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("Borno", inputService.inputLogic.textInput.getSelectedText()));

                // Also commit copy action to text field
                inputService.inputLogic.textInput.inputConnection.performContextMenuAction(android.R.id.copy);

                // The toast depends on the user setting. Cancelling the previous toast first means
                // ten quick copies show one short toast instead of ten in a row.
                if (SettingsManager.INSTANCE.settings.showClipboardToast) {
                    if (toast != null) toast.cancel();
                    toast = Toast.makeText(inputService.getBaseContext(), "Text copied to clipboard", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onClick(View view) {
        // Gets clicks from every button registered in onFinishInflate. The undo and four repeat
        // buttons have no case here, so a click on them does nothing in this method. Those buttons
        // act through their RepeatTouchListener.
        switch (view.getId()){
            case R.id.option_paste:
                // Paste failures are dropped silently, the same as in onTouch.
                try {
                    inputService.inputLogic.textInput.inputConnection.performContextMenuAction(android.R.id.paste);
                } catch (Exception e) {
                }
                break;
            case R.id.option_cursor_next:
                moveCursorNext();
                break;
            case R.id.option_copy:
                copySelection();
                break;
            case R.id.option_select:
                    // Unlike the toggle in onTouch, a click here only turns select mode on and
                    // never off.
                    selectMode = true;
                    inputService.setSelectMode(true);
                    selectToggleButton.setPressed(true);
                break;
            case R.id.option_cursor_prev:
                moveCursorPrevious();
                break;
            case R.id.option_select_all: {
                // This call is not wrapped in a try, so a null inputService or connection throws
                // out of onClick.
                inputService.inputLogic.textInput.inputConnection.performContextMenuAction(android.R.id.selectAll);
                break;
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        suggestionBar = findViewById(R.id.suggestionbar_content_toolbar_wrapper);
        settingsButton = findViewById(R.id.tool_setting);
        settingsIcon = findViewById(R.id.settings_ico);
        settingsLabel = findViewById(R.id.settings_label);

        // The settings button is forced visible whatever the layout says. Its tag and
        // ButtonActionListener mode are read by code outside this class.
        settingsButton.setVisibility(VISIBLE);
        settingsButton.setTag(-14);
           // Settings goes only through a ButtonActionListener, never through this class's onClick
           // or onTouch.
           settingsButton.setOnClickListener(new ButtonActionListener(this,0));

        selectToggleButton = findViewById(R.id.option_select);
        selectAllButton = findViewById(R.id.option_select_all);
        copyButton = findViewById(R.id.option_copy);
        undoButton = findViewById(R.id.option_undo);
        undoIcon = findViewById(R.id.option_undo_ico);
        pasteButton = findViewById(R.id.option_paste);
        repeatLeftFastButton = findViewById(R.id.option_prev);
        repeatRightFastButton = findViewById(R.id.option_append);
        repeatLeftButton = findViewById(R.id.option_repeat_left);
        repeatRightButton = findViewById(R.id.option_repeat_right);
        cursorNextButton = findViewById(R.id.option_cursor_next);
        cursorPrevButton = findViewById(R.id.option_cursor_prev);
        selectLabel = findViewById(R.id.option_select_label);
        copyLabel= findViewById(R.id.option_copy_label);
        pasteLabel= findViewById(R.id.option_paste_label);
        cutLabel= findViewById(R.id.option_cut_label);
        cutIcon = findViewById(R.id.option_cut_ico);
        selectAllIcon = findViewById(R.id.option_select_all_ico);
        pasteIcon = findViewById(R.id.option_paste_ico);
        copyIcon = findViewById(R.id.option_copy_ico);
        cursorNextIcon = findViewById(R.id.option_cursor_next_ico);
        cursorPrevIcon = findViewById(R.id.option_cursor_prev_ico);
        // applyTheme dereferences the buttons, labels and icons found above, so it has to come
        // after every findViewById.
        applyTheme();
        // These six buttons act on release in onTouch.
        selectToggleButton.setOnTouchListener(this);
        selectAllButton.setOnTouchListener(this);
        copyButton.setOnTouchListener(this);
        pasteButton.setOnTouchListener(this);
        cursorNextButton.setOnTouchListener(this);
        cursorPrevButton.setOnTouchListener(this);
        // Click listeners are set on all eleven buttons, including the ones that also get a touch
        // listener.
        selectToggleButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        repeatLeftFastButton.setOnClickListener(this);
        repeatRightFastButton.setOnClickListener(this);
        repeatLeftButton.setOnClickListener(this);
        repeatRightButton.setOnClickListener(this);
        cursorNextButton.setOnClickListener(this);
        cursorPrevButton.setOnClickListener(this);
        // Each later setOnTouchListener replaces the one before on that view. The repeat and undo
        // buttons therefore keep only their RepeatTouchListener, with 70 for the slow pair and
        // undo and 100 for the fast pair.
        repeatLeftButton.setOnTouchListener(new RepeatTouchListener(70, new ButtonActionListener(this, 1)));
        repeatRightButton.setOnTouchListener(new RepeatTouchListener(70, new ButtonActionListener(this, 2)));
        repeatLeftFastButton.setOnTouchListener(new RepeatTouchListener(100, new ButtonActionListener(this, 3)));
        repeatRightFastButton.setOnTouchListener(new RepeatTouchListener(100, new ButtonActionListener(this, 4)));
        undoButton.setOnTouchListener(new RepeatTouchListener(70, new ButtonActionListener(this, 5)));
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "SuspiciousIndentation"})
    public final boolean onTouch(View v, MotionEvent event) {
        // On ACTION_DOWN it returns false so the view still handles the press itself. Only
        // ACTION_UP runs an action.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                // MOVE, CANCEL and other actions are left to the view.
                return false;
            }
            // The action runs on release, and returning true consumes the UP. The view's own click
            // handling then never sees it, so onClick does not run a second time for the same tap.
            switch (v.getId()) {
                case R.id.option_cursor_next:
                    cursorNextButton.setPressed(false);
                    moveCursorNext();
                    break;
                case R.id.option_cursor_prev:
                    cursorPrevButton.setPressed(false);
                    moveCursorPrevious();
                    break;
                case R.id.option_paste:
                    pasteButton.setPressed(false);
                    try {
                        inputService.inputLogic.textInput.inputConnection.performContextMenuAction(android.R.id.paste);
                    } catch (Exception e) {
                    }
                    break;
                case R.id.option_copy:
                    copyButton.setPressed(false);
                    // Copy only runs when the service's shared flag says a selection exists.
                    // Otherwise the tap just releases the button.
                    if (MainInputService.hasSelection) {
                        copySelection();
                    }
                    break;
                case R.id.option_select:
                    // First tap: the button stays pressed as a visual latch and select mode turns
                    // on in both places.
                    if (!selectMode) {
                        selectToggleButton.setPressed(true);
                        selectMode = true;
                        inputService.setSelectMode(true);
                        break;
                    } else {
                        selectToggleButton.setPressed(false);
                        inputService.setSelectMode(selectMode);
                        selectMode = false;
                        inputService.setSelectMode(false);
                        break;
                    }
                case R.id.option_select_all:
                    selectAllButton.setPressed(false);
                    // Select mode is ended before the select-all or cut, so the two never stay
                    // active together.
                    if (selectMode) {
                        selectToggleButton.setPressed(false);
                        selectMode = false;
                        inputService.setSelectMode(false);
                    }
                    // With a selection present, this button cuts it instead of selecting all
                    if (!MainInputService.hasSelection) {
                        // Not guarded by a try, unlike the cut branch below.
                        inputService.inputLogic.textInput.inputConnection.performContextMenuAction(android.R.id.selectAll);
                    } else {
                        try {
                            if (inputService.inputLogic.textInput.getSelectedText().length() > 0) {
                                // Copy to clipboard
                                ((ClipboardManager) inputService.getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setPrimaryClip(ClipData.newPlainText("Borno", inputService.inputLogic.textInput.getSelectedText()));
                                // Also commit cut action to text field
                                inputService.inputLogic.textInput.inputConnection.performContextMenuAction(android.R.id.cut);
                                if (SettingsManager.INSTANCE.settings.showClipboardToast) {
                                    if (toast != null) toast.cancel();
                                    toast = Toast.makeText(inputService.getBaseContext(), "Text cut to clipboard", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The flag is cleared even when the cut threw or the selection was empty.
                        // Example: with "ell" selected in "hello", a tap puts "ell" on the
                        // clipboard, the field becomes "ho", and the next tap takes the select-all
                        // branch unless something sets the flag again.
                        MainInputService.hasSelection = false;
                    }
                    break;
            }
        } else {
            // ACTION_DOWN lands here and returns false, so the view can show its pressed state.
            return false;
        }
        // Reached only for ACTION_UP, which is consumed even for an id with no case.
        return true;
    }

    // The arrow key sent depends on whether the first character of the field is right-to-left
    public final void moveCursorPrevious() {
        try {
            DebugLog.trace();
            // The whole field is requested through a fresh ExtractedTextRequest. If the field is
            // empty, charAt(0) throws, and the catch below drops the move without sending a key.
            ExtractedText text = inputService.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
            char c = text.text.charAt(0);
            // Only the first character of the whole field decides the direction, not the text at
            // the cursor. With DIRECTION_DEFAULT_LEFT_TO_RIGHT, a neutral first character such as
            // a digit or space counts as left-to-right. For example, a field starting with an
            // Arabic letter is right-to-left, so "previous" sends DPAD_DOWN (the end, on the left).
            Bidi bidi = new Bidi(String.valueOf(c), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
            if (bidi.baseIsLeftToRight()) {
                DebugLog.trace();
                InputConnection ic = inputService.getCurrentInputConnection();
                // The key event uses the current wall-clock time as both its down and event time.
                long eventTime = System.currentTimeMillis();
                // A press and its release are sent, with ALT held.
                KeyEvent down = new KeyEvent(eventTime, eventTime,
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0, KeyEvent.META_ALT_ON,
                        0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE, InputDevice.SOURCE_KEYBOARD);
                // The UP is a copy of the DOWN with only its action changed, so both share the
                // same time, key code, ALT meta state and flags. FLAG_SOFT_KEYBOARD marks the keys
                // as coming from a soft keyboard, and FLAG_KEEP_TOUCH_MODE keeps the view from
                // leaving touch mode.
                ic.sendKeyEvent(down);
                ic.sendKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
            } else {
                DebugLog.trace();
                InputConnection ic = inputService.getCurrentInputConnection();
                long eventTime = System.currentTimeMillis();
                KeyEvent down = new KeyEvent(eventTime, eventTime,
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 0, KeyEvent.META_ALT_ON,
                        0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE, InputDevice.SOURCE_KEYBOARD);
                ic.sendKeyEvent(down);
                ic.sendKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
            }
        }catch (Exception ignored){}
    }

    // The arrow key sent depends on whether the first character of the field is right-to-left
    public final void moveCursorNext() {
        try {
            DebugLog.trace();
            // This mirrors moveCursorPrevious with the two keys swapped. A right-to-left field
            // gets DPAD_UP here and a left-to-right field gets DPAD_DOWN.
            ExtractedText text = inputService.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
            // An empty field or a null extracted text throws here too, and the move is dropped
            // silently.
            char c = text.text.charAt(0);
            Bidi bidi = new Bidi(String.valueOf(c), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
            if (bidi.baseIsLeftToRight()) {
                DebugLog.trace();
                InputConnection ic = inputService.getCurrentInputConnection();
                long eventTime = System.currentTimeMillis();
                KeyEvent down = new KeyEvent(eventTime, eventTime,
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 0, KeyEvent.META_ALT_ON,
                        0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE, InputDevice.SOURCE_KEYBOARD);
                ic.sendKeyEvent(down);
                ic.sendKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
            } else {
                DebugLog.trace();
                InputConnection ic = inputService.getCurrentInputConnection();
                long eventTime = System.currentTimeMillis();
                KeyEvent down = new KeyEvent(eventTime, eventTime,
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0, KeyEvent.META_ALT_ON,
                        0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE, InputDevice.SOURCE_KEYBOARD);
                ic.sendKeyEvent(down);
                ic.sendKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
            }
        }catch (Exception ignored){}
    }

    /**
     * Themes with styleId 3000 or more give every button the same background variant. Otherwise
     * the toggle and cursor buttons get variant 3 and the clipboard and undo buttons get variant
     * 4. Text and icon color is taken from ActiveTheme.current.textColor.
     */
    public final void applyTheme() {
        // Throws NullPointerException when no theme is active. Because onFinishInflate calls this
        // method, a theme has to be set before the view is inflated.
        Objects.requireNonNull(ActiveTheme.current);
        textColor = ActiveTheme.current.textColor;
        // The backgrounds are built fresh for each button rather than shared, and the 3000 cut-off
        // is the theme's styleId.
        if (ActiveTheme.current.styleId >= 3000){
            selectToggleButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(1));
            selectAllButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(1));
            copyButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(1));
            pasteButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(1));
            undoButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(1));
            repeatLeftFastButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(1));
            repeatRightFastButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(1));
            repeatLeftButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(1));
            repeatRightButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(1));
            cursorNextButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(1));
            cursorPrevButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(1));
        } else{
            selectToggleButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(3));
            selectAllButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(4));
            copyButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(4));
            pasteButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(4));
            undoButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(4));
            repeatLeftFastButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(3));
            repeatRightFastButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(3));
            repeatLeftButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(3));
            repeatRightButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(3));
            cursorNextButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(3));
            cursorPrevButton.setBackground(KeyBackgrounds.createSpecialKeyBackground(3));
        }
        // Padding is in pixels and only the previous-cursor button gets it.
        cursorPrevButton.setPadding(5, 5, 5, 5);
        // The settings icon and label are not colored here; updateTextColors colors them
        // separately.
        copyLabel.setTextColor(textColor);
        selectLabel.setTextColor(textColor);
        pasteLabel.setTextColor(textColor);
        cutLabel.setTextColor(textColor);
        selectAllIcon.setTextColor(textColor);
        cutIcon.setTextColor(textColor);
        copyIcon.setTextColor(textColor);
        pasteIcon.setTextColor(textColor);
        cursorNextIcon.setTextColor(textColor);
        cursorPrevIcon.setTextColor(textColor);
        undoIcon.setTextColor(textColor);
    }

    public final void updateTextColors() {

        // The settings colors change only while a theme is active. Otherwise they keep their
        // previous colors.
        if (ActiveTheme.current!=null) {

            // Themes 1998 and 1999 use SRC, which replaces every pixel of the background with
            // fillColor. The others use SRC_IN, which tints only the drawable's opaque shape with
            // panelColor.
            if (getThemeId()==1998|| getThemeId()== 1999) {
                settingsButton.getBackground().setColorFilter(ActiveTheme.current.fillColor, PorterDuff.Mode.SRC);
            } else {
                settingsButton.getBackground().setColorFilter(ActiveTheme.current.panelColor, PorterDuff.Mode.SRC_IN);
            }
            // The color is picked by theme mode first and theme id second. In mode 0, theme 2 gets
            // the text color, themes 3 and 7 get the accent color, and every other theme gets the
            // fill color.
            if (getThemeMode() == 0) {
                if (getThemeId() == 2) {
                    settingsIcon.setTextColor(ActiveTheme.current.textColor);
                    settingsLabel.setTextColor(ActiveTheme.current.textColor);
                } else if (getThemeId() == 3) {
                    settingsIcon.setTextColor(ActiveTheme.current.accentColor);
                    settingsLabel.setTextColor(ActiveTheme.current.accentColor);
                } else if (getThemeId() == 7) {
                    settingsIcon.setTextColor(ActiveTheme.current.accentColor);
                    settingsLabel.setTextColor(ActiveTheme.current.accentColor);
                } else {
                    settingsIcon.setTextColor(ActiveTheme.current.fillColor);
                    settingsLabel.setTextColor(ActiveTheme.current.fillColor);
                }
            } else if (getThemeMode() == 1000 || getThemeMode() == 5000) {
                // In modes 1000 and 5000, themes 1032 and 1040 use the strip icon color as it is.
                // Every other theme goes through pickReadableColor with the strip color and two
                // theme colors.
                if (getThemeId() == 1032||getThemeId()==1040) {
                    settingsIcon.setTextColor(ActiveTheme.current.stripIconColor);
                    settingsLabel.setTextColor(ActiveTheme.current.stripIconColor);
                } else if (getThemeId()==1998|| getThemeId()== 1999) {
                    // For themes 1998 and 1999 only, the label starts from fillColor instead of
                    // accentColor, so the icon and label can end up in different colors.
                    settingsIcon.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
                    settingsLabel.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.fillColor, ActiveTheme.current.stripIconColor));
                }else {
                    settingsIcon.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
                    settingsLabel.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
                }
            } else if (getThemeMode() == 2000) {
                // Mode 2000 handles the icon and label the same way as the last branch for modes
                // 1000 and 5000.
                settingsIcon.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
                settingsLabel.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
            } else {
                // Any other mode falls back to the fill color, as mode 0 does for most themes.
                settingsIcon.setTextColor(ActiveTheme.current.fillColor);
                settingsLabel.setTextColor(ActiveTheme.current.fillColor);
            }
        }
        // This check sits outside the null guard above, so it needs ActiveTheme.current set
        // whenever the mode is nonzero and the theme id is not 1.
        if (getThemeMode()!=0 && getThemeId()!=1) {

            suggestionBar.setBackgroundColor(ActiveTheme.current.getStripColor());
        }
    }

    /** Ends select mode and releases the toggle, so a shown panel starts without a selection. */
    public void resetSelection() {
        // The local flag, the button state and the service are all reset together, so none of them
        // is left out of step with the others.
        selectMode = false;
        selectToggleButton.setPressed(false);
        inputService.setSelectMode(false);
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        // The listener is only stored; nothing else shown in this class reads it.
        keyboardActionListener = listener;
    }

    public void setTextFunctionsListener(MainInputService listener) {
        // Every edit action reaches the text field through this service, so this must be called
        // before the panel receives taps.
        inputService = listener;
    }

    @Override
    public String getTag() {
        // Always returns this fixed string, so any value passed to setTag is stored but never
        // returned by this getter.
        return "TextEditor";
    }
}
