/*
 * Owns the input method's view tree and decides which panel fills the keyboard area: the key
 * layout, a numeric side panel, emoji palettes, clipboard, text editor or more-options panel.
 * createInputView inflates the tree and caches its child views in fields. loadKeyboard builds the
 * layout set that showKeyboard and the panels read from, and each show method hides the other
 * panels before sizing its own to the container's current height. Colours flow from the shared
 * ActiveTheme.current into the views, and the dynamic-colour paths also write colours back into
 * it. Preference changes come in through onSharedPreferenceChanged, and key events drive the
 * shared InputState through onKeyInput.
 */
package com.dorranix.inputmethod.keyboard;

import app.color.ContrastUtils;
import internal.InputState;
import internal.KeyDrawParams;
import internal.KeyPreviewCache;
import internal.KeyPreviewParams;
import internal.KeyVisualAttributes;
import internal.KeyboardIcons;
import internal.LocaleResources;
import internal.SavedKeyboardState;
import internal.ShiftState;
import common.LocaleUtils;
import app.ngram.StyleAttributes;
import tasks.IndexedRunnable;
import emoji.ui.AsyncLoadTask;
import app.storage.ThemeDatabaseHelper;
import app.keyboard.settings.CurrentSettings;
import app.keyboard.settings.SettingsManager;
import app.theme2.ActiveTheme;
import app.theme2.AdaptiveTheme;
import app.theme2.KeyBackgrounds;
import app.theme2.KeyboardTheme;
import theme.SystemTheme;
import seed.SeedColor;
import accessibility.Accessibility;
import accessibility.Tooltip;
import event.InputEvent;
import com.dorranix.inputmethod.main.KeyboardSubtype;
import com.dorranix.inputmethod.main.MainInputService;
import com.dorranix.inputmethod.main.SubtypeManager;
import com.dorranix.inputmethod.main.utils.Listener;
import com.dorranix.inputmethod.main.utils.LocaleFormatUtils;
import com.dorranix.inputmethod.main.utils.ScreenUtils;
import com.dorranix.inputmethod.main.utils.SubtypeUtils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorranix.borno.clipboard.ClipboardView;
import com.dorranix.borno.keyboard.KeyboardFrame;
import com.dorranix.borno.keyboard.KeyboardFrameBitmap;
import com.dorranix.borno.keyboard.MoreOptions;
import com.dorranix.borno.keyboard.OneHandedMode;
import com.dorranix.borno.keyboard.TextEditor;
import com.dorranix.inputmethod.keyboard.emoji.EmojiPalettesView;
import com.dorranix.inputmethod.main.InputView;
import com.dorranix.inputmethod.main.suggestions.SuggestionStripView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * INSTANCE is the single shared manager. The view fields are filled by createInputView, and each
 * panel field stays null until its show method first inflates that panel into keyboardContainer.
 */
public final class KeyboardViewManager implements Listener, SharedPreferences.OnSharedPreferenceChangeListener {
   /**
    * Created eagerly when the class loads. The constructor sets only the gradient, the locale
    * texts and the added-views list, so every other field starts null, false or 0.
    */
   public static final KeyboardViewManager INSTANCE = new KeyboardViewManager();
   public final GradientDrawable gradient;
   public final LocaleResources localeResources;
   /**
    * Views this class has placed in the keyboard tree: the key view and each panel after its first
    * inflation. createInputView removes the panels, clears the list and then refills it for the
    * new tree.
    */
   public final Vector addedViews;
   public SharedPreferences preferences;
   public MainInputService ime;
   public ThemeDatabaseHelper dbHelper;
   /**
    * Layout set built by loadKeyboard and read through getLayout(elementId). Layout 0 supplies the
    * space icon for the emoji panel, and layout 27 is the one shown with the numeric side panel.
    */
   public ServiceLocator layoutSet;
   public MainKeyboardView mainKeyboardView;
   public InputView inputView;
   public InputState inputState;
   public ClipboardView clipboardView;
   public SubtypeManager subtypeManager;
   public EmojiPalettesView emojiPalettes;
   /**
    * Last theme configuration given to applyTheme(Context, ThemeConfig). It is compared with
    * equals so that an unchanged theme does not rebuild the themed context.
    */
   public ThemeConfig currentTheme;
   public TextEditor textEditor;
   public ViewStub panelStub;
   public ScrollView scrollPanel;
   public LinearLayout keyboardContainer;
   public View keyboardHolder;
   public SuggestionStripView suggestionStrip;
   public KeyboardFrame keyboardFrame;
   public KeyboardFrameBitmap keyboardFrameBitmap;
   public OneHandedMode oneHandedMode;
   public MoreOptions moreOptions;
   /**
    * Colour resource chosen by applyDynamicColors for the light and dark night modes. In any other
    * night mode it keeps its earlier value, which is 0 before the first assignment.
    */
   public int backgroundColorRes;
   /**
    * Remembered from createInputView so the emoji palettes, which are inflated later, get the same
    * drawing mode as the key view.
    */
   public boolean hardwareAccelerated;
   /**
    * Base context wrapped in the current theme's style. Inflations and resource lookups go through
    * it, directly or through the input view's context, so applyTheme must set it before
    * loadKeyboard or any show method runs.
    */
   public ContextThemeWrapper themedContext;

   public KeyboardViewManager() {
      this.gradient = new GradientDrawable();
      this.localeResources = new LocaleResources();
      this.addedViews = new Vector();
   }

   /**
    * A colour counts as dark when its luminance from ContrastUtils is below 0.5. A value of
    * exactly 0.5 counts as light.
    */
   public static boolean isDarkColor(int color) {
      return ContrastUtils.luminance(color) < 0.5D;
   }

   /**
    * Shows layout 27 together with the numeric side panel. If layout 27 is already shown, the call
    * only sends code -14 through the service's onCodeInput; onKeyInput treats that same code as a
    * switch back to the alphabet.
    */
   public final void showSymbolPanel() {
      if (this.getCurrentKeyboard().info.elementId == 27) {
         this.ime.onCodeInput(-14, -2, -2, false);
         return;
      }
      // showKeyboard must run first, because the sizes below read the keyboard it installs. It
      // hides the panel stub for every id except 27, so the stub here still has the visibility it
      // had before.
      this.showKeyboard(this.layoutSet.getLayout(27));
      ViewGroup.LayoutParams layoutParams = this.panelStub.getLayoutParams();
      // The panel covers the keyboard's bounds, less 4 pixels of height. A keyboard with top 10
      // and bottom 610 gives 610 - 10 - 4 = 596 pixels. The width is the full right minus left.
      layoutParams.height = this.getCurrentKeyboard().bottom - this.getCurrentKeyboard().top - 4;
      layoutParams.width = this.getCurrentKeyboard().right - this.getCurrentKeyboard().left;
      this.panelStub.setLayoutParams(layoutParams);
      // The panel is placed below the strip, offset by the keyboard's own top and left edges; the
      // left one from where the layout puts it, beside a one-handed handle on the left.
      this.scrollPanel.setY(this.themedContext.getResources().getDimensionPixelSize(R.dimen.config_suggestions_strip_height) + this.getCurrentKeyboard().top);
      this.scrollPanel.setTranslationX(this.getCurrentKeyboard().left);
      TextView plusButton = this.scrollPanel.findViewById(R.id.numpad_key_plus);
      TextView minusButton = this.scrollPanel.findViewById(R.id.numpad_key_minus);
      TextView multiplyButton = this.scrollPanel.findViewById(R.id.numpad_key_star);
      TextView divideButton = this.scrollPanel.findViewById(R.id.numpad_key_slash);
      TextView openParenButton = this.scrollPanel.findViewById(R.id.numpad_key_open);
      TextView closeParenButton = this.scrollPanel.findViewById(R.id.numpad_key_close);
      TextView hashButton = this.scrollPanel.findViewById(R.id.numpad_key_hash);
      // Background by theme id: 1032 gets the action-key background, ids of 2000 and above get the
      // delete-key style from settings, and all other ids get the enter-key background.
      if (this.getThemeId().intValue() == 1032) {
         this.scrollPanel.setBackground(KeyBackgrounds.createActionKeyBackground());
      } else if (this.getThemeId().intValue() >= 2000) {
         this.scrollPanel.setBackground(KeyBackgrounds.createDeleteKeyBackground(SettingsManager.INSTANCE.settings.deleteKeyStyle));
      } else {
         this.scrollPanel.setBackground(KeyBackgrounds.createEnterKeyBackground());
      }

      // All seven operator labels read the text colour of the active theme, so ActiveTheme.current
      // must be loaded before this method is called.
      plusButton.setTextColor(ActiveTheme.current.textColor);
      minusButton.setTextColor(ActiveTheme.current.textColor);
      multiplyButton.setTextColor(ActiveTheme.current.textColor);
      divideButton.setTextColor(ActiveTheme.current.textColor);
      openParenButton.setTextColor(ActiveTheme.current.textColor);
      closeParenButton.setTextColor(ActiveTheme.current.textColor);
      hashButton.setTextColor(ActiveTheme.current.textColor);
      // Each button sends the ASCII code of its label: 43 '+', 45 '-', 42 '*', 47 '/', 40 '(', 41
      // ')' and 35 '#'.
      this.bindPanelButton(plusButton, 43);
      this.bindPanelButton(minusButton, 45);
      this.bindPanelButton(multiplyButton, 42);
      this.bindPanelButton(divideButton, 47);
      this.bindPanelButton(openParenButton, 40);
      this.bindPanelButton(closeParenButton, 41);
      this.bindPanelButton(hashButton, 35);
      // The panel is made visible only after it has been sized, placed, coloured and bound. The
      // strip layout is refreshed last.
      this.panelStub.setVisibility(View.VISIBLE);
      this.suggestionStrip.stripLayout.refresh();
   }

