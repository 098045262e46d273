/*
 * Builds the keyboard's panel of extra options and handles taps on them. onFinishInflate sets the
 * grid to four columns in portrait and five otherwise, binds the option views and registers this
 * view as their click listener. onClick either forwards a fixed negative key code to the input
 * service or starts an activity: a share chooser, the settings screen or a web page. The key-code
 * paths cast the stored listener to MainInputService, so setListener must receive that service
 * before any tap. Every started intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when
 * starting an activity from a context that is not an activity.
 */
package com.dorranix.borno.keyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import callbacks.ThemeStore;

import com.dorranix.borno.keyboard.settings.SettingsActivity;
import com.dorranix.borno.ui.IcoText;
import com.dorranix.borno.ui.LabeledRoundedOption;
import com.dorranix.borno.ui.TopIcoText;
import com.dorranix.inputmethod.main.MainInputService;

import app.keyboard.settings.SettingsManager;

public class MoreOptions extends ConstraintLayout implements View.OnClickListener {
    public int defaultHeight = 400;
    public int panelHeight;

    public MoreOptions(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Reads the theme id from the default shared preferences through SettingsManager on every
     * call; nothing is cached here.
     */
    public final Integer getThemeId() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return SettingsManager.getThemeId(sharedPreferences);
    }

    /**
     * Works the same way as getThemeId, but as a separate lookup of the internal theme id.
     */
    public final Integer getInternalThemeId() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return SettingsManager.getInternalThemeId(sharedPreferences);
    }

    /**
     * Receives key codes from onClick and the shortcut row; it is cast to MainInputService at each
     * use, so it must be that service and must be set before any tap.
     */
    public ThemeStore keyListener;

    @Override
    public final void onClick(View v) {
        // Every key-code case passes the same trailing arguments, -2, -2 and false; only the first
        // code differs from option to option.
        switch (v.getId()) {
            case R.id.more_option_emoji:
                ((MainInputService) keyListener).onCodeInput(-11, -2, -2, false);
                break;
            case R.id.more_option_clipboard:
                ((MainInputService) keyListener).onCodeInput(-23, -2, -2, false);
                break;
            case R.id.more_option_numpad:
                ((MainInputService) keyListener).onCodeInput(-27, -2, -2, false);
                break;
            case R.id.more_option_one_handed:
                ((MainInputService) keyListener).onCodeInput(-20, -2, -2, false);
                break;
            case R.id.more_option_text_editor:
                ((MainInputService) keyListener).onCodeInput(-24, -2, -2, false);
                break;
            // Share, settings and help each start an activity inside a try with an empty catch, so
            // a failed start, such as no app handling the intent, does not end the keyboard.
            case R.id.more_option_share:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setType("text/plain");
                    String shareBody = "আমি বর্ণ ব্যবহার করে খুব সহজেই বাংলা লিখছি! ডাউনলোড করে দেখুনঃ https://play.google.com/store/apps/details?id=com.example.borno.keyboard";
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    Intent chooser = Intent.createChooser(intent, "Share via");
                    // The chooser is the intent actually started, so it carries NEW_TASK itself.
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(chooser);
                } catch (Exception ignored) {
                }
                break;
            case R.id.more_option_settings:
                try {
                    Intent intent = new Intent(getContext(), SettingsActivity.class);
                    // CLEAR_TOP closes any activities above an existing settings screen in the
                    // task, and RESET_TASK_IF_NEEDED resets the task when it is brought to the
                    // front.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                } catch (Exception ignored) {
                }
                break;
            case R.id.more_option_help:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception ignored) {
                }
                break;
            // This id is the view bound to themesOption in onFinishInflate.
            case R.id.more_option_minus26:
                ((MainInputService) keyListener).onCodeInput(-26, -2, -2, false);
                break;

            case R.id.more_option_letters:
                ((MainInputService) keyListener).onCodeInput(-14, -2, -2, false);
                break;
        }
    }

    public LabeledRoundedOption settingsOption;

    public TopIcoText emojiOption;
    public LabeledRoundedOption oneHandedOption;
    public LabeledRoundedOption themesOption;

    public TopIcoText clipboardOption;
    public TopIcoText textEditorOption;
    public TopIcoText numpadOption;

    public LabeledRoundedOption helpOption;

    public LabeledRoundedOption shareOption;
    public RelativeLayout optionsPanel;

    public LinearLayout shortcutRow;
    public IcoText closeIcon;
    public TextView headerLabel, titleLabel, subtitleLabel, footerLabel, noteLabel;

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        final GridLayout grid = findViewById(R.id.more_options_grid);
        if (grid != null) {
            // Any orientation other than portrait, including undefined, gets five columns.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                grid.setColumnCount(5);
            } else {
                grid.setColumnCount(4);
            }
        }
        optionsPanel = findViewById(R.id.more_options_top);

        emojiOption = findViewById(R.id.more_option_emoji);
        clipboardOption = findViewById(R.id.more_option_clipboard);
        textEditorOption = findViewById(R.id.more_option_text_editor);
        numpadOption = findViewById(R.id.more_option_numpad);

        oneHandedOption = findViewById(R.id.more_option_one_handed);
        shareOption = findViewById(R.id.more_option_share);
        settingsOption = findViewById(R.id.more_option_settings);
        themesOption = findViewById(R.id.more_option_minus26);
        helpOption = findViewById(R.id.more_option_help);

        shortcutRow = findViewById(R.id.more_options_shortcut_row);
        closeIcon = findViewById(R.id.panel_close_icon);
        headerLabel = findViewById(R.id.more_options_header_label);
        titleLabel = findViewById(R.id.more_options_title_label);
        subtitleLabel = findViewById(R.id.more_options_subtitle_label);
        footerLabel = findViewById(R.id.more_options_footer_label);
        noteLabel = findViewById(R.id.more_options_note_label);

        // Every option handled in onClick registers this view; closeIcon gets no listener.
        clipboardOption.setOnClickListener(this);
        textEditorOption.setOnClickListener(this);
        emojiOption.setOnClickListener(this);
        numpadOption.setOnClickListener(this);
        oneHandedOption.setOnClickListener(this);
        shareOption.setOnClickListener(this);
        settingsOption.setOnClickListener(this);
        themesOption.setOnClickListener(this);
        helpOption.setOnClickListener(this);

        // The row is forced visible and tagged with -14, the same code its click sends.
        shortcutRow.setVisibility(VISIBLE);
        shortcutRow.setTag(-14);

        // This lambda sends -14 directly instead of going through onClick's switch.
        shortcutRow.setOnClickListener(v -> {
            ((MainInputService) keyListener).onCodeInput(-14, -2, -2, false);
        });
    }

    /**
     * Call before the first tap, with the MainInputService that onClick casts to.
     */
    public void setListener(ThemeStore keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public String getTag() {
        return "MoreOptions";
    }
}
