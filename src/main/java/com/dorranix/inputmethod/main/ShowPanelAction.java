package com.dorranix.inputmethod.main;

import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import com.dorranix.borno.keyboard.R;
import com.dorranix.inputmethod.main.utils.NoticeUtils;

/**
 * The dialog that shows the important notice in full. Closing it marks the notice as seen and
 * brings the word row of the strip back.
 */
public final class ShowPanelAction extends AlertDialog implements DialogInterface.OnClickListener {
    public final MainInputService service;

    public ShowPanelAction(MainInputService context, MainInputService service) {
        super(new ContextThemeWrapper(context, R.style.AlertDialogTheme_Dark));
        this.service = service;
        String[] notices = context.getResources().getStringArray(R.array.important_notice_strings);
        int version = NoticeUtils.getLastImportantNoticeVersion(context) + 1;
        setMessage(version < notices.length ? notices[version] : "");
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NoticeUtils.updateLastImportantNoticeVersion(service);
        if (service.mKeyboardSwitcher.suggestionStrip != null) {
            service.mKeyboardSwitcher.suggestionStrip.stripLayout.showSuggestions();
        }
    }
}
