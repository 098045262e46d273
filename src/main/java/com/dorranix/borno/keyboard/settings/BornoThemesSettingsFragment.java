/*
 * An activity that shows keyboard themes in seven sections, each a horizontal list inside one
 * scroll view. Background tasks fill these lists, except the adaptive list, which is built in
 * code. Picking a theme goes through pickTheme: applyTheme stores the ids and the highlight colour
 * in the default shared preferences, copies the theme into ActiveTheme.current and asks
 * KeyboardViewManager to redraw. selectThemeItem then moves the checkmark, and prepareInputView
 * opens the try-out field with the soft keyboard and sets the flat and modern switches. An image
 * returned under request 200 becomes a custom theme, which is saved to the theme database before
 * the custom list reloads.
 */
package com.dorranix.borno.keyboard.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import app.preference.ui.CheckedChangeListener;
import app.theme2.AdaptiveTheme;
import theme.SystemTheme;

import com.dorranix.inputmethod.keyboard.KeyboardType;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import com.dorranix.inputmethod.keyboard.ServiceLocator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;

import app.keyboard.settings.SettingsManager;
import app.keyboard.settings.ThemeLoadTask;
import app.keyboard.settings.ThemeSaveTask;

import app.storage.ThemeDatabaseHelper;

import emoji.ui.AsyncLoadTask;

import app.theme2.ActiveTheme;
import app.theme2.CustomTheme;
import app.theme2.KeyboardTheme;

import app.theme.ThemeGridAdapter;
import app.theme.ThemeListAdapter;

import model.ThemeItem;

