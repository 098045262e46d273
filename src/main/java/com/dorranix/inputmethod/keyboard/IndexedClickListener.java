package com.dorranix.inputmethod.keyboard;

import android.view.View;

import app.theme.ThemeGridAdapter;
import app.theme.ThemeListAdapter;
import model.ThemeItem;

/**
 * Click on a theme preview cell: passes the cell's position to the selection listener of the
 * adapter that made it (kind 1 = custom theme list, kind 2 = theme grid).
 */
public final class IndexedClickListener implements View.OnClickListener {
    private final Object adapter;
    private final int position;
    private final int kind;

    public IndexedClickListener(Object adapter, ThemeItem theme, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            ThemeListAdapter list = (ThemeListAdapter) adapter;
            if (list.themeClickListener != null) {
                list.themeClickListener.onThemeSelected(position);
            }
        } else {
            ThemeGridAdapter grid = (ThemeGridAdapter) adapter;
            if (grid.listener != null) {
                grid.listener.onThemeSelected(position);
            }
        }
    }
}
