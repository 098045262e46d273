/*
 * An activity whose visible content is an alert dialog built from a custom layout with a close
 * button, an enable switch and the app logo. A DelayedTask is posted on the switch one second
 * after creation and removed in onDestroy. The close button, Cancel and dismissal each get a
 * listener holding this activity. onPause turns off the exit transition.
 */
package com.dorranix.borno.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import callbacks.DialogDismissListener;

import preference.ClickAction;
import app.preference.ui.DialogClickListener;

import tasks.DelayedTask;

public class EnableBornoDialog extends Activity {
    public Switch enableSwitch;

    /**
     * One instance per activity lets onDestroy remove exactly the object that was posted.
     */
    public final DelayedTask enableRunnable = new DelayedTask(25, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the custom dialog layout
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null parent drops the root's layout params; setView gives the view its
        // place in the dialog.
        View dialogView = inflater.inflate(R.layout.activity_enablebornodialog, null);
        View closeButton = dialogView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new ClickAction(6, this));

        enableSwitch = (Switch) dialogView.findViewById(R.id.enable_switch);
		// Posted through the view, so the task runs on the UI thread about 1000 ms later.
		enableSwitch.postDelayed(enableRunnable, 1000);
		
        // Set the image icon
        ImageView iconImageView = (ImageView) dialogView.findViewById(R.id.enable_dialog_icon);
        iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.logo));

        // Build and show the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getResources().getString(R.string.enable_dialog_title);
        // These are set on the builder before show() builds the dialog from them.
        builder.setTitle(title);
        DialogClickListener cancelListener = new DialogClickListener(2, this);
        builder.setNegativeButton(builder.getContext().getText(R.string.cancel), cancelListener);
        builder.setOnDismissListener(new DialogDismissListener(this));
        builder.setView(dialogView);
        builder.show();
    }

	@Override
    public final void onDestroy() {
        super.onDestroy();
        // This stops a still-pending task from running after the activity is destroyed.
        enableSwitch.removeCallbacks(enableRunnable);
    }
	
	@Override
    public final void onPause() {
        super.onPause();
        // Zero for both animations makes the activity leave without a transition.
        overridePendingTransition(0, 0);
    }

}