public final class BornoThemesSettingsFragment extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * This is the section number of the highlighted theme, using the 1–7 numbering of
     * selectThemeItem's switch, or -1 before anything has been picked. selectedIndex is its
     * position within that section.
     */
    public int selectedType = -1;
    public int selectedIndex = -1;
    public RecyclerView colorsList;
    public RecyclerView gradientsList;
    public RecyclerView landscapesList;
    /**
     * Of these adapters, only customThemesAdapter and adaptiveThemesAdapter are created in this
     * class. selectThemeItem null-checks each one before clearing its old highlight.
     */
    public ThemeGridAdapter gradientThemesAdapter;
    public ThemeGridAdapter platformThemesAdapter;
    public ThemeGridAdapter landscapeThemesAdapter;
    public ThemeListAdapter customThemesAdapter;
    public ThemeGridAdapter adaptiveThemesAdapter;
    public ThemeGridAdapter colorThemesAdapter;
    public ThemeGridAdapter exclusiveThemesAdapter;

    public EditText inputField;
    public FloatingActionButton fab;
    /**
     * This holds the theme built from the last successful image result of request 200.
     */
    public CustomTheme customTheme;
    public InputMethodManager inputMethodManager;

    public LinearLayout container;
    public SwitchCompat modernSwitch, flatSwitch;
    /**
     * The settings-style context is used for every inflated section, the adapters and the
     * preferences. onCreate sets it before any of those are made.
     */
    public ContextThemeWrapper themeContext;
    /**
     * The default shared preferences of themeContext are assigned in onCreate. prepareInputView,
     * onFlatChanged and the switch setup read them, so onCreate must run first.
     */
    public SharedPreferences preferences;
    // region Init

    public RecyclerView platformList;
    public RecyclerView exclusiveList;
    public RecyclerView adaptiveList;
    public RecyclerView customList;
    public ThemeDatabaseHelper themeStore;
    /**
     * This new scroll view is created in onCreate; top_layout is moved into it so all sections
     * scroll together.
     */
    public NestedScrollView scrollView;

    /**
     * This runs after a theme is applied. It focuses and clears the try-out field, shows the hide
     * button, asks for the soft keyboard, reattaches both switch listeners, and sets which
     * switches are usable from the stored internal theme id.
     */
    public static void prepareInputView(BornoThemesSettingsFragment activity) {
        activity.inputMethodManager = (InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE);

        activity.inputField.requestFocus();
        activity.fab.setVisibility(View.VISIBLE);
        activity.inputField.setText("");
        activity.inputMethodManager.showSoftInput(activity.inputField, InputMethodManager.SHOW_IMPLICIT);// Display the virtual keyboard
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The listeners are attached before the setChecked calls below. A state change made there
        // therefore also runs onFlatChanged, or the modern listener, and is stored.
        activity.flatSwitch.setOnCheckedChangeListener(activity::onFlatChanged);
        activity.modernSwitch.setOnCheckedChangeListener(new CheckedChangeListener(3, activity));
        // Ids below 999 lock both switches, with flat checked and modern unchecked. An id of 999
        // or anything from 2000 up enables flat and leaves modern as it was. Ids from 1000 to 1999
        // enable both; for example, adaptive picks use 1000.
        if(SettingsManager.getInternalThemeId(activity.preferences) < 999) {
            activity.flatSwitch.setEnabled(false);
            activity.modernSwitch.setEnabled(false);
            activity.modernSwitch.setChecked(false);
            activity.flatSwitch.setChecked(true);
        } else {
            activity.flatSwitch.setEnabled(true);
            if(SettingsManager.getInternalThemeId(activity.preferences) < 2000 && SettingsManager.getInternalThemeId(activity.preferences) > 999) {
                activity.modernSwitch.setEnabled(true);
            }
        }

        // The active theme takes flat and modern from the stored flags, which default to false and
        // true, and the keyboard is redrawn with them.
        if(ActiveTheme.current != null) {
            ActiveTheme.current.flatTheme = activity.preferences.getBoolean("current_flat_theme",false);
            ActiveTheme.current.elevated = activity.preferences.getBoolean("current_modern_theme",true);

            KeyboardViewManager.INSTANCE.applyTheme(false,true);
        }


        //Set keypress style on theme change

        if(ActiveTheme.current != null) {
            int styleId = ActiveTheme.current.styleId;
            // The keypress style is 1 only for styleIds strictly between 2000 and 5000. For
            // example, 2500 gives 1, while 2000 and 5000 give 0.
            if (styleId > 2000 && styleId < 5000) {
                activity.preferences.edit().putInt("current_key_style",1).apply();
            } else {
                activity.preferences.edit().putInt("current_key_style",0).apply();
            }
        }



    }

    // endregion

    public static void selectThemeItem(BornoThemesSettingsFragment activity,int type, int position) {


        // The old highlight is cleared first, so only one section shows a checkmark. The sections
        // are 1 gradients, 2 custom, 3 landscapes, 4 platform, 5 adaptive, 6 colors and 7
        // exclusive. A section with no adapter is skipped.
        if (activity.selectedType != -1 && activity.selectedIndex != -1) {
            switch (activity.selectedType) {
                case 1:
                    if (activity.gradientThemesAdapter != null)
                        activity.gradientThemesAdapter.setSelectedPosition(-1);
                    break;
                case 2:
                     if (activity.customThemesAdapter != null){
                        // This section keeps its position in customThemesAdapter directly. After -1 is
                        // written, the second call is skipped because current is then -1.
                        int prev = activity.customThemesAdapter.selectedPosition;
                        activity.customThemesAdapter.selectedPosition = -1;
                        if (prev != -1)
                            activity.customThemesAdapter.notifyItemChanged(prev);
                        int current = activity.customThemesAdapter.selectedPosition;
                        if (current != -1)
                            activity.customThemesAdapter.notifyItemChanged(current);
                    }
                    break;
                case 3:
                    if (activity.landscapeThemesAdapter != null)
                        activity.landscapeThemesAdapter.setSelectedPosition(-1);
                    break;
                case 4:
                    if (activity.platformThemesAdapter != null)
                        activity.platformThemesAdapter.setSelectedPosition(-1);
                    break;
                case 5:
                    if (activity.adaptiveThemesAdapter != null)
                        activity.adaptiveThemesAdapter.setSelectedPosition(-1);
                    break;
                case 6:
                    if (activity.colorThemesAdapter != null)
                        activity.colorThemesAdapter.setSelectedPosition(-1);
                    break;
                case 7:
                    if (activity.exclusiveThemesAdapter != null)
                        activity.exclusiveThemesAdapter.setSelectedPosition(-1);
                    break;
            }
        }



        // The new pair is recorded before highlighting so the next call can clear it. A type
        // outside 1–7 is still recorded but highlights nothing.
        activity.selectedType = type;
        activity.selectedIndex = position;


        // Set new highlight in the correct current section
        switch (type) {
            case 1:
                activity.gradientThemesAdapter.setSelectedPosition(position);
                break;
            case 2: {
                // notifyItemChanged runs for the old and then the new position, skipping either one
                // when it is -1.
                int prev = activity.customThemesAdapter.selectedPosition;
                activity.customThemesAdapter.selectedPosition = position;
                if (prev != -1)
                    activity.customThemesAdapter.notifyItemChanged(prev);
                int current = activity.customThemesAdapter.selectedPosition;
                if (current != -1)
                    activity.customThemesAdapter.notifyItemChanged(current);
                break;
            }
            case 3:
                activity.landscapeThemesAdapter.setSelectedPosition(position);
                break;
            case 4:
                activity.platformThemesAdapter.setSelectedPosition(position);
                break;
            case 5:
                activity.adaptiveThemesAdapter.setSelectedPosition(position);
                break;
            case 6:
                activity.colorThemesAdapter.setSelectedPosition(position);
                break;
            case 7:
                activity.exclusiveThemesAdapter.setSelectedPosition(position);
                break;
        }
    }

    //region Intents
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 carries an image path and an opacity in its extras, and the opacity defaults
        // to 255 when absent. A result that is not OK, or a null or empty path, changes nothing.
        // Every result still reaches super.
        switch (requestCode) {
            case 200:
                if (resultCode != RESULT_OK) break;
                String imgPath = data.getStringExtra("imgPath");
                int opacity = data.getIntExtra("opacity", 255);

                // The custom theme gets background kind 4 and a fixed title. It is saved through a
                // new ThemeDatabaseHelper, then the custom list is reloaded through AsyncLoadTask
                // mode 2.
                if (!(imgPath == null || imgPath.isEmpty())) {
                    customTheme = new CustomTheme(themeContext);
                    customTheme.imagePath = imgPath;
                    customTheme.opacity = opacity;
                    customTheme.backgroundKind = 4;

                    customTheme.title = "_def_custom_borno";
                    new ThemeSaveTask(this, new ThemeDatabaseHelper(themeContext, 0)).execute();

                    // If the reload fails to start, its exception is ignored and the custom list
                    // keeps its old items until the next load.
                    try {
                        new AsyncLoadTask(this, 2, this).execute();
                    } catch (Exception ignored) {
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This builds the whole screen: the themed context, the styled try-out field, the scroll
        // view holding the seven section lists, the loading tasks, the adaptive items and the
        // switch states.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.borno_theme_settings);
        findViewById(android.R.id.content);
        // Everything inflated or created below uses this wrapper rather than the activity's own
        // theme.
        themeContext = new ContextThemeWrapper(this, R.style.SettingsFragmentTheme);

        LinearLayout headerLayout = findViewById(R.id.settings_header);
        if (headerLayout != null) { TextView descView = headerLayout.findViewById(R.id.settings_description); descView.setText("Choose your favourite theme!");}
        // In day mode the status bar gets dark icons so they stay readable on a light bar.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);}
        scrollView = new NestedScrollView(themeContext);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(lp);
        scrollView.setBackgroundColor(getResources().getColor(R.color.crimsonCherry));
        inputField = findViewById(R.id.input_text);
        fab = findViewById(R.id.fab);
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The button undoes prepareInputView: it closes the soft keyboard, drops focus and hides
        // itself again.
        fab.setOnClickListener(view -> {
            // Hides the try-out keyboard and the button again.
            inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            inputField.clearFocus();
            fab.setVisibility(View.GONE);
        });
        inputField.setText("");


        int strokeColor = getResources().getColor(R.color.backgroundColorIndigo);
        int fillColor = getResources().getColor(R.color.bgCholdo);
        // An 18 dp radius and a 2 dp stroke are converted to pixels. For example, at density 2.0
        // these become 36 px and 4 px.
        float cornerRadius = 18 * getResources().getDisplayMetrics().density;
        float strokeWidth = 2 * getResources().getDisplayMetrics().density;

        EdgeTreatment emptyCorner = new EdgeTreatment();
        EdgeTreatment cornerEdge = new EdgeTreatment();
        EdgeTreatment cornerFill = new EdgeTreatment();
        EdgeTreatment cornerSideEdge = new EdgeTreatment();

        CornerTreatment noPadding = new RoundedCornerTreatment();

        AbsoluteCornerSize cornerSize = new AbsoluteCornerSize(cornerRadius);
        AbsoluteCornerSize cornerSize2 = new AbsoluteCornerSize(cornerRadius);
        AbsoluteCornerSize cornerSize3 = new AbsoluteCornerSize(cornerRadius);
        AbsoluteCornerSize cornerSize4 = new AbsoluteCornerSize(cornerRadius);

        // All four corners share the same rounded treatment and radius, and all four edges are
        // plain.
        ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setTopLeftCorner(noPadding)
                .setTopRightCorner(noPadding)
                .setBottomRightCorner(noPadding)
                .setBottomLeftCorner(noPadding)
                .setTopLeftCornerSize(cornerSize)
                .setTopRightCornerSize(cornerSize2)
                .setBottomRightCornerSize(cornerSize3)
                .setBottomLeftCornerSize(cornerSize4)
                .setTopEdge(emptyCorner)
                .setRightEdge(cornerEdge)
                .setBottomEdge(cornerFill)
                .setLeftEdge(cornerSideEdge)
                .build();

        MaterialShapeDrawable unfocusedDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        unfocusedDrawable.setStrokeColor(ColorStateList.valueOf(strokeColor));
        unfocusedDrawable.setFillColor(ColorStateList.valueOf(fillColor));
        unfocusedDrawable.setStrokeWidth(strokeWidth);
        unfocusedDrawable.invalidateSelf();
        MaterialShapeDrawable focusedDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        focusedDrawable.setStrokeColor(ColorStateList.valueOf(Color.WHITE));
        focusedDrawable.setFillColor(ColorStateList.valueOf(strokeColor));
        focusedDrawable.setStrokeWidth(strokeWidth);
        focusedDrawable.invalidateSelf();
        // A StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it must be added after the focused one, or the focused look would never show.
        StateListDrawable selectorDrawable = new StateListDrawable();
        selectorDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        selectorDrawable.addState(new int[]{}, unfocusedDrawable);
        inputField.setBackground(selectorDrawable);
        // 16 dp of padding on every side, for example 32 px at density 2.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        inputField.setPadding(padding, padding, padding, padding);
        inputField.setHintTextColor(getResources().getColor(R.color.bgSea_Shadow));












        modernSwitch = findViewById(R.id.switch_top_modern);
        flatSwitch = findViewById(R.id.switch_top_flat);
        LinearLayout topView = findViewById(R.id.top_view);
        if (topView != null) {
            // The scroll view is attached only when top_view exists. Without it, the sections are
            // built but have no place on screen.
            topView.addView(scrollView);
        }

        // top_layout leaves its place in the inflated layout and goes inside the scroll view. It
        // must be removed from its parent first, because a view can have only one parent.
        FrameLayout frameLayout = findViewById(R.id.top_layout);
        if (frameLayout.getParent() != null) {
            ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
            scrollView.addView(frameLayout);
        }

        Drawable layoutBackgroundGradient = getResources().getDrawable(R.drawable.bg_gradient_bornothemes);
        scrollView.setBackground(layoutBackgroundGradient);
        scrollView.setFadingEdgeLength(5);
        scrollView.setVerticalFadingEdgeEnabled(true);
        SettingsManager.getThemeId(PreferenceManager.getDefaultSharedPreferences(themeContext));
        // These are the same default preferences that applyTheme writes, so the switch states and
        // the theme ids agree.
        preferences = PreferenceManager.getDefaultSharedPreferences(themeContext);
        LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);













        // Every section inflates the same layout and sets its own header text, a 20 sp size and
        // padding, plus a fixed-size list without overscroll.
        View platformThemesLayout = inflater.inflate(R.layout.platform_themes_view, null);
        AppCompatTextView platformThemesHeader = platformThemesLayout.findViewById(R.id.text_theme_label);
        platformThemesHeader.setText("Platform Themes");
        platformThemesHeader.setTextSize(20);
        platformThemesHeader.setPadding(10, 20, 10, 20);
        platformList = platformThemesLayout.findViewById(R.id.list_view);
        platformList.setHasFixedSize(true);
        platformList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        View adaptiveThemesLayout = inflater.inflate(R.layout.platform_themes_view, null);
        AppCompatTextView adaptiveThemesHeader = adaptiveThemesLayout.findViewById(R.id.text_theme_label);
        adaptiveThemesHeader.setText("Adaptive");
        adaptiveThemesHeader.setTextSize(20);
        adaptiveThemesHeader.setPadding(10, 20, 10, 20);
        adaptiveList = adaptiveThemesLayout.findViewById(R.id.list_view);
        adaptiveList.setHasFixedSize(true);
        adaptiveList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        View exclusiveThemesLayout = inflater.inflate(R.layout.platform_themes_view, null);
        AppCompatTextView exclusiveThemesHeader = exclusiveThemesLayout.findViewById(R.id.text_theme_label);
        exclusiveThemesHeader.setText("Borno Exclusive");
        exclusiveThemesHeader.setTextSize(20);
        exclusiveThemesHeader.setPadding(10, 20, 10, 20);
        exclusiveList = exclusiveThemesLayout.findViewById(R.id.list_view);
        exclusiveList.setHasFixedSize(true);
        exclusiveList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        View colorsThemesLayout = inflater.inflate(R.layout.platform_themes_view, null);
        AppCompatTextView colorsThemesHeader = colorsThemesLayout.findViewById(R.id.text_theme_label);
        colorsThemesHeader.setText("Colors");
        colorsThemesHeader.setTextSize(20);
        colorsThemesHeader.setPadding(10, 20, 10, 20);
        colorsList = colorsThemesLayout.findViewById(R.id.list_view);
        colorsList.setHasFixedSize(true);
        colorsList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        View gradientsThemesLayout = inflater.inflate(R.layout.platform_themes_view, null);
        AppCompatTextView gradientsThemesHeader = gradientsThemesLayout.findViewById(R.id.text_theme_label);
        gradientsThemesHeader.setText("Gradients");
        gradientsThemesHeader.setTextSize(20);
        gradientsThemesHeader.setPadding(10, 20, 10, 20);
        gradientsList = gradientsThemesLayout.findViewById(R.id.list_view);
        gradientsList.setHasFixedSize(true);
        gradientsList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        View landscapeAndOthersThemesLayout = inflater.inflate(R.layout.platform_themes_view, null);
        AppCompatTextView landscapeAndOthersThemesHeader = landscapeAndOthersThemesLayout.findViewById(R.id.text_theme_label);
        landscapeAndOthersThemesHeader.setText("Landscapes & Others");
        landscapeAndOthersThemesHeader.setTextSize(20);
        landscapeAndOthersThemesHeader.setPadding(10, 20, 10, 20);
        landscapesList = landscapeAndOthersThemesLayout.findViewById(R.id.list_view);
        landscapesList.setHasFixedSize(true);
        landscapesList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        View customThemesLayout = inflater.inflate(R.layout.platform_themes_view, null);
        AppCompatTextView customThemesHeader = customThemesLayout.findViewById(R.id.text_theme_label);
        customThemesHeader.setText("Custom");
        customThemesHeader.setTextSize(20);
        customThemesHeader.setPadding(10, 20, 10, 20);
        customList = customThemesLayout.findViewById(R.id.list_view);
        customList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Custom image themes (first row: add one with the cropper); AsyncLoadTask mode 2 fills it.
        customThemesAdapter = new ThemeListAdapter();
        customThemesAdapter.context = themeContext;
        customThemesAdapter.selectedPosition = -1;
        customThemesAdapter.themes = new ArrayList<>();
        customList.setAdapter(customThemesAdapter);
        try { new AsyncLoadTask(this, 2, this).execute(); } catch (Exception ignored) {}

        // Five loads are started, for modes 4, 1, 0, 2 and 3. Each sits in its own try, so a
        // failed start does not stop the rest.
        try { new ThemeLoadTask(this, this, 4).execute(); } catch (Exception ignored) {}
        try { new ThemeLoadTask(this, this, 1).execute(); } catch (Exception ignored) {}
        try { new ThemeLoadTask(this, this, 0).execute(); } catch (Exception ignored) {}
        try { new ThemeLoadTask(this, this, 2).execute(); } catch (Exception ignored) {}
        try { new ThemeLoadTask(this, this, 3).execute(); } catch (Exception ignored) {}















        ArrayList<ThemeItem> themeModels = new ArrayList<>();
        // From Android 12 on, a device-colour item (code 1998) is built from the system palette.
        // Night mode uses neutral1_900 as the light colour and neutral1_800 as the dark one. Day
        // mode uses neutral2_50 and neutral2_0. An undefined night flag keeps neutral2_50 with
        // neutral1_800.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int themeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            int lightColorResId = android.R.color.system_neutral2_50;
            int darkColorResId;
            if (themeFlags != Configuration.UI_MODE_NIGHT_NO) {
                darkColorResId = android.R.color.system_neutral1_800;
                if (themeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    lightColorResId = android.R.color.system_neutral1_900;
                }
            } else {
                darkColorResId = android.R.color.system_neutral2_0;
            }

            int lightColor = themeContext.getColor(lightColorResId);
            themeContext.getColor(darkColorResId);
            int darkColor = themeContext.getColor(darkColorResId);
            int accentColor = themeContext.getColor(android.R.color.system_accent1_200);
            ThemeItem device = new ThemeItem(1998, "_id_m_color", "_id_def_color", lightColor, darkColor, accentColor);
            themeModels.add(device);
        }

        // Item 1999 is added on every version, so the list holds one item before Android 12 and
        // two from then on, with 1998 first.
        int lightColor2 = getResources().getColor(R.color.md_white);
        getResources().getColor(R.color.light_green_500);
        int darkColor2 = getResources().getColor(R.color.backgroundColor);
        int accentColor2 = getResources().getColor(R.color.flip_gray_800);
        themeModels.add(new ThemeItem(1999, "_id_def_color", "_id_def_color", lightColor2, darkColor2, accentColor2));


















        // This is the only section whose items are made here. Its picks use internal id 1000 and
        // section 5.
        adaptiveThemesAdapter = new ThemeGridAdapter(themeContext, themeModels);



        // Device colours (1998) or the adaptive default (1999), built in code rather than read
        // from the theme table.
        adaptiveThemesAdapter.listener = position -> pickTheme(themeModels.get(position).code == 1998
                ? new SystemTheme(themeContext) : new AdaptiveTheme(themeContext), 1000, 5, position);
        adaptiveList.setAdapter(adaptiveThemesAdapter);





























        // The sections are stacked top to bottom in this order: platform, exclusive, adaptive,
        // colors, gradients, landscapes and custom. The stack then goes first in top_layout.
        container = new LinearLayout(themeContext);
        container.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lpPlatformTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        container.addView(platformThemesLayout,0,lpPlatformTitle);
        RelativeLayout.LayoutParams lpExclusiveTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        container.addView(exclusiveThemesLayout,1,lpExclusiveTitle);
        RelativeLayout.LayoutParams lpAdaptiveTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        container.addView(adaptiveThemesLayout,2,lpAdaptiveTitle);
        RelativeLayout.LayoutParams lpColorTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        container.addView(colorsThemesLayout,3,lpColorTitle);
        RelativeLayout.LayoutParams lpGradientsTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        container.addView(gradientsThemesLayout,4,lpGradientsTitle);
        RelativeLayout.LayoutParams lpLandscapeTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        container.addView(landscapeAndOthersThemesLayout,5,lpLandscapeTitle);
        container.addView(customThemesLayout, 6, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
        // top_layout is still found after being moved, since the scroll view holding it is in the
        // window hierarchy.
        ViewGroup topLayout = findViewById(R.id.top_layout);
        if (topLayout != null) {
            ViewGroup.LayoutParams lp5 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topLayout.addView(container, 0, lp5);
        }
        // The switches show the stored flags inverted, so the defaults give modern unchecked and
        // flat checked. They are set before the listeners are attached, so restoring them writes
        // nothing back.
        modernSwitch.setChecked(!preferences.getBoolean("current_modern_theme",true));
        flatSwitch.setChecked(!preferences.getBoolean("current_flat_theme",false));
        // Toggles are stored from the first touch, before any theme is picked.
        flatSwitch.setOnCheckedChangeListener(this::onFlatChanged);
        modernSwitch.setOnCheckedChangeListener(new CheckedChangeListener(3, this));

        // The hide button stays hidden until a theme pick opens the try-out field.
        fab.setVisibility(View.GONE);
        fab.invalidate();
    }

    /**
     * The flat switch ("Filled keys"), stored inverted like the modern one ("Key shadows"): a
     * checked switch saves false.
     */
    public final void onFlatChanged(CompoundButton button, boolean checked) {
        // The flag is stored whether or not an active theme exists. Only the redraw below needs
        // one.
        preferences.edit().putBoolean("current_flat_theme", !checked).apply();
        if (ActiveTheme.current != null) {
            ActiveTheme.current.flatTheme = !checked;
            KeyboardViewManager.INSTANCE.applyTheme(false, true);
        }
    }

    /**
     * A theme was picked in a section: applies it, moves that section's checkmark to it and opens
     * the try-out field with the keyboard.
     */
    public final void pickTheme(KeyboardTheme theme, int internalId, int section, int position) {
        // The theme is applied before prepareInputView runs, so that method reads the new internal
        // id when it decides which switches are usable.
        applyTheme(theme, internalId);
        selectThemeItem(this, section, position);
        prepareInputView(this);
    }

    /**
     * Stores the chosen theme in preferences, copies its values into the active theme, and asks
     * the keyboard view to redraw. internalId is the internal theme id.
     */
    public final void applyTheme(KeyboardTheme chosenTheme, int internalId) {
        // Only these default preferences of themeContext are written, the same ones onCreate
        // reads.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(themeContext);
        boolean isOldApi = SettingsManager.isOldApi;
        prefs.edit().putInt("current_internal_theme",internalId).apply();
        prefs.edit().putInt("current_theme",chosenTheme.styleId).apply();
        KeyboardType[] types = KeyboardType.ALL;
        // The internal id is also stored as a string, under a name that depends on the platform
        // level: 19 and below use the old-device name, higher versions use the new-device name.
        String deviceThemesKey = ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) ? "pref_old_device_themes" : "pref_new_device_themes");
        prefs.edit().putString(deviceThemesKey,Integer.toString(internalId)).apply();


        prefs.edit().putInt("current_internal_theme",internalId).apply();
        // Update color highlight
        int primaryColor = internalId == 4000 ? chosenTheme.panelColor:
                internalId == 3000 ? (chosenTheme.styleId != 3010 ? chosenTheme.panelColor : chosenTheme.getKeyboardColor()) :
                internalId == 2000 ? chosenTheme.gradientEndColor : chosenTheme.getKeyboardColor();
        // The highlight colour depends on the internal id. 4000 uses panelColor. 3000 uses
        // panelColor, except for styleId 3010, which uses getKeyboardColor(). 2000 uses
        // gradientEndColor. Any other id uses getKeyboardColor(); for example, an adaptive pick
        // (1000) saves getKeyboardColor().
        SettingsManager.saveThemeColor(prefs, primaryColor);
        // Re-picking a theme with the active styleId skips the key style write and the field copy
        // below, but still reaches the redraw.
        if ((ActiveTheme.current != null) && !(ActiveTheme.current.styleId == chosenTheme.styleId)) {

            //Set keypress style on theme change

            if(chosenTheme.styleId > 2000 && chosenTheme.styleId < 5000) {
                prefs.edit().putInt("current_key_style",1).apply();
            } else {
                prefs.edit().putInt("current_key_style", 0).apply();
            }
            // Copy the selected theme into the active one
            ActiveTheme.current.flatTheme = false;
            ActiveTheme.current.elevated = false;
            ActiveTheme.current.styleId = chosenTheme.styleId;
            ActiveTheme.current.title = chosenTheme.title;
            ActiveTheme.current.flatTheme = chosenTheme.flatTheme;
            ActiveTheme.current.elevated = chosenTheme.elevated;
            ActiveTheme.current.keyFillColor = chosenTheme.keyFillColor;
            ActiveTheme.current.functionKeyColor = chosenTheme.functionKeyColor;
            ActiveTheme.current.textColor = chosenTheme.textColor;
            ActiveTheme.current.functionLabelColor = chosenTheme.functionLabelColor;
            ActiveTheme.current.primaryColor = chosenTheme.primaryColor;
            ActiveTheme.current.opacity = chosenTheme.opacity;
            ActiveTheme.current.gradientStartColor = chosenTheme.gradientStartColor;
            ActiveTheme.current.gradientEndColor = chosenTheme.gradientEndColor;
            ActiveTheme.current.keyPressedColor = chosenTheme.keyPressedColor;
            ActiveTheme.current.iconColor = chosenTheme.iconColor;
            ActiveTheme.current.stripIconColor = chosenTheme.stripIconColor;
            ActiveTheme.current.keyBorderColor = chosenTheme.keyBorderColor;
            ActiveTheme.current.strokeWidth = chosenTheme.strokeWidth;
            ActiveTheme.current.keyShadowTint = chosenTheme.keyShadowTint;
            ActiveTheme.current.keyShadowDepth = chosenTheme.keyShadowDepth;
            ActiveTheme.current.cornerRadius = chosenTheme.cornerRadius;
            ActiveTheme.current.backgroundKind = chosenTheme.backgroundKind;
            ActiveTheme.current.imagePath = chosenTheme.imagePath;
            ActiveTheme.current.fillColor = chosenTheme.fillColor;
            ActiveTheme.current.accentColor = chosenTheme.accentColor;
            ActiveTheme.current.plainColor = chosenTheme.plainColor;
            ActiveTheme.current.panelColor = chosenTheme.panelColor;
            ActiveTheme.current.popupCornerRadius = chosenTheme.popupCornerRadius;
        }

        try {
            // The redraw and the resets sit in a try. A failure there is ignored, and the
            // preferences written above stay stored.
            KeyboardViewManager.INSTANCE.applyTheme(true, false);
            ServiceLocator.reset();
            ServiceLocator.reset();
        } catch (Exception ignored) {}
    }
}