   /**
    * Reads the "padding" preference. Modes 1 and 2 each pad one side of the keyboard holder and
    * dock the handle on that side. Any other value clears all padding and hides the handle. In
    * modes 1 and 2 the strip gets right padding, and the frame gets the negative of that value, so
    * it reaches under the handle.
    */
   public final void updateOneHandedMode() {
      SharedPreferences prefs = this.preferences;
      boolean isOldApi = SettingsManager.isOldApi;
      int paddingMode = prefs.getInt("padding", 0);
      this.oneHandedMode.setVisibility(View.VISIBLE);
      Resources resources = this.themedContext.getResources();
      this.oneHandedMode.setPaddingMode(paddingMode);
      this.oneHandedMode.setOneHandListener(this.ime);
      // The handle height is the keyboard height plus one strip height, or two strip heights when
      // doubledPadding is on. A 600-pixel keyboard with a 48-pixel strip gives 648, or 696 when
      // doubled.
      int height = ScreenUtils.getKeyboardHeight(this.themedContext.getResources()) + (SettingsManager.INSTANCE.settings.doubledPadding
              ? (int)this.themedContext.getResources().getDimension(R.dimen.config_suggestions_strip_height) * 2 : (int)this.themedContext.getResources().getDimension(R.dimen.config_suggestions_strip_height));
      SharedPreferences paddingPrefs = this.preferences;
      int widthPixels = resources.getDisplayMetrics().widthPixels;

      int paddingPercent;
      // The width percentage may be stored as an int or as a float. A stored float makes getInt
      // throw ClassCastException, so it is read again with getFloat and truncated: 27.9 becomes
      // 27. A missing value defaults to 20.
      try {
         paddingPercent = paddingPrefs.getInt("padding_value", 20);
      } catch (ClassCastException e) {
         paddingPercent = (int)paddingPrefs.getFloat("padding_value", 20.0F);
      }

      // Integer arithmetic that multiplies before dividing, so small percentages are not lost.
      // Example: 20 percent of a 1080-pixel screen is 20 * 1080 / 100 = 216 pixels.
      int width = paddingPercent * widthPixels / 100;
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.oneHandedMode.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = height;
      if (paddingMode == 2) {
         // In mode 2 the same padding from getPaddingForModeTwo goes to the holder's right, the
         // strip's right and, negated, the frame's right. The handle is docked bottom-right.
         this.keyboardHolder.setPadding(0, 0, SettingsManager.getPaddingForModeTwo(this.preferences, resources), 0);
         layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
         this.suggestionStrip.setPadding(0, 0, SettingsManager.getPaddingForModeTwo(this.preferences, resources), 0);
         this.keyboardFrame.setPadding(0, 0, -SettingsManager.getPaddingForModeTwo(this.preferences, resources), 0);
      } else if (paddingMode == 1) {
         // Mode 1 pads the holder on the left but the strip on the right, both by
         // getPaddingForModeOne. The handle is docked bottom-left.
         this.keyboardHolder.setPadding(SettingsManager.getPaddingForModeOne(this.preferences, resources), 0, 0, 0);
         layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
         this.suggestionStrip.setPadding(0, 0, SettingsManager.getPaddingForModeOne(this.preferences, resources), 0);
         this.keyboardFrame.setPadding(0, 0, -SettingsManager.getPaddingForModeOne(this.preferences, resources), 0);
      } else {
         // Only this default branch clears the handle's own padding; modes 1 and 2 leave it as it
         // was.
         this.oneHandedMode.setPadding(0, 0, 0, 0);
         this.keyboardHolder.setPadding(0, 0, 0, 0);
         layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
         this.suggestionStrip.setPadding(0, 0, 0, 0);
         this.keyboardFrame.setPadding(0, 0, 0, 0);
         layoutParams.width = 0;
         layoutParams.height = 0;
         this.oneHandedMode.setVisibility(View.GONE);
      }

      this.oneHandedMode.setLayoutParams(layoutParams);
      // A new width beside the handle (one-handed mode on or off) lays the keys out again, in the
      // layout or panel shown now.
      Keyboard shown = this.getCurrentKeyboard();
      // The state is saved into inputState.savedState before the rebuild. If no keyboard is shown
      // yet, both the save and the reload are skipped. When the width is unchanged the layout is
      // not rebuilt, so repeated padding updates are cheap.
      if (shown != null && shown.width != this.getKeyboardWidth()) {
         this.saveKeyboardState();
         this.loadKeyboard(this.ime.getCurrentInputEditorInfo(), this.ime.settingsManager.settings, this.ime.getAutoCapsFlags(), this.ime.inputLogic.getRecapitalizeMode());
      }
   }

   /** The keys' width: the window's, less the one-handed padding of either side. */
   public final int getKeyboardWidth() {
      Resources resources = this.themedContext.getResources();
      // Example: a 1080-pixel maximum with 216 pixels of mode-one padding and none for mode two
      // leaves 864 pixels for the keys.
      return this.ime.getMaxWidth() - SettingsManager.getPaddingForModeOne(this.preferences, resources) - SettingsManager.getPaddingForModeTwo(this.preferences, resources);
   }

