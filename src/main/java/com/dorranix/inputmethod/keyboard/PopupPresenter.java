/*
 * Shows, hides or fully removes a popup placed by a matrix and key rectangle.
 */
package com.dorranix.inputmethod.keyboard;

import android.graphics.Matrix;
import android.graphics.RectF;

public interface PopupPresenter {
    void showAt(Matrix matrix, RectF rect, boolean isLeftSide);
    void hide();
    void dismissAll();
}
