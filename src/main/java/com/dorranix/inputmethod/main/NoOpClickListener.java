/*
 * Dialog click listener that ignores every click and its button index.
 */
package com.dorranix.inputmethod.main;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
