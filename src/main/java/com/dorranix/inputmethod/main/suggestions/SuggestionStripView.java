/*
 * Shows a keyboard's suggestion strip and routes its taps to the input service. The constructor
 * inflates the strip layout and builds twelve reusable word slots with dividers, which
 * SuggestionLayout fills from a SuggestionState. StripPanels switches between the word list, the
 * more-suggestions panel and a notice, while setStripVisible brings up the speech view. Taps on
 * fixed buttons go to the MainInputService in ime as negative codes. A tapped word slot's index
 * tag selects a SuggestedWord from the shown list, which is committed through InputLogic and
 * TextConnection, with extra learning and composing-region work in compose mode. Long taps offer
 * to delete a word, and updateColors takes colors from ActiveTheme by theme id and mode.
 */
package com.dorranix.inputmethod.main.suggestions;


import stripui.StripPanels;
import emoji.ui.AutoScaleTextView;
import stripui.IndexedClickListener;
import emoji.ui.ScaleMode;
import stripui.SuggestionLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.CompletionInfo;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.borno.keyboard.R;
import com.dorranix.borno.keyboard.ui.SpeechRecognizerView;
import com.dorranix.borno.ui.IcoText;
import com.dorranix.borno.ui.TopIcoText;
import com.dorranix.inputmethod.keyboard.Keyboard;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import com.dorranix.inputmethod.main.ComposeBuffers;
import com.dorranix.inputmethod.main.FeedbackHelper;
import com.dorranix.inputmethod.main.InputLogic;
import com.dorranix.inputmethod.main.MainHandler;
import com.dorranix.inputmethod.main.MainInputService;
import com.dorranix.inputmethod.main.NoOpClickListener;
import com.dorranix.inputmethod.main.PunctuationSuggestionState;
import com.dorranix.inputmethod.main.ServiceLocator;
import com.dorranix.inputmethod.main.ShowPanelAction;
import com.dorranix.inputmethod.main.SuggestedWord;
import com.dorranix.inputmethod.main.SuggestionState;
import com.dorranix.inputmethod.main.TextConnection;
import com.dorranix.inputmethod.main.WordComposer;
import com.dorranix.inputmethod.main.WordDeleteListener;
import com.dorranix.inputmethod.main.utils.NoticeUtils;
import com.dorranix.inputmethod.main.utils.WordSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.keyboard.settings.SettingsManager;
import app.keyboard.settings.CurrentSettings;

import app.theme2.ActiveTheme;
import app.theme2.KeyBackgrounds;

import dictionary.WordUpdater;

import event.InputEvent;
import event.TimedInputEvent;

import common.ComposeFlags;