   /**
    * Hides the emoji, more-options and clipboard panels and the key view. Inflates the text editor
    * once and reuses it afterwards, then sizes, themes and pads it like the other panels.
    */
   public final void showTextEditor() {
      View palettes = this.emojiPalettes;
      if (palettes != null) {
         palettes.setVisibility(View.GONE);
      }
      View options = this.moreOptions;
      if (options != null) {
         options.setVisibility(View.GONE);
      }
      ClipboardView clipboard = this.clipboardView;
      if (clipboard != null) {
         clipboard.setVisibility(View.GONE);
      }
      this.mainKeyboardView.setVisibility(View.GONE);
      TextEditor editor = this.textEditor;
      if (editor == null) {
         // Inflated with no parent, so the container's addView below supplies the layout params
         // that are then cast to LinearLayout.LayoutParams.
         editor = (TextEditor)LayoutInflater.from(this.inputView.getContext()).inflate(R.layout.text_editor, null, false);
         ViewGroup container = this.keyboardContainer;
         // Inserted at childCount - 1, just before the container's last child. All four panels use
         // this slot.
         container.addView(editor, container.getChildCount() - 1);
         editor.setKeyboardActionListener(this.ime);
         editor.setTextFunctionsListener(this.ime);
         // Recorded in addedViews so that createInputView can drop the editor when it builds a new
         // tree.
         this.addedViews.add(editor);
      }
      this.textEditor = editor;
      this.keyboardHolder.setVisibility(View.GONE);
      this.textEditor.setVisibility(View.VISIBLE);
      TextEditor shownEditor = this.textEditor;
      // The height is read from the container without waiting for a new layout pass, so the editor
      // takes the height the keyboard area last had. Before the first layout pass getHeight
      // returns 0.
      shownEditor.panelHeight = this.keyboardContainer.getHeight();
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)shownEditor.getLayoutParams();
      layoutParams.height = shownEditor.panelHeight;
      shownEditor.setLayoutParams(layoutParams);
      shownEditor.applyTheme();
      this.textEditor.resetSelection();
      this.textEditor.applyTheme();
      // Padding and handle colours follow the one-handed setting, the same way as for the other
      // panels.
      this.applyPanelPadding(this.textEditor);
   }

   public final void applyTheme(boolean fullRefresh, boolean colorsChanged) {
      this.isCustomTheme();
      // A full refresh rebuilds the background, the strip colours and the keys. A colour-only
      // change redraws just the keys and the strip. Both paths, and a call with no change, end by
      // refreshing the input view when there is one.
      if (fullRefresh && this.mainKeyboardView != null) {
         // Background first, then strip colours, then the strip background from
         // updateBackgroundColor. The keys are redrawn and the view reset after the colours are in
         // place.
         this.applyKeyboardBackground();
         this.suggestionStrip.updateColors();
         this.updateBackgroundColor();
         this.mainKeyboardView.refreshKeyboard(true);
         this.mainKeyboardView.reset();
         // A static reset on MainKeyboardView, run after the instance reset.
         MainKeyboardView.resetAll();
      } else if (!fullRefresh && colorsChanged && this.mainKeyboardView != null) {
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.ime);
         boolean isOldApi = SettingsManager.isOldApi;
         prefs.getBoolean("current_flat_theme", false);
         PreferenceManager.getDefaultSharedPreferences(this.ime).getBoolean("current_modern_theme", true);
         this.mainKeyboardView.refreshKeyboard(true);
         this.suggestionStrip.updateColors();
      }

      // The theme screens call this also while no keyboard has been created.
      if (this.ime != null) {
         this.ime.refreshInputView();
      }
   }

   /**
    * Returns false and does nothing when a themed context exists and the config equals the stored
    * one. Otherwise it stores the config, wraps baseContext in the config's themeId style and
    * calls ServiceLocator.reset. The first call returns true because themedContext starts null.
    */
   public final boolean applyTheme(Context baseContext, ThemeConfig themeConfig) {
      boolean changed;
      if (this.themedContext != null && themeConfig.equals(this.currentTheme)) {
         changed = false;
      } else {
         this.currentTheme = themeConfig;
         this.themedContext = new ContextThemeWrapper(baseContext, themeConfig.themeId);
         changed = true;
         ServiceLocator.reset();
      }

      return changed;
   }

   /**
    * Read from the service's default preferences on each call, so ime must be set. The clipboard
    * and numeric-panel code call it several times within one branch.
    */
   public final Integer getThemeId() {
      return SettingsManager.getThemeId(PreferenceManager.getDefaultSharedPreferences(this.ime));
   }

   /**
    * The strip takes the theme's strip colour unless the theme mode is 0 or the theme id is 1. In
    * those cases its background is left as it was.
    */
   public final void updateBackgroundColor() {
      if (this.getThemeMode().intValue() != 0 && this.getThemeId().intValue() != 1) {
         this.suggestionStrip.setBackgroundColor(ActiveTheme.current.getStripColor());
      }

   }

   /**
    * The background type comes from backgroundKind. Types 1 and 6 use a flat key colour and also
    * colour the navigation bar. Type 2 uses a top-to-bottom gradient. Types 3 and 4 load
    * asynchronously. Type 5 uses the plain key colour. Any other value leaves the background
    * unchanged.
    */
   public final void applyKeyboardBackground() {
      KeyboardTheme theme = ActiveTheme.current;
      int backgroundType = theme.backgroundKind;
      if (backgroundType != 1 && backgroundType != 6) {
         if (backgroundType == 2) {
            View container = this.keyboardContainer;
            // The single gradient drawable built in the constructor is reused, so each call
            // replaces its colours in place instead of allocating a new drawable.
            int[] colors = new int[]{theme.gradientStartColor, theme.gradientEndColor};
            GradientDrawable drawable = this.gradient;
            drawable.setColors(colors);
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            container.setBackground(drawable);
         } else if (backgroundType == 3) {
            (new AsyncLoadTask(this, 1, ActiveTheme.current.imagePath)).execute(new Void[0]);
         } else if (backgroundType == 4) {
            (new AsyncLoadTask(this, 1, ActiveTheme.current.imagePath)).execute(new Void[0]);
         } else if (backgroundType == 5) {
            int keyColor = theme.getKeyboardColor();
            this.keyboardContainer.setBackgroundColor(keyColor);
         }
      } else {
         // The container always takes the flat keyboard colour. When the flat-theme preference is
         // on, the navigation bar and saved colour use keyFillColor instead.
         int keyColor = theme.getKeyboardColor();
         this.keyboardContainer.setBackgroundColor(keyColor);
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.ime);
         boolean isOldApi = SettingsManager.isOldApi;
         if (prefs.getBoolean("current_flat_theme", false)) {
            keyColor = ActiveTheme.current.keyFillColor;
         }

         int styleId = ActiveTheme.current.styleId;
         // Styles 1998 and 1999 skip the navigation bar and saved colour here. showKeyboard sets
         // both for style 1999 from its seed palette, and applyDynamicColors saves the colour for
         // style 1998.
         if (styleId != 1998 && styleId != 1999) {
            this.setNavigationBarColor(keyColor);
            SettingsManager.saveThemeColor(this.preferences, keyColor);
         }
      }

   }

   /**
    * Overlays black with alpha 255 minus the argument, using SRC_OVER. An argument of 255 gives a
    * fully transparent tint, and 0 gives opaque black. The argument is meant to lie between 0 and
    * 255.
    */
   public final void applyFrameDim(int alpha) {
      this.keyboardFrameBitmap.setColorFilter(Color.argb(255 - alpha, 0, 0, 0), PorterDuff.Mode.SRC_OVER);
      this.keyboardFrameBitmap.getBackground();
   }

   /**
    * INVISIBLE keeps the numeric panel's space in the layout, whereas GONE would release it.
    */
   public final void hideScrollPanel() {
      View panel = this.scrollPanel;
      if (panel != null) {
         panel.setVisibility(View.INVISIBLE);
      }
   }

   /**
    * Returns null before createInputView runs, or while the key view holds no keyboard.
    * getKeyboardMode and saveKeyboardState handle that null.
    */
   public final Keyboard getCurrentKeyboard() {
      MainKeyboardView keyboardView = this.mainKeyboardView;
      if (keyboardView != null) {
         return keyboardView.getKeyboard();
      }
      return null;
   }

   public final int getKeyboardMode() {
      Keyboard keyboard = this.getCurrentKeyboard();
      // Element id to mode: 1 gives 1, 2 gives 5, 3 or 4 give 3, and any other id, or no keyboard
      // at all, gives 0.
      return keyboard == null ? 0 : (keyboard.info.elementId != 1 ? (keyboard.info.elementId != 2 ? (keyboard.info.elementId != 3 && keyboard.info.elementId != 4 ? 0 : 3) : 5) : 1);
   }

   /**
    * Internal theme id from preferences. Callers compare it with 0 and with the multiples of 1000
    * up to 5000.
    */
   public final Integer getThemeMode() {
      return SettingsManager.getInternalThemeId(PreferenceManager.getDefaultSharedPreferences(this.ime));
   }

   /**
    * Runs only on API level S and above, and only for style 1998. It fills the active theme from
    * the system palette colour resources and then repaints the strip and key backgrounds. The
    * defaults set before the style check survive only when the night mode is neither NO nor YES.
    */
   public final void applyDynamicColors() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         int darkColorRes = android.R.color.system_neutral2_0;
         int textColorRes = this.getContrastColorRes(android.R.color.system_neutral2_0);
         int strokeColorRes = this.getContrastColorRes(android.R.color.system_accent1_100);
         int panelColorRes = android.R.color.system_accent1_200;
         int accentColorRes = this.getContrastColorRes(android.R.color.system_accent1_200);
         KeyboardTheme theme = ActiveTheme.current;
         if (theme != null && theme.styleId == 1998) {
            // The masked uiMode is compared with 16 (UI_MODE_NIGHT_NO) and 32 (UI_MODE_NIGHT_YES).
            // The undefined value 0 takes the innermost branch, which does not assign
            // backgroundColorRes.
            int nightMode = this.themedContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            int iconColorRes;
            int pressedColorRes;
            int shadowColorRes;
            int plainColorRes;
            int fillColorRes;
            if (nightMode != 16) {
               if (nightMode != 32) {
                  iconColorRes = android.R.color.system_accent1_100;
                  pressedColorRes = android.R.color.system_neutral2_800;
                  shadowColorRes = android.R.color.system_accent1_100;
                  plainColorRes = android.R.color.system_neutral2_0;
                  fillColorRes = android.R.color.system_accent1_200;
               } else {
                  this.backgroundColorRes = android.R.color.system_neutral1_900;
                  darkColorRes = android.R.color.system_neutral1_800;
                  textColorRes = this.getContrastColorRes(android.R.color.system_neutral1_800);
                  shadowColorRes = android.R.color.system_neutral1_700;
                  strokeColorRes = this.getContrastColorRes(android.R.color.system_neutral1_700);
                  accentColorRes = this.getContrastColorRes(android.R.color.system_accent1_100);
                  pressedColorRes = android.R.color.system_neutral2_10;
                  fillColorRes = android.R.color.system_accent1_100;
                  iconColorRes = android.R.color.system_accent1_200;
                  plainColorRes = android.R.color.system_neutral1_800;
                  panelColorRes = android.R.color.system_neutral1_800;
               }
            } else {
               this.backgroundColorRes = android.R.color.system_neutral1_50;
               plainColorRes = android.R.color.system_neutral1_10;
               textColorRes = this.getContrastColorRes(android.R.color.system_neutral1_10);
               shadowColorRes = android.R.color.system_accent2_100;
               strokeColorRes = this.getContrastColorRes(android.R.color.system_accent2_100);
               accentColorRes = this.getContrastColorRes(android.R.color.system_accent1_200);
               pressedColorRes = android.R.color.system_neutral2_800;
               fillColorRes = android.R.color.system_accent1_200;
               iconColorRes = android.R.color.system_accent1_200;
               panelColorRes = android.R.color.system_neutral2_0;
               darkColorRes = android.R.color.system_neutral1_10;
            }

            // These writes go into the shared theme object, so any view that later reads
            // ActiveTheme.current sees them. keyPressedColor reuses the fill resource, and the
            // saved theme colour is the same as the container background.
            ActiveTheme.current.primaryColor = this.themedContext.getResources().getColor(this.backgroundColorRes);
            this.keyboardContainer.setBackgroundColor(this.themedContext.getResources().getColor(this.backgroundColorRes));
            SettingsManager.saveThemeColor(this.preferences, this.themedContext.getResources().getColor(this.backgroundColorRes));
            ActiveTheme.current.keyFillColor = this.themedContext.getResources().getColor(darkColorRes);
            ActiveTheme.current.plainColor = this.themedContext.getResources().getColor(plainColorRes);
            ActiveTheme.current.textColor = this.themedContext.getResources().getColor(textColorRes);
            ActiveTheme.current.functionLabelColor = this.themedContext.getResources().getColor(strokeColorRes);
            ActiveTheme.current.accentColor = this.themedContext.getResources().getColor(accentColorRes);
            ActiveTheme.current.functionKeyColor = this.themedContext.getResources().getColor(shadowColorRes);
            ActiveTheme.current.fillColor = this.themedContext.getResources().getColor(fillColorRes);
            ActiveTheme.current.stripIconColor = this.themedContext.getResources().getColor(pressedColorRes);
            ActiveTheme.current.iconColor = this.themedContext.getResources().getColor(iconColorRes);
            ActiveTheme.current.panelColor = this.themedContext.getColor(panelColorRes);
            ActiveTheme.current.keyPressedColor = this.themedContext.getResources().getColor(fillColorRes);
            // The strip and key backgrounds are refreshed only after every theme field has been
            // written.
            this.suggestionStrip.updateColors();
            KeyBackgrounds.applyKeyboardTheme();
         }
      }

   }

   public final boolean isCustomTheme() {
      boolean custom;
      // Returns true for theme mode 0 and for 1000, 2000, 3000, 4000 or 5000. Each comparison
      // unboxes a fresh Integer from getThemeMode, which reads preferences again every time.
      if (this.getThemeMode() != 1000 && this.getThemeMode() != 2000 && this.getThemeMode() != 3000 && this.getThemeMode() != 4000 && this.getThemeMode() != 5000 && this.getThemeMode() != 0) {
         custom = false;
      } else {
         custom = true;
      }

      return custom;
   }

   public final boolean isEmojiPanelShown() {
      EmojiPalettesView palettes = this.emojiPalettes;
      boolean shown;
      // View.isShown is true only when the view and all its ancestors are visible and it is
      // attached to a window. A palette left VISIBLE inside a hidden tree therefore counts as not
      // shown.
      if (palettes != null && palettes.isShown()) {
         shown = true;
      } else {
         shown = false;
      }

      return shown;
   }

   /**
    * Builds a new layout set for the editor. The size comes from getKeyboardWidth and ScreenUtils.
    * The language-switch, emoji and clipboard key flags come from the service's settings, and the
    * remaining flags from the settings argument. After the build, the input state is notified and
    * the locale texts are switched to the current locale.
    */
   public final void loadKeyboard(EditorInfo editorInfo, CurrentSettings settings, int autoCapsFlags, int recapitalizeMode) {
      LayoutBuilder builder = new LayoutBuilder(this.themedContext, editorInfo);
      Resources resources = this.themedContext.getResources();
      int maxWidth = this.getKeyboardWidth();
      int keyboardHeight = ScreenUtils.getKeyboardHeight(resources);
      LayoutBuilderParams params = builder.params;
      params.keyboardWidth = maxWidth;
      params.keyboardHeight = keyboardHeight;
      SubtypeManager subtypes = this.subtypeManager;
      // A non-null forced subtype overrides the manager's current subtype for this build.
      KeyboardSubtype subtype = SubtypeManager.forcedSubtype;
      if (subtype == null) {
         subtype = subtypes.currentSubtype;
      }
      builder.setSubtype(subtype);
      params.numberRowEnabled = settings.numberRowEnabled;
      MainInputService service = this.ime;
      CurrentSettings serviceSettings = service.settingsManager.settings;
      params.languageSwitchKeyEnabled = serviceSettings.languageSwitchKeyEnabled;
      IBinder token = service.getWindow().getWindow().getAttributes().token;
      params.emojiKeyEnabled = serviceSettings.emojiKeyEnabled;
      MainInputService currentService = this.ime;
      boolean clipboardKeyEnabled = currentService.settingsManager.settings.clipboardKeyEnabled;
      IBinder currentToken = currentService.getWindow().getWindow().getAttributes().token;
      params.clipboardKeyEnabled = clipboardKeyEnabled;
      params.hintLabelsEnabled = settings.hintLabelsEnabled;
      params.arrowKeysEnabled = settings.arrowKeysEnabled;
      params.doubledPadding = settings.doubledPadding;
      params.splitLayoutEnabled = settings.splitLayoutEnabled;
      params.commaKeyEnabled = settings.commaKeyEnabled;
      params.currencyKeyEnabled = settings.currencyKeyEnabled;
      // layoutSet is replaced before the input state is notified, so any layout lookup made from
      // then on reads the new set.
      this.layoutSet = builder.build();
      // A KeyboardLayoutException is logged with the failing keyboard id and its cause and is not
      // rethrown. If onLoadKeyboard throws, setLocale is never reached and the locale texts keep
      // their previous locale.
      try {
         this.inputState.onLoadKeyboard(autoCapsFlags, recapitalizeMode);
         LocaleResources texts = this.localeResources;
         Locale locale = this.subtypeManager.getLocale();
         Context context = this.themedContext;
         Resources contextResources = context.getResources();
         // The package name for text lookups comes from the application's label resource.
         texts.setLocale(locale, contextResources, contextResources.getResourcePackageName(context.getApplicationInfo().labelRes));
      } catch (KeyboardLayoutException e) {
         Log.w("n", "loading com.dorranix.borno.keyboard failed: " + e.keyboardId, e.getCause());
      }
   }

   /**
    * Clears the old key view's pressed and pending keys and loads the active theme when none is
    * set. It then drops the old panels, rebuilds the themed context and inflates a new InputView
    * whose children are cached in the fields. The returned view replaces the previous tree in
    * every field.
    */
   public final InputView createInputView(Context context, boolean hardwareAcceleration) {
      this.hardwareAccelerated = hardwareAcceleration;
      MainKeyboardView keyboardView = this.mainKeyboardView;
      if (keyboardView != null) {
         keyboardView.clearPressedKeys();
         keyboardView.pendingKeys.clear();
      }

      // A theme is loaded only for the custom-theme modes, and only while none is active yet. The
      // second argument to loadTheme follows the mode: 0 passes 5, 4000 passes 4, 3000 passes 3,
      // 2000 passes 2, 5000 passes 6, and 1000 or any other mode passes 1. The exceptions are ids
      // 1998 and 1999 under mode 1000, which use the system and adaptive themes.
      if (this.isCustomTheme() && ActiveTheme.current == null) {
         if (this.dbHelper == null) {
            this.dbHelper = new ThemeDatabaseHelper(this.ime, 0);
         }

         if (this.getThemeMode() == 0) {
            new ActiveTheme(this.dbHelper.loadTheme(this.getThemeId(), 5));
         } else if (this.getThemeMode() == 4000) {
            new ActiveTheme(this.dbHelper.loadTheme(this.getThemeId(), 4));
         } else if (this.getThemeMode() == 3000) {
            new ActiveTheme(this.dbHelper.loadTheme(this.getThemeId(), 3));
         } else if (this.getThemeMode() == 2000) {
            new ActiveTheme(this.dbHelper.loadTheme(this.getThemeId(), 2));
         } else if (this.getThemeMode() == 5000) {
            new ActiveTheme(this.dbHelper.loadTheme(this.getThemeId(), 6));
         } else if (this.getThemeMode() == 1000) {
            if (this.getThemeId() == 1998) {
               new ActiveTheme(new SystemTheme(this.ime));
            } else if (this.getThemeId() == 1999) {
               new ActiveTheme(new AdaptiveTheme(this.ime));
            } else {
               new ActiveTheme(this.dbHelper.loadTheme(this.getThemeId(), 1));
            }
         } else {
            new ActiveTheme(this.dbHelper.loadTheme(this.getThemeId(), 1));
         }

         KeyboardTheme theme = ActiveTheme.current;
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.ime);
         boolean isOldApi = SettingsManager.isOldApi;
         // The flat flag defaults to false and the elevated flag to true when the preferences are
         // unset.
         theme.flatTheme = prefs.getBoolean("current_flat_theme", false);
         ActiveTheme.current.elevated = PreferenceManager.getDefaultSharedPreferences(this.ime).getBoolean("current_modern_theme", true);
         // The database helper lives only for this load. It is closed and cleared straight away,
         // so the next load opens a new one.
         SQLiteOpenHelper helper = this.dbHelper;
         if (helper != null) {
            helper.close();
            this.dbHelper = null;
         }
      }

      // Each panel is detached from the old container, removed from addedViews and set to null, so
      // the show methods inflate fresh panels into the new tree.
      ViewGroup container = this.keyboardContainer;
      Vector views = this.addedViews;
      if (container != null) {
         EmojiPalettesView palettes = this.emojiPalettes;
         if (palettes != null) {
            container.removeView(palettes);
            views.remove(this.emojiPalettes);
            this.emojiPalettes = null;
         }

         ClipboardView clipboard = this.clipboardView;
         if (clipboard != null) {
            container.removeView(clipboard);
            views.remove(this.clipboardView);
            // Its loader thread goes with it; the next panel starts its own.
            if (clipboard.executor != null) clipboard.executor.shutdownNow();
            this.clipboardView = null;
         }

         TextEditor editor = this.textEditor;
         if (editor != null) {
            container.removeView(editor);
            views.remove(this.textEditor);
            this.textEditor = null;
         }

         MoreOptions options = this.moreOptions;
         if (options != null) {
            container.removeView(options);
            views.remove(this.moreOptions);
            this.moreOptions = null;
         }
      }

      // The list is emptied even when there was no old container. The new key view is then added
      // to it.
      views.clear();
      // Decides whether the themed context is rebuilt. It must run before the inflation below,
      // which reads themedContext.
      this.applyTheme(context, ThemeConfig.fromContext(context));
      this.inputView = (InputView)LayoutInflater.from(this.themedContext).inflate(R.layout.input_view, null);
      this.keyboardHolder = this.inputView.findViewById(R.id.keyboard_holder);
      this.keyboardContainer = this.inputView.findViewById(R.id.keyboard_container);
      this.suggestionStrip = this.inputView.findViewById(R.id.suggestion_strip_view);
      this.oneHandedMode = this.inputView.findViewById(R.id.one_handed_mode);
      this.keyboardFrame = this.inputView.findViewById(R.id.keyboard_frame);
      this.keyboardFrameBitmap = this.inputView.findViewById(R.id.keyboard_frame_bitmap);
      this.mainKeyboardView = this.inputView.findViewById(R.id.main_keyboard_view);
      this.mainKeyboardView.setIMS(this.ime);
      this.mainKeyboardView.setHardwareAcceleratedDrawingEnabled(hardwareAcceleration);
      this.mainKeyboardView.setKeyboardActionListener(this.ime);
      views.add(this.mainKeyboardView);
      this.panelStub = this.inputView.findViewById(R.id.numpad_panel_stub);
      // ViewStub.inflate swaps the stub for the panel in the hierarchy and returns the panel.
      // ViewStub forwards later setVisibility calls on panelStub to the panel, while scrollPanel
      // refers to the panel directly.
      this.scrollPanel = (ScrollView)this.panelStub.inflate();
      this.scrollPanel.setVisibility(View.VISIBLE);
      // Applies the one-handed padding and handle size to the newly inflated views.
      if (this.oneHandedMode != null) {
         this.updateOneHandedMode();
      }

      this.isCustomTheme();
      // Without an active theme these steps are skipped, and the new views keep the colours from
      // their layout files.
      if (ActiveTheme.current != null) {
         this.updateBackgroundColor();
         this.applyKeyboardBackground();
         this.mainKeyboardView.refreshKeyboard(true);
         ServiceLocator.reset();
      }

      // For non-custom themes the handle copies the key view's background colour. The cast
      // requires that background to be a ColorDrawable.
      if (!this.isCustomTheme()) {
         this.oneHandedMode.setBackgroundColor(((ColorDrawable)this.mainKeyboardView.getBackground()).getColor());
      }

      views.add(this.mainKeyboardView);
      return this.inputView;
   }

   /**
    * The code is the event's code point, or its key code when the code point is -1. The state
    * machine runs first; after it, codes below 32 may switch panels, while every other code only
    * updates the shift state.
    */
   public final void onKeyInput(int autoCapsFlags, int recapitalizeMode, InputEvent inputEvent) {
      InputState state = this.inputState;
      int code;
      // Example: an event with codePoint -1 and keyCode -11 gives code -11, which the block below
      // turns into a switch to the emoji panel.
      if (-1 == inputEvent.codePoint) {
         code = inputEvent.keyCode;
      } else {
         code = inputEvent.codePoint;
      }

      // The state machine runs before the panel switches below. In state 1, a printable,
      // non-modifier key other than space or newline moves to state 2, and so does code -4. State
      // 2 toggles back on space or newline and clears the pending flag. State 3 returns to 0 or 1
      // on code -3, depending on the alphabetShown flag. State 4 returns to 1 on code -1.
      int switchState = state.state;
      if (switchState != 1) {
         if (switchState != 2) {
            if (switchState != 3) {
               if (switchState == 4 && code == -1) {
                  state.state = 1;
               }
            } else if (code == -3) {
               if (state.alphabetShown) {
                  state.state = 0;
               } else {
                  state.state = 1;
               }
            }
         } else if (code == 32 || code == 10) {
            state.toggleAlphabetAndSymbols(autoCapsFlags, recapitalizeMode);
            state.pending = false;
         }
      } else if (!state.emojiShown && !state.clipboardShown && !state.textEditorShown && !state.numpadShown && code != 32 && code != 10 && (code >= 32 || code == -4)) {
         state.state = 2;
      }

      // Codes below 32 include the negative command codes. Those not listed here, and control
      // characters such as newline (10), cause no further change.
      if (code < 32) {
         if (code == -11) {
            state.setEmojiKeyboard();
         } else if (code == -23) {
            state.setClipboardKeyboard();
         } else if (code == -24) {
            state.setTextEditorKeyboard();
         } else if (code == -27) {
            // The numpad switch is the only one that also sets the numpadByCommand flag.
            // saveKeyboardState copies that flag into the saved state.
            state.setNumpadKeyboard();
            state.numpadByCommand = true;
         } else {
            if (code == -14) {
               state.setAlphabetKeyboard(autoCapsFlags, recapitalizeMode);
            }

         }
      } else {
         // Printable codes, space included, only recompute shift from the auto-caps flags and the
         // recapitalize mode.
         state.updateShiftState(autoCapsFlags, recapitalizeMode);
      }

   }

   /**
    * Every change stores the given preferences for later reads. Padding keys redo the one-handed
    * layout once the handle exists. Any other key, or a padding key before the handle exists,
    * rebuilds the settings and reloads the key view when there is one.
    */
   @Override
   public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
      preferences = prefs;

      if ((key.equals("padding_value") || key.equals("padding") || key.equals("padding_value")) && oneHandedMode != null) {
         updateOneHandedMode();
      } else if (mainKeyboardView != null) {
         // The settings record is rebuilt first: SettingsManager's own listener on these
         // preferences may run after this one.
         SettingsManager.INSTANCE.onSharedPreferenceChanged(prefs, key);
         mainKeyboardView.reloadSettings();
      }
   }

   public final void onHideWindow() {
      MainKeyboardView keyboardView = this.mainKeyboardView;
      if (keyboardView != null) {
         // Any open more-keys panel is dismissed when the window hides.
         keyboardView.dismissMoreKeysPanel();
         Tooltip tooltip = keyboardView.tooltip;
         // The tooltip is reset only while accessibility is enabled: its text goes back to the
         // keyboard string and its announced index to -1.
         if (tooltip != null && Accessibility.INSTANCE.manager.isEnabled()) {
            tooltip.setText(R.string.keyboard_tooltip);
            tooltip.announcedIndex = -1;
         }
      }

   }

   /**
    * Leaves the panel state machine alone, unlike onKeyInput, and only stores the recapitalize
    * mode and recomputes shift.
    */
   public final void moveCursor(int autoCapsFlags, int recapitalizeMode) {
      InputState state = this.inputState;
      // The recapitalize mode is stored before the shift state is recomputed.
      state.recapitalizeMode = recapitalizeMode;
      state.updateShiftState(autoCapsFlags, recapitalizeMode);
   }

   public final void saveKeyboardState() {
      // Writes nothing when there is no keyboard and no shown emoji panel, so the earlier saved
      // state stays valid as it was.
      if (this.getCurrentKeyboard() != null || this.isEmojiPanelShown()) {
         InputState state = this.inputState;
         boolean alphabetShown = state.alphabetShown;
         SavedKeyboardState saved = state.savedState;
         saved.alphabetShown = alphabetShown;
         saved.emojiShown = state.emojiShown;
         saved.clipboardShown = state.clipboardShown;
         saved.textEditorShown = state.textEditorShown;
         saved.numpadShown = state.numpadShown;
         saved.numpadByCommand = state.numpadByCommand;
         // Shift mode encoding: 2 for ShiftState.AUTOMATIC, 0 for OFF, 1 for any other state.
         // Outside the alphabet only the shifted flag counts, giving 1 or 0, and the lock comes
         // from the input state's own flag.
         if (alphabetShown) {
            ShiftState shift = state.shiftState;
            saved.shiftLocked = shift.isLocked();
            int shiftValue = shift.state;
            saved.shiftMode = shiftValue == ShiftState.AUTOMATIC ? 2 : shiftValue != ShiftState.OFF ? 1 : 0;
         } else {
            saved.shiftLocked = state.shiftLocked;
            saved.shiftMode = state.shifted ? 1 : 0;
         }
         // The saved state is marked valid only after every field has been copied.
         saved.isValid = true;
      }
   }

   /**
    * Hides the other panels and the key view, inflates the clipboard once, sizes it to the
    * container, and recolours it from the active theme. It then clears the list and starts a new
    * single-thread loader for its items.
    */
   public final void showClipboard() {
      View palettes = this.emojiPalettes;
      if (palettes != null) {
         palettes.setVisibility(View.GONE);
      }
      View options = this.moreOptions;
      if (options != null) {
         options.setVisibility(View.GONE);
      }
      View editor = this.textEditor;
      if (editor != null) {
         editor.setVisibility(View.GONE);
      }
      this.mainKeyboardView.setVisibility(View.GONE);
      ClipboardView clipboard = this.clipboardView;
      if (clipboard == null) {
         clipboard = (ClipboardView)LayoutInflater.from(this.inputView.getContext()).inflate(R.layout.clipboard_view, null, false);
         ViewGroup container = this.keyboardContainer;
         container.addView(clipboard, container.getChildCount() - 1);
         clipboard.setKeyboardActionListener(this.ime);
         MainInputService service = this.ime;
         new WeakReference<>(service);
         // The service serves as both the panel's clip listener and its input service.
         clipboard.clipListener = service;
         clipboard.inputService = service;
         this.addedViews.add(clipboard);
      }
      this.clipboardView = clipboard;
      if (ActiveTheme.current != null) {
         // This first tint of the emoji button uses fillColor in SRC mode. The branch below then
         // tints the button again.
         clipboard.emojiButton.getBackground().setColorFilter(ActiveTheme.current.fillColor, PorterDuff.Mode.SRC);
      }
      this.keyboardHolder.setVisibility(View.GONE);
      this.clipboardView.setVisibility(View.VISIBLE);
      ClipboardView shown = this.clipboardView;
      shown.panelHeight = this.keyboardContainer.getHeight();
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)shown.getLayoutParams();
      layoutParams.height = shown.panelHeight;
      shown.setLayoutParams(layoutParams);
      try {
         // Any exception thrown inside setColumnCount is swallowed the same way as a parse
         // failure.
         shown.setColumnCount(Integer.parseInt(SettingsManager.INSTANCE.settings.clipboardColumns));
      } catch (Exception e) {
         // an invalid setting keeps the current column count
      }
      if (ActiveTheme.current != null) {
         // Theme ids 1998 and 1999 tint both buttons with fillColor in SRC mode, which replaces
         // the drawable's pixels. Other ids use panelColor in SRC_IN, which keeps the drawable's
         // shape.
         if (shown.getThemeId().intValue() != 1998 && shown.getThemeId().intValue() != 1999) {
            Drawable background = shown.closeButton.getBackground();
            int panelColor = ActiveTheme.current.panelColor;
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            background.setColorFilter(panelColor, mode);
            shown.emojiButton.getBackground().setColorFilter(ActiveTheme.current.panelColor, mode);
         } else {
            Drawable background = shown.closeButton.getBackground();
            int fillColor = ActiveTheme.current.fillColor;
            PorterDuff.Mode mode = PorterDuff.Mode.SRC;
            background.setColorFilter(fillColor, mode);
            shown.emojiButton.getBackground().setColorFilter(ActiveTheme.current.fillColor, mode);
         }
         // Label colours depend on the theme mode. Mode 0: id 2 takes text, 3 and 7 take accent,
         // others take fill. Mode 2000 uses a readable colour against the strip, and other modes
         // besides 1000 and 5000 take fill. Modes 1000 and 5000 use a readable colour, except ids
         // 1032 and 1040, which take the strip icon colour.
         if (shown.getThemeMode().intValue() == 0) {
            if (shown.getThemeId().intValue() == 2) {
               shown.titleText.setTextColor(ActiveTheme.current.textColor);
               shown.emptyText.setTextColor(ActiveTheme.current.textColor);
               shown.pinnedText.setTextColor(ActiveTheme.current.textColor);
               shown.recentText.setTextColor(ActiveTheme.current.textColor);
               shown.hintText.setTextColor(ActiveTheme.current.textColor);
            } else if (shown.getThemeId().intValue() == 3) {
               shown.titleText.setTextColor(ActiveTheme.current.accentColor);
               shown.emptyText.setTextColor(ActiveTheme.current.accentColor);
               shown.pinnedText.setTextColor(ActiveTheme.current.accentColor);
               shown.recentText.setTextColor(ActiveTheme.current.accentColor);
               shown.hintText.setTextColor(ActiveTheme.current.accentColor);
            } else if (shown.getThemeId().intValue() == 7) {
               shown.titleText.setTextColor(ActiveTheme.current.accentColor);
               shown.emptyText.setTextColor(ActiveTheme.current.accentColor);
               shown.pinnedText.setTextColor(ActiveTheme.current.accentColor);
               shown.recentText.setTextColor(ActiveTheme.current.accentColor);
               shown.hintText.setTextColor(ActiveTheme.current.accentColor);
            } else {
               shown.titleText.setTextColor(ActiveTheme.current.fillColor);
               shown.emptyText.setTextColor(ActiveTheme.current.fillColor);
               shown.pinnedText.setTextColor(ActiveTheme.current.fillColor);
               shown.recentText.setTextColor(ActiveTheme.current.fillColor);
               shown.hintText.setTextColor(ActiveTheme.current.fillColor);
            }
         } else if (shown.getThemeMode().intValue() != 1000 && shown.getThemeMode().intValue() != 5000) {
            if (shown.getThemeMode().intValue() == 2000) {
               shown.titleText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
               shown.emptyText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
               shown.pinnedText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
               shown.recentText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
               shown.hintText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
            } else {
               shown.titleText.setTextColor(ActiveTheme.current.fillColor);
               shown.emptyText.setTextColor(ActiveTheme.current.fillColor);
               shown.pinnedText.setTextColor(ActiveTheme.current.fillColor);
               shown.recentText.setTextColor(ActiveTheme.current.fillColor);
               shown.hintText.setTextColor(ActiveTheme.current.fillColor);
            }
         } else if (shown.getThemeId().intValue() != 1032 && shown.getThemeId().intValue() != 1040) {
            if (shown.getThemeId().intValue() != 1998 && shown.getThemeId().intValue() != 1999) {
               shown.titleText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
               shown.emptyText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
               shown.pinnedText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
               shown.recentText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
               shown.hintText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
            } else {
               // For ids 1998 and 1999, the title and hint pass accentColor as the candidate,
               // while the empty, pinned and recent labels pass fillColor.
               shown.titleText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
               shown.hintText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
               shown.emptyText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.fillColor, ActiveTheme.current.stripIconColor));
               shown.pinnedText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.fillColor, ActiveTheme.current.stripIconColor));
               shown.recentText.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.fillColor, ActiveTheme.current.stripIconColor));
            }
         } else {
            shown.titleText.setTextColor(ActiveTheme.current.stripIconColor);
            shown.emptyText.setTextColor(ActiveTheme.current.stripIconColor);
            shown.pinnedText.setTextColor(ActiveTheme.current.stripIconColor);
            shown.recentText.setTextColor(ActiveTheme.current.stripIconColor);
            shown.hintText.setTextColor(ActiveTheme.current.stripIconColor);
         }
      }
      // The header bar follows the strip colour under the same test as updateBackgroundColor: no
      // change for theme mode 0 or theme id 1.
      if (ActiveTheme.current != null && shown.getThemeMode().intValue() != 0 && shown.getThemeId().intValue() != 1) {
         shown.headerBar.setBackgroundColor(ActiveTheme.current.getStripColor());
      }
      // Items are cleared before a new load. The earlier executor is interrupted with shutdownNow
      // and the earlier handler's pending posts are removed before replacements are created.
      shown.clearItems();
      ExecutorService executor = shown.executor;
      if (executor != null) {
         executor.shutdownNow();
      }
      Handler handler = shown.mainHandler;
      if (handler != null) {
         handler.removeCallbacksAndMessages(null);
      }
      // A new executor and a main-looper handler are created on every show, so the panel never
      // reuses a shut-down executor.
      shown.executor = Executors.newSingleThreadExecutor();
      shown.mainHandler = new Handler(Looper.getMainLooper());
      shown.executor.execute(new IndexedRunnable(10, shown));
      this.applyPanelPadding(this.clipboardView);
   }

   /**
    * Each click goes to a PanelClickListener that holds this manager and the code. Every
    * numeric-panel button passes 0 as the last argument.
    */
   public final void bindPanelButton(TextView view, int code) {
      view.setOnClickListener(new PanelClickListener(this, code, 0));
   }

   /**
    * Returns system_neutral2_10 when isDarkColor is true for its test value, and
    * system_neutral2_800 otherwise. For style 1998 the test value is the colour resolved from the
    * resource through the themed context.
    */
   public final int getContrastColorRes(int colorRes) {
      KeyboardTheme theme = ActiveTheme.current;
      if (theme != null) {
         int styleId = theme.styleId;
         if (styleId == 1998) {
            if (isDarkColor(this.themedContext.getResources().getColor(colorRes))) {
               return android.R.color.system_neutral2_10;
            }
            return android.R.color.system_neutral2_800;
         }
         if (styleId == 1999) {
            if (isDarkColor(colorRes)) {
               return android.R.color.system_neutral2_10;
            }
            return android.R.color.system_neutral2_800;
         }
         if (isDarkColor(colorRes)) {
            return android.R.color.system_neutral2_10;
         }
         return android.R.color.system_neutral2_800;
      }
      if (isDarkColor(colorRes)) {
         return android.R.color.system_neutral2_10;
      }
      return android.R.color.system_neutral2_800;
   }

   /**
    * Same handle sizing as updateOneHandedMode, but the padding goes on the given panel, and every
    * mode adds the bottom padding from getBottomPadding with 5.0F passed. Gravity here uses START
    * and END, which follow layout direction, while updateOneHandedMode uses LEFT and RIGHT. The
    * handle's buttons and icons are then coloured from the active theme.
    */
   public final void applyPanelPadding(ConstraintLayout layout) {
      SharedPreferences prefs = this.preferences;
      boolean isOldApi = SettingsManager.isOldApi;
      int paddingMode = prefs.getInt("padding", 0);
      this.oneHandedMode.setVisibility(View.VISIBLE);
      Resources resources = this.themedContext.getResources();
      int height = ScreenUtils.getKeyboardHeight(this.themedContext.getResources()) + (SettingsManager.INSTANCE.settings.doubledPadding
              ? (int)this.themedContext.getResources().getDimension(R.dimen.config_suggestions_strip_height) * 2 : (int)this.themedContext.getResources().getDimension(R.dimen.config_suggestions_strip_height));
      SharedPreferences paddingPrefs = this.preferences;
      int widthPixels = resources.getDisplayMetrics().widthPixels;

      int paddingPercent;
      // The same int-or-float read of the width percentage as in updateOneHandedMode, defaulting
      // to 20.
      try {
         paddingPercent = paddingPrefs.getInt("padding_value", 20);
      } catch (ClassCastException e) {
         paddingPercent = (int)paddingPrefs.getFloat("padding_value", 20.0F);
      }

      int width = paddingPercent * widthPixels / 100;
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.oneHandedMode.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = height;
      if (paddingMode == 2) {
         layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
         layout.setPadding(0, 0, SettingsManager.getPaddingForModeTwo(this.preferences, resources), (int)SettingsManager.getBottomPadding(this.preferences, 5.0F));
      } else if (paddingMode == 1) {
         layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
         layout.setPadding(SettingsManager.getPaddingForModeOne(this.preferences, resources), 0, 0, (int)SettingsManager.getBottomPadding(this.preferences, 5.0F));
      } else {
         // Mode 0, or any unknown value, hides the handle and leaves only the bottom padding on
         // the panel.
         layoutParams.width = 0;
         layoutParams.height = 0;
         this.oneHandedMode.setVisibility(View.GONE);
         layout.setPadding(0, 0, 0, (int)SettingsManager.getBottomPadding(this.preferences, 5.0F));
      }

      this.oneHandedMode.setLayoutParams(layoutParams);
      OneHandedMode mode = this.oneHandedMode;
      if (ActiveTheme.current != null) {
         // The theme id is read from the handle's own context preferences. Ids 1998 and 1999 tint
         // with fillColor in SRC and give the icons a readable colour against panelColor. Other
         // ids tint with panelColor in SRC_IN and use the strip icon colour.
         if (SettingsManager.getThemeId(PreferenceManager.getDefaultSharedPreferences(mode.getContext())) != 1998
                 && SettingsManager.getThemeId(PreferenceManager.getDefaultSharedPreferences(mode.getContext())) != 1999) {
            Drawable background = mode.resetButton.getBackground();
            int panelColor = ActiveTheme.current.panelColor;
            PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_IN;
            background.setColorFilter(panelColor, filterMode);
            mode.toggleButton.getBackground().setColorFilter(ActiveTheme.current.panelColor, filterMode);
            mode.handIcon.setTextColor(ActiveTheme.current.stripIconColor);
            mode.modeIcon.setTextColor(ActiveTheme.current.stripIconColor);
         } else {
            Drawable background = mode.resetButton.getBackground();
            int fillColor = ActiveTheme.current.fillColor;
            PorterDuff.Mode filterMode = PorterDuff.Mode.SRC;
            background.setColorFilter(fillColor, filterMode);
            mode.toggleButton.getBackground().setColorFilter(ActiveTheme.current.fillColor, filterMode);
            mode.handIcon.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.panelColor, ActiveTheme.current.fillColor, ActiveTheme.current.stripIconColor));
            mode.modeIcon.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.panelColor, ActiveTheme.current.fillColor, ActiveTheme.current.stripIconColor));
         }
      }
   }

   /**
    * Hides the other panels and the key view, and inflates the palettes once with the remembered
    * drawing mode. It styles the space and alphabet keys from layout 0 and the key view's visual
    * attributes, then sizes, refreshes and pads the panel.
    */
   public final void showEmojiPalettes() {
      ClipboardView clipboard = this.clipboardView;
      if (clipboard != null) {
         clipboard.setVisibility(View.GONE);
      }
      View editor = this.textEditor;
      if (editor != null) {
         editor.setVisibility(View.GONE);
      }
      View options = this.moreOptions;
      if (options != null) {
         options.setVisibility(View.GONE);
      }
      this.mainKeyboardView.setVisibility(View.GONE);
      boolean accelerated = this.hardwareAccelerated;
      EmojiPalettesView palettes = this.emojiPalettes;
      if (palettes == null) {
         palettes = (EmojiPalettesView)LayoutInflater.from(this.inputView.getContext()).inflate(R.layout.emoji_palettes_view, null, false);
         ViewGroup container = this.keyboardContainer;
         container.addView(palettes, container.getChildCount() - 1);
         palettes.setHardwareAcceleratedDrawingEnabled(accelerated);
         palettes.setKeyboardActionListener(this.ime);
         this.addedViews.add(palettes);
      }
      this.emojiPalettes = palettes;
      // Layout 0 must exist in the current layoutSet, so loadKeyboard has to have run before this.
      Keyboard alphabetKeyboard = this.layoutSet.getLayout(0);
      this.keyboardHolder.setVisibility(View.GONE);
      this.emojiPalettes.setVisibility(View.VISIBLE);
      this.emojiPalettes.prepareForShow();
      EmojiPalettesView shown = this.emojiPalettes;
      String alphaLabel = this.localeResources.getText("keylabel_to_alpha");
      KeyVisualAttributes keyVisualAttribute = this.mainKeyboardView.getKeyVisualAttribute();
      int height = this.keyboardContainer.getHeight();
      KeyboardIcons icons = alphabetKeyboard.icons;
      int iconId = KeyboardIcons.getIconId("space_key");
      // An unknown icon name throws a RuntimeException rather than falling back. A resource id of
      // 0 means layout 0 has no space icon, and the key keeps its current background.
      if (iconId < 0 || iconId >= KeyboardIcons.ICON_NAMES.length) {
         throw new RuntimeException("unknown icon name: space_key");
      }
      int iconRes = icons.iconIds[iconId];
      if (iconRes != 0) {
         shown.spaceKey.setBackgroundResource(iconRes);
      }
      // Draw parameters are computed from the strip height and the key view's visual attributes.
      // Only labelSize, applied in pixels (unit 0), and typeface are used.
      KeyDrawParams drawParams = new KeyDrawParams();
      drawParams.updateParams((int)shown.getResources().getDimension(R.dimen.config_suggestions_strip_height), keyVisualAttribute);
      TextView alphaKey = shown.alphabetKeyLabel;
      alphaKey.setText(alphaLabel);
      alphaKey.setTextSize(0, drawParams.labelSize);
      alphaKey.setTypeface(drawParams.typeface);
      alphaKey.setVisibility(View.VISIBLE);
      // As with the other panels, the height is the container height read after the keyboard
      // holder has been hidden.
      shown.panelHeight = height;
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)shown.getLayoutParams();
      layoutParams.height = shown.panelHeight;
      shown.setLayoutParams(layoutParams);
      shown.emojiPager.refresh();
      this.applyPanelPadding(this.emojiPalettes);
   }

   /**
    * Entry point for the Listener interface. It resolves the element id through the current
    * layoutSet, so loadKeyboard must have built that set.
    */
   @Override
   public final void showKeyboard(int elementId) {
      this.showKeyboard(this.layoutSet.getLayout(elementId));
   }

   /**
    * Makes the key view the visible panel with the given layout. It applies dynamic colours,
    * preview settings, the switch key's enabled state and the space-bar language label, then
    * stores the previous, current and next enabled subtype indices on the service.
    */
   public final void showKeyboard(Keyboard keyboard) {
      ViewStub stub = this.panelStub;
      KeyboardId keyboardId = keyboard.info;
      // The numeric side panel is hidden for every layout except 27, which showSymbolPanel makes
      // visible after this call returns.
      if (stub != null && keyboardId.elementId != 27) {
         stub.setVisibility(View.INVISIBLE);
      }
      ViewStub sameStub = this.panelStub;
      if (sameStub != null && keyboardId.elementId != 27) {
         sameStub.setVisibility(View.INVISIBLE);
      }
      SettingsManager settingsManager = SettingsManager.INSTANCE;
      CurrentSettings settings = settingsManager.settings;
      View palettes = this.emojiPalettes;
      if (palettes != null) {
         palettes.setVisibility(View.GONE);
      }
      View options = this.moreOptions;
      if (options != null) {
         options.setVisibility(View.GONE);
      }
      View editor = this.textEditor;
      if (editor != null) {
         editor.setVisibility(View.GONE);
      }
      ClipboardView clipboard = this.clipboardView;
      if (clipboard != null) {
         clipboard.setVisibility(View.GONE);
      }
      this.mainKeyboardView.setVisibility(View.VISIBLE);
      this.keyboardHolder.setVisibility(View.VISIBLE);
      PreferenceManager.getDefaultSharedPreferences(this.ime);
      // applyDynamicColors runs on every show and acts only for style 1998. The seed palette below
      // is applied only when the dynamicColors setting is on and the style is 1999.
      this.applyDynamicColors();
      if (settingsManager.settings.dynamicColors) {
         KeyboardTheme theme = ActiveTheme.current;
         if (theme != null && theme.styleId == 1999) {
            // The palette is built from the seed colour and read by tone names such as "900" and
            // "A100", as written in the calls.
            StyleAttributes palette = new StyleAttributes(SeedColor.INSTANCE.color);
            int nightMode = this.themedContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Night mode NO takes the light tone set and YES the dark one. An undefined night mode
            // leaves the theme colours unchanged.
            if (nightMode != 16) {
               if (nightMode == 32) {
                  this.keyboardContainer.setBackgroundColor(palette.getColor("900"));
                  ActiveTheme.current.primaryColor = palette.getColor("900");
                  palette.getColor("900");
                  SettingsManager.saveThemeColor(this.preferences, palette.getColor("900"));
                  this.setNavigationBarColor(palette.getColor("900"));
                  ActiveTheme.current.keyFillColor = palette.getColor("850");
                  ActiveTheme.current.plainColor = palette.getColor("850");
                  ActiveTheme.current.functionKeyColor = palette.getColor("820");
                  ActiveTheme.current.fillColor = palette.getColor("A100");
                  ActiveTheme.current.keyPressedColor = palette.getColor("500");
                  ActiveTheme.current.iconColor = palette.getColor("700");
                  ActiveTheme.current.stripIconColor = StyleAttributes.pickContrastingColor(palette.getColor("900"), palette.getColor("10"), palette.getColor("900"));
                  ActiveTheme.current.textColor = StyleAttributes.pickContrastingColor(palette.getColor("850"), palette.getColor("10"), palette.getColor("900"));
                  ActiveTheme.current.functionLabelColor = StyleAttributes.pickContrastingColor(palette.getColor("820"), palette.getColor("10"), palette.getColor("900"));
                  ActiveTheme.current.accentColor = StyleAttributes.pickContrastingColor(palette.getColor("A100"), palette.getColor("20"), palette.getColor("900"));
                  ActiveTheme.current.panelColor = palette.getColor("900");
                  this.suggestionStrip.updateColors();
                  KeyBackgrounds.applyKeyboardTheme();
               }
            } else {
               this.keyboardContainer.setBackgroundColor(palette.getColor("50"));
               ActiveTheme.current.primaryColor = palette.getColor("50");
               palette.getColor("50");
               SettingsManager.saveThemeColor(this.preferences, palette.getColor("50"));
               this.setNavigationBarColor(palette.getColor("50"));
               ActiveTheme.current.keyFillColor = palette.getColor("10");
               ActiveTheme.current.plainColor = palette.getColor("10");
               ActiveTheme.current.functionKeyColor = palette.getColor("100");
               ActiveTheme.current.fillColor = palette.getColor("A200");
               ActiveTheme.current.keyPressedColor = palette.getColor("20");
               ActiveTheme.current.iconColor = palette.getColor("500");
               ActiveTheme.current.stripIconColor = StyleAttributes.pickContrastingColor(palette.getColor("50"), palette.getColor("10"), palette.getColor("900"));
               ActiveTheme.current.textColor = StyleAttributes.pickContrastingColor(palette.getColor("10"), palette.getColor("10"), palette.getColor("900"));
               KeyboardTheme current = ActiveTheme.current;
               // This reads functionKeyColor, which was assigned a few lines above, so the order of
               // these assignments matters.
               current.functionLabelColor = StyleAttributes.pickContrastingColor(current.functionKeyColor, palette.getColor("10"), palette.getColor("900"));
               ActiveTheme.current.accentColor = StyleAttributes.pickContrastingColor(palette.getColor("A100"), palette.getColor("20"), palette.getColor("900"));
               ActiveTheme.current.panelColor = palette.getColor("50");
               this.suggestionStrip.updateColors();
               KeyBackgrounds.applyKeyboardTheme();
            }
         }
      }
      MainKeyboardView keyboardView = this.mainKeyboardView;
      // The previous keyboard is captured before setKeyboard, so the subtype comparison below can
      // tell whether the subtype changed.
      Keyboard oldKeyboard = keyboardView.getKeyboard();
      keyboardView.setKeyboard(keyboard);
      // Only the bottom padding comes from settings; the other three sides keep their current
      // values.
      keyboardView.setPadding(keyboardView.getPaddingLeft(), keyboardView.getPaddingTop(), keyboardView.getPaddingRight(), settings.keyboardBottomPadding);
      ViewGroup.MarginLayoutParams stripParams = (ConstraintLayout.LayoutParams)this.suggestionStrip.getLayoutParams();
      // The strip height is reset from the dimension on every show, and the input view then
      // receives the new layout's top padding.
      stripParams.height = this.themedContext.getResources().getDimensionPixelSize(R.dimen.config_suggestions_strip_height);
      this.suggestionStrip.setLayoutParams(stripParams);
      this.inputView.setKeyboardTopPadding(keyboard.topPadding);
      KeyPreviewParams previewParams = keyboardView.keyPreviewParams;
      // Preview popup settings are copied on every show, so a settings change takes effect at the
      // next showKeyboard.
      previewParams.popupEnabled = settings.keyPreviewPopupOn;
      previewParams.dismissDelay = settings.keyPreviewPopupDismissDelay;
      previewParams.hasCustomAnimationParams = settings.hasCustomKeyPreviewAnimationParams;
      previewParams.showUpStartXScale = settings.keyPreviewShowUpStartXScale;
      previewParams.showUpStartYScale = settings.keyPreviewShowUpStartYScale;
      previewParams.showUpDuration = settings.keyPreviewShowUpDuration;
      previewParams.dismissEndXScale = settings.keyPreviewDismissEndXScale;
      previewParams.dismissEndYScale = settings.keyPreviewDismissEndYScale;
      previewParams.dismissDuration = settings.keyPreviewDismissDuration;
      boolean languageSwitchEnabled = this.subtypeManager.isLanguageSwitchEnabled();
      Keyboard shownKeyboard = keyboardView.getKeyboard();
      if (shownKeyboard != null) {
         // The key with code -7, if the layout has one, is enabled only while the subtype manager
         // allows switching, and is then redrawn.
         Key switchKey = shownKeyboard.getKey(-7);
         if (switchKey != null) {
            switchKey.enabled = languageSwitchEnabled;
            keyboardView.invalidateKey(switchKey);
         }
      }
      boolean subtypeChanged;
      // A first show, with no previous keyboard, counts as a subtype change.
      if (oldKeyboard != null && keyboardId.subtype.equals(oldKeyboard.info.subtype)) {
         subtypeChanged = false;
      } else {
         subtypeChanged = true;
      }
      KeyboardSubtype subtype = keyboardId.subtype;
      // 0: no language label on the space bar, 1: language only, 2: language with layout
      int formatType;
      // Locale "zz" always gets format 2. The label is hidden when only one subtype is enabled and
      // hideSingleLanguage is set, or when the locale is null. Format 2 is used when more than one
      // enabled subtype shares both language and layout name. Example: two enabled subtypes of one
      // language with different layout names each match only their own entry, giving 1.
      if (!"zz".equals(subtype.rawSubtype.getLocale())) {
         if (SubtypeUtils.enabledSubtypes.size() >= 2 || !SubtypeUtils.hideSingleLanguage) {
            Locale locale = subtype.locale;
            if (locale != null) {
               String language = locale.getLanguage();
               String layoutName = LocaleFormatUtils.getLayoutName(subtype.rawSubtype);
               int matches = 0;
               for (InputMethodSubtype enabled : (List<InputMethodSubtype>)SubtypeUtils.enabledSubtypes) {
                  if (language.equals(LocaleUtils.fromString(enabled.getLocale()).getLanguage())
                          && layoutName.equals(LocaleFormatUtils.getLayoutName(enabled))) {
                     matches++;
                  }
               }
               if (matches > 1) {
                  formatType = 2;
               } else {
                  formatType = 1;
               }
            } else {
               formatType = 0;
            }
         } else {
            formatType = 0;
         }
      } else {
         formatType = 2;
      }
      // refreshSubtypeState runs on every show. The preview label width cache is cleared only when
      // the subtype changed.
      this.subtypeManager.refreshSubtypeState();
      if (subtypeChanged) {
         KeyPreviewCache.labelWidths.clear();
      }
      keyboardView.languageOnSpacebarFormatType = formatType;
      ObjectAnimator fadeAnimator = keyboardView.languageOnSpacebarFadeAnimator;
      // Without a fade animator the format is forced to 0. With one, a subtype change that shows a
      // label restarts the fade from full alpha 255. Otherwise, unless a fade is already running,
      // the label jumps to its final alpha.
      if (fadeAnimator == null) {
         keyboardView.languageOnSpacebarFormatType = 0;
      } else if (subtypeChanged && formatType != 0) {
         keyboardView.setLanguageOnSpacebarAnimAlpha(255);
         if (fadeAnimator.isStarted()) {
            fadeAnimator.cancel();
         }
         fadeAnimator.start();
      } else if (!fadeAnimator.isStarted()) {
         keyboardView.languageOnSpacebarAnimAlpha = keyboardView.languageOnSpacebarFinalAlpha;
      }
      // A hidden layout preview: the new layout's name does not light up on the space bar
      if (settings.hideLayoutPreview && fadeAnimator != null) {
         fadeAnimator.cancel();
         keyboardView.languageOnSpacebarAnimAlpha = keyboardView.languageOnSpacebarFinalAlpha;
      }
      // The space key is redrawn last, so it shows the format and alpha set above.
      keyboardView.invalidateKey(keyboardView.spaceKey);
      MainInputService service = this.ime;
      List enabledSubtypes = SubtypeUtils.enabledSubtypes;
      // The flag is cleared on every show and set again only when two or more subtypes are
      // enabled. With one, the service's subtype list and indices keep their earlier values.
      LanguageSwitchState.hasMultipleSubtypes = false;
      // The current subtype is read back through the service's keyboard switcher, not from the
      // keyboard argument.
      InputMethodSubtype currentSubtype = service.mKeyboardSwitcher.getCurrentKeyboard().info.subtype.rawSubtype;
      if (enabledSubtypes.size() > 1) {
         LanguageSwitchState.hasMultipleSubtypes = true;
         int currentIndex = 0;
         // Subtypes match on the DisplayName extra value and on the mode. The last match wins, and
         // with no match the index stays 0.
         for (int index = 0; index < enabledSubtypes.size(); index++) {
            InputMethodSubtype enabled = (InputMethodSubtype)enabledSubtypes.get(index);
            if (currentSubtype.getExtraValueOf("DisplayName").equals(enabled.getExtraValueOf("DisplayName"))
                    && currentSubtype.getMode().equals(enabled.getMode())) {
               currentIndex = index;
            }
         }
         service.enabledSubtypes = enabledSubtypes;
         // previous, current and next subtype positions, wrapping around the list
         int[] indices = service.subtypeIndices;
         indices[1] = currentIndex;
         int size = enabledSubtypes.size();
         int lastIndex = size - 1;
         int selected = indices[1];
         // Wraparound with 3 subtypes: current 2 gives 1, 2, 0; current 0 gives 2, 0, 1; current 1
         // gives 0, 1, 2. With exactly 2, both neighbours of either entry are the other entry.
         if (selected == lastIndex) {
            indices[0] = size - 2;
            indices[2] = 0;
         } else if (selected == 0) {
            indices[0] = lastIndex;
            indices[2] = 1;
         } else {
            indices[0] = selected - 1;
            indices[2] = selected + 1;
         }
      }
   }

   /**
    * Shows the more-options panel the same way as the other panels: siblings hidden, inflated
    * once, sized to the container. It is then coloured from the active theme using the panel's own
    * theme lookups.
    */
   public final void showMoreOptions() {
      View palettes = this.emojiPalettes;
      if (palettes != null) {
         palettes.setVisibility(View.GONE);
      }
      View editor = this.textEditor;
      if (editor != null) {
         editor.setVisibility(View.GONE);
      }
      ClipboardView clipboard = this.clipboardView;
      if (clipboard != null) {
         clipboard.setVisibility(View.GONE);
      }
      this.mainKeyboardView.setVisibility(View.GONE);
      MoreOptions options = this.moreOptions;
      if (options == null) {
         options = (MoreOptions)LayoutInflater.from(this.inputView.getContext()).inflate(R.layout.more_options, null, false);
         ViewGroup container = this.keyboardContainer;
         container.addView(options, container.getChildCount() - 1);
         options.setListener(this.ime);
         this.addedViews.add(options);
      }
      this.moreOptions = options;
      this.keyboardHolder.setVisibility(View.GONE);
      this.moreOptions.setVisibility(View.VISIBLE);
      MoreOptions shown = this.moreOptions;
      shown.panelHeight = this.keyboardContainer.getHeight();
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)shown.getLayoutParams();
      layoutParams.height = shown.panelHeight;
      shown.setLayoutParams(layoutParams);
      if (ActiveTheme.current != null) {
         // The items below colour themselves from the active theme, so only a loaded one.
         shown.settingsOption.applyTheme();
         shown.themesOption.applyTheme();
         shown.oneHandedOption.applyTheme();
         shown.textEditorOption.applyTheme();
         shown.clipboardOption.applyTheme();
         // The same tint rule as the clipboard buttons: ids 1998 and 1999 use fillColor in SRC,
         // others use panelColor in SRC_IN.
         if (shown.getThemeId().intValue() != 1998 && shown.getThemeId().intValue() != 1999) {
            shown.shortcutRow.getBackground().setColorFilter(ActiveTheme.current.panelColor, PorterDuff.Mode.SRC_IN);
         } else {
            shown.shortcutRow.getBackground().setColorFilter(ActiveTheme.current.fillColor, PorterDuff.Mode.SRC);
         }
         shown.titleLabel.setTextColor(ActiveTheme.current.stripIconColor);
         shown.subtitleLabel.setTextColor(ActiveTheme.current.stripIconColor);
         shown.footerLabel.setTextColor(ActiveTheme.current.stripIconColor);
         // The header colour follows the same mode and id rules as the clipboard labels, but the
         // mode comes from the panel's internal theme id.
         if (shown.getInternalThemeId().intValue() == 0) {
            if (shown.getThemeId().intValue() == 2) {
               shown.headerLabel.setTextColor(ActiveTheme.current.textColor);
            } else if (shown.getThemeId().intValue() == 3) {
               shown.headerLabel.setTextColor(ActiveTheme.current.accentColor);
            } else if (shown.getThemeId().intValue() == 7) {
               shown.headerLabel.setTextColor(ActiveTheme.current.accentColor);
            } else {
               shown.headerLabel.setTextColor(ActiveTheme.current.fillColor);
            }
         } else if (shown.getInternalThemeId().intValue() != 1000 && shown.getInternalThemeId().intValue() != 5000) {
            if (shown.getInternalThemeId().intValue() == 2000) {
               shown.headerLabel.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
            } else {
               shown.headerLabel.setTextColor(ActiveTheme.current.fillColor);
            }
         } else if (shown.getThemeId().intValue() != 1032 && shown.getThemeId().intValue() != 1040) {
            shown.headerLabel.setTextColor(KeyBackgrounds.pickReadableColor(ActiveTheme.current.getStripColor(), ActiveTheme.current.accentColor, ActiveTheme.current.stripIconColor));
         } else {
            shown.headerLabel.setTextColor(ActiveTheme.current.stripIconColor);
         }
         shown.noteLabel.setTextColor(ActiveTheme.current.stripIconColor);
      }
      // The options panel background follows the strip colour, except for internal theme id 0 or
      // theme id 1.
      if (ActiveTheme.current != null && shown.getInternalThemeId().intValue() != 0 && shown.getThemeId().intValue() != 1) {
         shown.optionsPanel.setBackgroundColor(ActiveTheme.current.getStripColor());
      }
      this.applyPanelPadding(this.moreOptions);
   }

   /**
    * Colours the navigation bar of the input window. A null window returns quietly. Any Exception
    * from the window lookup or the call is swallowed, while Errors are rethrown.
    */
   public final void setNavigationBarColor(int color) {
      try {
         Window window = this.ime.getWindow().getWindow();
         if (window == null) {
            return;
         }
         window.setNavigationBarColor(color);
      } catch (Exception e) {
         // the input window may be unavailable
      } catch (Throwable e) {
         throw e;
      }
   }
}
