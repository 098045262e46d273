/*
 * A dialog preference paired with its own dialog fragment. newInstance stores the preference key
 * under "key", the argument name PreferenceDialogFragmentCompat reads to look the preference up
 * through its target fragment. The settings fragments set that target before showing the dialog.
 * Each callback casts the preference to this class, so a preference of another type throws
 * ClassCastException.
 */
package com.dorranix.borno.keyboard.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

public class CustomDialogPreference extends DialogPreference {
    public CustomDialogPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public static class CustomPreferenceDialog extends PreferenceDialogFragmentCompat {
        public static CustomPreferenceDialog newInstance(String key) {
            final CustomPreferenceDialog fragment = new CustomPreferenceDialog();
            final Bundle bundle = new Bundle(1);
            bundle.putString("key", key);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // The base class builds the dialog, and any show listener on it is then cleared.
            final Dialog dialog = super.onCreateDialog(savedInstanceState);
            ((CustomDialogPreference) getPreference()).getClass();
            dialog.setOnShowListener(null);
            return dialog;
        }

        @Override
        public final void onBindDialogView(View view) {
            super.onBindDialogView(view);
            ((CustomDialogPreference) getPreference()).getClass();
        }

        /**
         * positiveResult is not acted on, and closing the dialog changes no stored value here.
         */
        @Override
        public final void onDialogClosed(boolean positiveResult) {
            ((CustomDialogPreference) getPreference()).getClass();
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The superclass stores the pressed button, one of DialogInterface.BUTTON_*.
            super.onClick(dialog, which);
            ((CustomDialogPreference) getPreference()).getClass();
        }
    }

}