public final class SuggestionStripView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Serves as the starting index of the slot loop in the constructor.
     */
    public static final int UNSET_INDEX = 0;
    /**
     * Twelve word slots built in the constructor; each shares its index with the entry at the same
     * position in textViews and dividerViews, and each sends clicks and long clicks to this view.
     */
    public final ArrayList<TextView> suggestionViews = new ArrayList<>();
    /**
     * Twelve extra TextViews built alongside the slots; clearSuggestions detaches each one from
     * whatever parent holds it so it can be added again.
     */
    public final ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * One inflated divider per slot, handed with the slots to SuggestionLayout.
     */
    public final ArrayList<View> dividerViews = new ArrayList<>();
    public final HorizontalScrollView scrollView;
    public final ViewGroup suggestionsContainer;
    public final ViewGroup leftPanel;
    public final ViewGroup rightPanel;
    public final View noticeView;
    public final ViewGroup moreSuggestionsPanel;
    public final LinearLayout moreLayout;
    public final FrameLayout speechContainer;
    public final LinearLayout expandLayout;
    public final IcoText iconLeft;
    public final IcoText iconRight;
    public final TopIcoText emojiButton;
    public final TopIcoText moreOptionsButton;
    public final TopIcoText numpadButton;
    public final SpeechRecognizerView speechView;
    public final TopIcoText textEditorButton;
    public final TopIcoText clipboardButton;

    /**
     * Places a SuggestionState's words into suggestionsContainer using the slot and divider lists;
     * updateColors sets its textColor, showImportantNotice reads it, and setMoreSuggestionsHeight
     * rewrites its rowHeight.
     */
    public final SuggestionLayout suggestionLayout;
    /**
     * Holds the panels whose visibility it switches between the word list, the more-suggestions
     * panel and the notice.
     */
    public final StripPanels stripLayout;
    /**
     * The list shown now, starting as SuggestionState.EMPTY; onClick and onLongClick turn a slot's
     * Integer tag into an index into its items, so it must match what layoutWords placed.
     */
    public SuggestionState suggestions;
    /**
     * Not set here; it must be assigned before any click or long click, since both handlers
     * dereference it without a check.
     */
    public MainInputService ime;

    public SuggestionStripView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.suggestionStripViewStyle);
        this.suggestions = SuggestionState.EMPTY;

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with this as root attaches the strip layout's views directly to this
        // RelativeLayout, so the findViewById calls below find them.
        inflater.inflate(R.layout.suggestions_strip, this);
        suggestionsContainer = findViewById(R.id.suggestions_strip_container);
        scrollView = findViewById(R.id.suggestions_strip_scroll_view);
        expandLayout = findViewById(R.id.suggestions_strip_expand_panel);
        iconLeft = findViewById(R.id.suggestions_strip_speech_panel_left);
        iconRight = findViewById(R.id.suggestions_strip_speech_panel_button);
        moreLayout = findViewById(R.id.suggestions_strip_more_panel);
        emojiButton = findViewById(R.id.suggestions_look_up);
        clipboardButton = findViewById(R.id.suggestions_dictionary);
        textEditorButton = findViewById(R.id.suggestions_web_search);
        numpadButton = findViewById(R.id.suggestions_settings);
        moreOptionsButton = findViewById(R.id.suggestions_change_keyboard);
        speechView = findViewById(R.id.speech_recognizer);
        speechContainer = findViewById(R.id.suggestions_strip_speech_container);
        // The speech view takes the more panel's layout params so it occupies the same space.
        speechView.setLayoutParams(moreLayout.getLayoutParams());

        leftPanel = findViewById(R.id.suggestions_strip_left_panel);
        rightPanel = findViewById(R.id.suggestions_strip_right_panel);

        // Unless the strip is full width, the right panel's end margin leaves room for the speech
        // button: twice the mini-panel margin plus the button width, e.g. a 4 px margin and a 48
        // px button give 56 px.
        if (rightPanel != null && !SettingsManager.INSTANCE.settings.fullWidthStrip) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rightPanel.getLayoutParams();
            lp.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.suggestion_minipanel_margin) * 2
                    + getResources().getDimensionPixelSize(R.dimen.suggestions_strip_speech_panel_button_width));
            rightPanel.setLayoutParams(lp);
        }

        noticeView = findViewById(R.id.important_notice_panel);
        moreSuggestionsPanel = findViewById(R.id.more_suggestions_panel);

        // The panels are wired into StripPanels before showSuggestions sets their starting
        // visibility.
        StripPanels stripState = new StripPanels();
        stripState.owner = this;
        stripState.wordsContainer = suggestionsContainer;
        stripState.scrollView = scrollView;
        stripState.leftPanel = leftPanel;
        stripState.rightPanel = rightPanel;
        stripState.noticeView = noticeView;
        stripState.morePanel = moreSuggestionsPanel;
        stripState.showSuggestions();

        this.stripLayout = stripState;

        // Builds twelve slots; this count fixes the size of all three lists.
        for (int i = UNSET_INDEX; i < 12; i += 1) {
            AutoScaleTextView suggestionText = new AutoScaleTextView(context);
            suggestionText.setScaleMode(ScaleMode.Proportional);
            suggestionText.setSingleLine(true);
            suggestionText.setGravity(Gravity.CENTER);
            suggestionText.setOnClickListener(this);
            suggestionText.setOnLongClickListener(this);
            suggestionViews.add(suggestionText);

            // Inflated with no parent so the layout can attach each divider where it needs it.
            this.dividerViews.add(inflater.inflate(R.layout.suggestions_strip_divider, null));

            TextView t = new TextView(context, null, R.attr.suggestionWordStyle);
            t.setTextColor(Color.WHITE);
            t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6.0F);
            suggestionText.setTypeface(null);
            this.textViews.add(t);
        }

        // SuggestionLayout receives the slot and divider lists built above, so they must be filled
        // before this call.
        this.suggestionLayout = new SuggestionLayout(context, attrs, suggestionViews, dividerViews);
        context.obtainStyledAttributes(attrs, R.styleable.Keyboard, R.attr.suggestionStripViewStyle, R.style.KeyboardView).recycle();
        iconRight.setText("\ue005");

        // Setup OnClickListener
        moreLayout.setOnClickListener(new IndexedClickListener(this, 0));
        // The speech view's clicks go through IndexedClickListener with index 1, as the more
        // panel's do with index 0; the remaining buttons call onClick directly.
        speechView.setOnClickListener(new IndexedClickListener(this, 1));
        expandLayout.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        clipboardButton.setOnClickListener(this);
        textEditorButton.setOnClickListener(this);
        numpadButton.setOnClickListener(this);
        moreOptionsButton.setOnClickListener(this);
        // Runs last because it colors views assigned above and sets suggestionLayout's text color.
        updateColors();
    }

    /**
     * Reads the theme id from default shared preferences on every call; updateColors calls it
     * several times per pass.
     */
    public final Integer getThemeId() {
        return SettingsManager.getThemeId(PreferenceManager.getDefaultSharedPreferences(getContext()));
    }

    /**
     * Empties the word container and detaches every textViews entry from its parent, then returns
     * the strip to the word-list panel. An Android view can have only one parent, so the
     * detachment lets the same views be added again later.
     */
    public final void clearSuggestions() {
        suggestionsContainer.removeAllViews();

        for (TextView textView : textViews) {
            ViewParent parent = textView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(textView);
            }
        }

        stripLayout.showSuggestions();
    }

    /** Shows a new list: its words go into the slots, tagged with their index for onClick. */
    public final void setSuggestions(SuggestionState list) {
        // Clearing first frees the slots from their old parents before layoutWords adds them back,
        // and the list is stored so click tags resolve against the list that was laid out.
        clearSuggestions();
        suggestions = list;
        suggestionLayout.layoutWords(list, suggestionsContainer);
    }

    /**
     * Reads the internal theme mode; updateColors branches on 0, 1000, 5000, 2000 and 3000, and
     * any other value takes its default.
     */
    public final Integer getThemeMode() {
        return SettingsManager.getInternalThemeId(PreferenceManager.getDefaultSharedPreferences(getContext()));
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return true;
    }

    /**
     * Returns true only when a notice exists, the view has a positive width, and a nonempty string
     * exists for the next notice version; only then does the strip switch to the notice panel.
     */
    public final boolean showImportantNotice() {
        if (!NoticeUtils.hasImportantNotice(this.getContext())) {
            return false;
        } else if (this.getWidth() <= 0) {
            return false;
        } else {
            Context context = this.getContext();
            int lastImportantNoticeVersion = NoticeUtils.getLastImportantNoticeVersion(context);
            // The next version indexes the string array, and index 0 is never used because the
            // version must be above zero. E.g. last version 2 with a five-entry array picks
            // strings[3]; last version 4 gives 5, which is out of range, so there is no notice.
            int noticeVersion = lastImportantNoticeVersion + 1;
            String[] strings = context.getResources().getStringArray(R.array.important_notice_strings);
            String notice;
            if (noticeVersion > 0 && noticeVersion < strings.length) {
                notice = strings[noticeVersion];
            } else {
                notice = null;
            }

            if (TextUtils.isEmpty(notice)) {
                return false;
            } else {
                SuggestionLayout layout = suggestionLayout;
                View noticePanel = noticeView;
                TextView noticeText = noticePanel.findViewById(R.id.important_notice_text);
                int width = noticeText.getWidth();
                int horizontalPadding = noticeText.getPaddingLeft() + noticeText.getPaddingRight();
                // Uses the text color that updateColors last stored in suggestionLayout.
                noticeText.setTextColor(layout.textColor);
                noticeText.setText(notice);
                StripPanels stripPanels = stripLayout;
                // Hides every other panel, the more-suggestions panel included, and leaves only
                // the notice visible.
                stripPanels.wordsContainer.setVisibility(View.INVISIBLE);
                stripPanels.scrollView.setVisibility(View.INVISIBLE);
                stripPanels.leftPanel.setVisibility(View.INVISIBLE);
                stripPanels.rightPanel.setVisibility(View.INVISIBLE);
                stripPanels.noticeView.setVisibility(View.VISIBLE);
                stripPanels.morePanel.setVisibility(View.INVISIBLE);
                // Clicking the notice reaches onClick, which matches noticeView and opens the
                // panel dialog.
                noticePanel.setOnClickListener(this);
                return true;
            }
        }
    }

    /**
     * Does nothing when no theme is active. The expand and more panel backgrounds, the strip
     * buttons' text, the left and right icons and the suggestion text color all come from
     * ActiveTheme.current, chosen by theme id and mode.
     */
    public final void updateColors() {
        if (ActiveTheme.current != null) {

            // For ids 1998 and 1999, SRC paints the expand background wholly with the fill color,
            // ignoring its alpha, while SRC_IN keeps the more panel's shape and tints it with the
            // key fill color; other themes tint both with the panel color.
            if (getThemeId() == 1998 || getThemeId() == 1999) {
                expandLayout.getBackground().setColorFilter(ActiveTheme.current.fillColor, PorterDuff.Mode.SRC);
                moreLayout.getBackground().setColorFilter(ActiveTheme.current.getKeyFillColor(), PorterDuff.Mode.SRC_IN);
                moreLayout.invalidate();
            } else {
                expandLayout.getBackground().setColorFilter(ActiveTheme.current.panelColor, PorterDuff.Mode.SRC_IN);
                moreLayout.getBackground().setColorFilter(ActiveTheme.current.panelColor, PorterDuff.Mode.SRC_IN);
            }

            emojiButton.setTextColor(ActiveTheme.current.stripIconColor);
            clipboardButton.setTextColor(ActiveTheme.current.stripIconColor);
            textEditorButton.setTextColor(ActiveTheme.current.stripIconColor);
            int themeMode = getThemeMode();
            TextView leftIcon = this.iconLeft;
            TextView rightIcon = this.iconRight;
            // Mode 0: id 2 uses the text color, ids 3 and 7 the accent color, and any other id the
            // fill color, for both icons.
            if (themeMode == 0) {
                if (getThemeId() == 2) {
                    leftIcon.setTextColor(ActiveTheme.current.textColor);
                    rightIcon.setTextColor(ActiveTheme.current.textColor);
                } else if (getThemeId() == 3) {
                    leftIcon.setTextColor(ActiveTheme.current.accentColor);
                    rightIcon.setTextColor(ActiveTheme.current.accentColor);
                } else if (getThemeId() == 7) {
                    leftIcon.setTextColor(ActiveTheme.current.accentColor);
                    rightIcon.setTextColor(ActiveTheme.current.accentColor);
                } else {
                    leftIcon.setTextColor(ActiveTheme.current.fillColor);
                    rightIcon.setTextColor(ActiveTheme.current.fillColor);
                }
            } else if (themeMode == 1000 || themeMode == 5000) {
                if (getThemeId() == 1032 || getThemeId() == 1040) {
                    leftIcon.setTextColor(ActiveTheme.current.stripIconColor);
                    rightIcon.setTextColor(ActiveTheme.current.stripIconColor);
                } else {
                    leftIcon.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));

                    if (getThemeId() == 1998 || getThemeId() == 1999) {
                        rightIcon.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getKeyFillColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
                    } else {
                        rightIcon.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
                    }

                }
            } else if (themeMode == 2000) {
                leftIcon.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
                rightIcon.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
            } else if (themeMode == 3000) {
                if (getThemeId() == 3010) {
                    leftIcon.setTextColor(ActiveTheme.current.fillColor);
                    rightIcon.setTextColor(ActiveTheme.current.stripIconColor);
                } else {
                    leftIcon.setTextColor(ActiveTheme.current.fillColor);
                    rightIcon.setTextColor(ActiveTheme.current.fillColor);
                }
            } else {
                leftIcon.setTextColor(ActiveTheme.current.fillColor);
                rightIcon.setTextColor(ActiveTheme.current.fillColor);
            }
            numpadButton.setTextColor(ActiveTheme.current.stripIconColor);
            moreOptionsButton.setTextColor(ActiveTheme.current.stripIconColor);

            // Stored for showImportantNotice, which reads it when it shows a notice.
            suggestionLayout.textColor = ActiveTheme.current.textColor;
        }
    }


    /**
     * Showing makes the speech view visible and hides the word container, scroll view, side panels
     * and notice; hiding only hides the speech view and leaves the other panels as they are. The
     * more-suggestions panel is untouched either way.
     */
    public final void setStripVisible(boolean visible) {
        int suggestionsStripVisibility = visible ? View.VISIBLE : View.INVISIBLE;
        speechView.setVisibility(suggestionsStripVisibility);
        if (suggestionsStripVisibility == View.VISIBLE) {
            suggestionsContainer.setVisibility(View.INVISIBLE);
            scrollView.setVisibility(View.INVISIBLE);
            leftPanel.setVisibility(View.INVISIBLE);
            rightPanel.setVisibility(View.INVISIBLE);
            noticeView.setVisibility(View.INVISIBLE);
        }
    }


    public SpeechRecognizerView getRecognizerProgressView() {
        return (speechView != null) ? speechView : null;
    }

    @Override
    public final void onClick(View view) {
        FeedbackHelper.instance.giveKeyFeedback(this, -15);

        if (view == noticeView) {
            MainInputService service = ime;
            service.showDialog(new ShowPanelAction(service, service));
        } else if (view == moreLayout) {
            ime.onCodeInput(-7, -2, -2, false);
        } else if (view == emojiButton) {
            ime.onCodeInput(-11, -2, -2, false);
        } else if (view == clipboardButton) {
            ime.onCodeInput(-23, -2, -2, false);
        } else if (view == numpadButton) {
            ime.onCodeInput(-27, -2, -2, false);
        } else if (view == textEditorButton) {
            ime.onCodeInput(-24, -2, -2, false);
        } else if (view == moreOptionsButton) {
            ime.onCodeInput(-25, -2, -2, false);
        } else if (view == expandLayout) {
            ime.onCodeInput(-29, -2, -2, false);
            // Toggles between the two panels.
            if (moreSuggestionsPanel.getVisibility() == View.VISIBLE) {
                stripLayout.showSuggestions();
            } else {
                stripLayout.showMoreSuggestions();
            }
        } else {
            Object viewTag = view.getTag();
            // A String tag is typed as-is, and the strip is emptied afterwards.
            if (viewTag instanceof String) {
                ime.onTextInput((String) viewTag);
                clearSuggestions();
            } else if (viewTag instanceof Integer) {
                int indexInStrip = (Integer) viewTag;

                // Indexes past the current list are ignored, e.g. slot 5 while only 3 words are
                // shown.
                if (indexInStrip >= suggestions.items.size()) {
                    return;
                }

                SuggestedWord suggestion = suggestions.getItem(indexInStrip);

                MainInputService mainService = ime;
                CurrentSettings settings = mainService.settingsManager.settings;
                // The keyboard mode and the script id, -1 when no keyboard is current, go into the
                // event and into findWordSpan.
                int shiftMode = mainService.mKeyboardSwitcher.getKeyboardMode();

                Keyboard keyboard = mainService.mKeyboardSwitcher.getCurrentKeyboard();
                int scriptId = keyboard == null ? -1 : keyboard.info.elementId;

                InputLogic inputLogic = mainService.inputLogic;
                TextConnection connection = inputLogic.textInput;

                // In compose mode one of two things happens before the pick. With a composing word
                // or a phantom space, a Bengali-block pick may be learned as a mapping and the
                // composing word is cleared; otherwise the word around the cursor is rebuilt as
                // composing text.
                if (ComposeFlags.composeMode) {
                    if (!WordComposer.composingWord.isEmpty() || inputLogic.spaceState == InputLogic.SPACE_STATE_PHANTOM) {
                        // Learning needs a pick made only of Bengali-block characters and
                        // learnTransliteration turned on. Picks under 4 chars are always mapped;
                        // longer ones only when the composing word is at least half as long, e.g.
                        // a 6-char pick needs 3 typed chars.
                        if (suggestion.word.matches("[\\u0980-\\u09FF\u09e6-\u09ef]+") && settings.learnTransliteration) {
                            String selectedWord = suggestion.word;
                            if (selectedWord.length() < 4) {
                                ServiceLocator.databaseHelper.addMapping(WordComposer.composingWord, selectedWord);
                            } else if (WordComposer.composingWord.length() >= selectedWord.length() / 2) {
                                ServiceLocator.databaseHelper.addMapping(WordComposer.composingWord, selectedWord);
                            }
                        }
                        // Cleared whether or not a mapping was learned.
                        WordComposer.composingWord = "";
                    } else {
                        int cursorPosition = connection.cursorPos;
                        // Without a span, or when the word would reach back past the start of the
                        // text, no composing region is set up.
                        WordSpan span = connection.findWordSpan(settings.punctuation, scriptId);

                        if (span != null) {
                            int wordStartCursorPosition = span.start;
                            int wordEndCursorPosition = span.cursor;
                            int wordLength = wordEndCursorPosition - wordStartCursorPosition;

                            // Worked example: cursor 20 with span start 5, cursor 9 and end 12
                            // gives a word length of 4, a region from 16 to 23, and a request for
                            // 1031 chars before the cursor, the extra 1024 adding context for
                            // textBeforeComposing.
                            if (wordLength <= cursorPosition) {
                                int userInputStartIndex = cursorPosition - wordLength;
                                int composingEndIndex = span.end - span.cursor + cursorPosition;

                                CharSequence textBeforeCursor = connection.getTextBeforeCursor(composingEndIndex - userInputStartIndex + 1024);

                                StringBuilder textBefore = connection.textBeforeComposing;
                                textBefore.setLength(0);
                                if (!TextUtils.isEmpty(textBeforeCursor)) {
                                    int textBeforeCursorLength = textBeforeCursor.length();
                                    // Splits the fetched text: the last characters, as many as the
                                    // cursor lies past the region start, become composing text,
                                    // and the rest before them refills textBeforeComposing, which
                                    // was cleared above. The max keeps the split at zero when less
                                    // text came back.
                                    int userTypedTextLength = connection.cursorPos - userInputStartIndex;

                                    int spanIndex = Math.max(textBeforeCursorLength - userTypedTextLength, 0);
                                    CharSequence userTypedText = textBeforeCursor.subSequence(spanIndex, textBeforeCursorLength);

                                    connection.composingText.append(userTypedText);
                                    textBefore.append(textBeforeCursor.subSequence(0, spanIndex));
                                }

                                if (connection.isConnected()) {
                                    // Marks the same range in the editor only when an
                                    // InputConnection is live; the buffers above are updated
                                    // either way.
                                    connection.inputConnection.setComposingRegion(userInputStartIndex, composingEndIndex);
                                }
                            }
                        }
                    }
                }

                // The punctuation check uses the input logic's current list, not the list shown in
                // this view.
                SuggestionState currentSuggestions = inputLogic.suggestionState;

                String suggestedWord = suggestion.word;

                TimedInputEvent event;
                MainHandler handler = mainService.handler;

                // A single-character pick from a punctuation list goes through onInputEvent with
                // that char as the code. Every other pick is committed here.
                if (suggestedWord.length() != 1 || !(currentSuggestions instanceof PunctuationSuggestionState)) {
                    // The pick becomes a consumed TYPE_SUGGESTION event with code -1 that carries
                    // the suggestion, timed now with the current space state and keyboard mode.
                    InputEvent pickEvent = new InputEvent(InputEvent.TYPE_SUGGESTION, suggestion.word, -1, 0, -2, -2, suggestion, 0, null);
                    event = new TimedInputEvent(settings, pickEvent, SystemClock.uptimeMillis(), inputLogic.spaceState, shiftMode);
                    event.consumed = true;

                    String word = suggestion.word;

                    // Every edit in this branch sits inside one batch, and both sub-branches end
                    // it.
                    connection.beginBatchEdit();

                    // After a phantom space, a pick that is not a word separator, or that is
                    // listed in spaceBeforeCodes, first turns the phantom space into a real one;
                    // binarySearch needs spaceBeforeCodes sorted ascending. Nothing is promoted
                    // for an empty pick or when the composer state was restored.
                    if (InputLogic.SPACE_STATE_PHANTOM == inputLogic.spaceState) {
                        if (!suggestedWord.isEmpty() && !inputLogic.composer.stateRestored) {
                            int firstChar = Character.codePointAt(suggestedWord, 0);

                            if (!settings.punctuation.isWordSeparator(firstChar) || Arrays.binarySearch(settings.punctuation.spaceBeforeCodes, firstChar) >= 0) {
                                inputLogic.promotePhantomSpace(settings);
                            }
                        }
                    }

                    // Type 6 suggestions carry a CompletionInfo, which goes to the editor through
                    // commitCompletion rather than being committed as text.
                    if (suggestion.isType(6)) {

                        // The strip is emptied and the input marked completed before the text
                        // buffers change.
                        inputLogic.suggestionState = SuggestionState.EMPTY;

                        inputLogic.service.resetSuggestionStrip();
                        event.markStep(TimedInputEvent.STEP_SHIFT_NOW);
                        inputLogic.setCompleted(true);

                        CompletionInfo item = suggestion.completion;
                        CharSequence text = item.getText();
                        CharSequence wordToAppend = text != null ? text : "";

                        connection.textBeforeComposing.append(wordToAppend);
                        int cursorPositionBefore = connection.cursorPos;
                        int wordLength = wordToAppend.length();
                        StringBuilder composingText = connection.composingText;
                        // The cursor moves past the completion, less the composing text it
                        // replaces; e.g. cursor 10, a 5-char completion and 2 composing chars give
                        // 13. The selection end follows, and the composing text is dropped.
                        connection.selectionEnd = connection.cursorPos = cursorPositionBefore + wordLength - composingText.length();
                        composingText.setLength(0);
                        if (connection.isConnected()) {
                            connection.inputConnection.commitCompletion(item);
                        }

                        connection.endBatchEdit();
                    } else {
                        int directPick;
                        // directPick becomes 1 only when the suggestion has flag 0 or 10, kind is 25 and
                        // directCommit is on. In compose mode, pickCommitMode must also be "1".
                        // pickCommitMode must not be null, since equals is called on it.
                        if (!suggestion.isType(SuggestedWord.TYPE_TYPED) && !suggestion.isType(SuggestedWord.TYPE_MODEL) || suggestion.kind != SuggestedWord.KIND_COMPOSER || !inputLogic.options.directCommit
                                || !SettingsManager.INSTANCE.settings.pickCommitMode.equals("1") && ComposeFlags.composeMode) {
                            directPick = 0;
                        } else {
                            directPick = 1;
                        }

                        // Compose mode may first learn the pick as a user word, then clears the
                        // strip before committing.
                        if (ComposeFlags.composeMode) {
                            boolean matches = suggestion.toString().matches("[\\u0980-\\u09FF\u09e6-\u09ef]+");
                            final BornoIME bornoIME = inputLogic.ime;
                            // Learning needs a Bengali-block word, a nonempty composed buffer and
                            // a locale. Words under 3 chars are added; longer ones need at least
                            // half the typed length plus one, e.g. 8 typed chars need a 5-char
                            // word. User words are reloaded whenever the word is nonempty, added
                            // or not.
                            if (matches && ComposeBuffers.composed.length() != 0) {
                                if (!TextUtils.isEmpty(word)) {
                                    final Locale language = settings.locale;
                                    if (language != null) {
                                        if (ComposeFlags.composeMode) {
                                            if (word.length() < 3) {
                                                WordUpdater.addWord(bornoIME, word, language);
                                            } else if (word.length() >= ComposeBuffers.typed.length() / 2 + 1) {
                                                WordUpdater.addWord(bornoIME, word, language);
                                            }
                                        }
                                    }
                                    inputLogic.dictionaries.reloadUserWords(settings.locale);
                                }
                            }
                            clearSuggestions();
                            // With directPick == 1 in compose mode, the word is committed here only if it
                            // matches the ASCII/Bengali-digit pattern; otherwise nothing is
                            // committed in this branch.
                            if (directPick == 0) {
                                inputLogic.commit(settings, suggestedWord, 1, "");
                            } else if (suggestion.toString().matches("^[-a-zA-Z0-9\u09e6-\u09ef._$\u09f3]+")) {
                                inputLogic.commit(settings, suggestedWord, 1, "");
                            }
                        } else {
                            // Outside compose mode, every pick that is not a completion is
                            // committed.
                            inputLogic.commit(settings, suggestedWord, 1, "");
                        }

                        connection.endBatchEdit();
                        // The batch ends before the follow-up steps, and lastCommitted is marked
                        // inactive after every such commit.
                        inputLogic.lastCommitted.active = false;


                        // Without automatic space insertion the pick leaves a phantom space state,
                        // so the promotion check above applies to the next pick.
                        if (!settings.insertSpaceAfterPick) {
                            inputLogic.spaceState = InputLogic.SPACE_STATE_PHANTOM;
                        }

                        event.markStep(TimedInputEvent.STEP_SHIFT_NOW);
                        // A direct pick is reported at once through onWordPicked; any other pick
                        // posts message 2 after the handler's delay.
                        if (directPick != 0) {
                            inputLogic.service.onWordPicked(suggestedWord, true);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(2, 0, 0), handler.delayMillis);
                        }

                        // With automatic spacing on and no composing text left, the input logic is
                        // reset and a space, code 32, is sent.
                        if (settings.insertSpaceAfterPick && !connection.hasComposingText()) {
                            inputLogic.reset();
                            inputLogic.sendKey(settings, 32);
                        }
                    }
                } else {
                    // Here the event comes back from onInputEvent instead of being built above,
                    // with the character itself as the code.
                    event = inputLogic.onInputEvent(settings, new InputEvent(InputEvent.TYPE_SUGGESTION, suggestion.word, suggestedWord.charAt(0), 0, -2, -2, suggestion, 0, null), shiftMode, scriptId, handler);
                }

                // Both branches end by handing their event to the service.
                mainService.handleKeyEventResult(event);


                // When this flag is set, the current keyboard is replaced by its derive(0) form
                // after every pick.
                if (ComposeFlags.resetKeyboardAfterPick) {
                    KeyboardViewManager mKeyboardSwitcher = mainService.mKeyboardSwitcher;
                    mKeyboardSwitcher.showKeyboard(mKeyboardSwitcher.getCurrentKeyboard().derive(0));
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onLongClick(View selectedView) {
        FeedbackHelper.instance.giveKeyFeedback(this, -1);
        Object tag = selectedView.getTag();

        if (tag instanceof Integer) {
            int indexInStrip = (Integer) tag;

            if (indexInStrip >= this.suggestions.items.size()) {
                return false;
            }

            SuggestedWord suggestion = this.suggestions.getItem(indexInStrip);

            MainInputService service = this.ime;

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(service, R.style.AlertDialogTheme_Dark), 0);

            builder.setMessage(service.getString(R.string.delete_dictionary_word));
            builder.setTitle(service.getString(R.string.are_you_sure_to_delete_dictionary_word));

            builder.setPositiveButton(service.getString(R.string.yes), new WordDeleteListener(service, suggestion));
            builder.setNegativeButton(service.getString(R.string.no), new NoOpClickListener());

            service.showDialog(builder.create());
        }
        return true;
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldw <= 0 && w > 0) {
            showImportantNotice();
        }
    }

    /**
     * Shrinks the row height so the bottom padding plus all rows fit in remainingHeight, and
     * changes nothing when they already fit. E.g. 3 rows of 40 with padding 10 need 130; with 100
     * available, rows become (100 - 10) / 3 = 30. The integer division rounds down, and rowCount
     * must be nonzero when the rows overflow.
     */
    public void setMoreSuggestionsHeight(int remainingHeight) {
        SuggestionLayout wordLayout = suggestionLayout;
        int rowHeight = wordLayout.rowHeight;
        int rowCount = wordLayout.rowCount;
        int bottomPadding = wordLayout.bottomPadding;
        int lastRowBottomY = bottomPadding + rowHeight * rowCount;
        if (lastRowBottomY > remainingHeight) {
            // Readjust row height.
            wordLayout.rowHeight = (remainingHeight - bottomPadding) / rowCount;
        }
    }
}
