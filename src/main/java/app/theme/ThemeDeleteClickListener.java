/*
 * Turns a long press on a theme cell into a delete confirmation dialog. ThemeListAdapter creates
 * one instance per bound cell, fixing the cell's position, and reads the adapter's deleteCallback
 * only when the press happens.
 */
package app.theme;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.keyboard.settings.DeleteThemeListener;

import app.callback.ListCallbackAdapter;

import com.dorranix.borno.keyboard.settings.BornoThemesSettingsFragment;

import emoji.ui.AsyncLoadTask;

import model.ThemeItem;

public final class ThemeDeleteClickListener implements View.OnLongClickListener {
    public final ThemeListAdapter adapter;
    public final int position;

    public ThemeDeleteClickListener(ThemeListAdapter adapter, ThemeItem theme, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        ListCallbackAdapter deleteCallback = this.adapter.deleteCallback;
        if (deleteCallback != null) {
            // The position is the one captured when the cell was last bound.
            int i = this.position;
            // The first theme in the list cannot be deleted
            if (i > 0) {
                // One DeleteThemeListener, given the callback and the position, receives the
                // clicks of both the Yes and the No buttons.
                DeleteThemeListener deleteListener = new DeleteThemeListener(deleteCallback, i);
                AsyncLoadTask host = (AsyncLoadTask) deleteCallback.source;
                // The settings fragment stored as the argument of the callback's source task is
                // passed in as the dialog's context.
                AlertDialog.Builder builder = new AlertDialog.Builder((BornoThemesSettingsFragment) host.argument, 0);
                builder.setMessage("Are you sure want to delete this theme?");
                builder.setPositiveButton("Yes", deleteListener);
                builder.setNegativeButton("No", deleteListener);
                builder.show();
            }
        }
        // Returning true consumes the long press even when no dialog is shown, so the frame's
        // ordinary click listener does not also fire for it.
        return true;
    }
}
