/*
 * Shows a key preview in a square beside a key. The constructor turns the margin from dp into
 * pixels and records the screen size. It builds a transparent full-size RelativeLayout holding the
 * KeyPreviewView, attaches it to the anchor root's content view, and creates a PopupWindow with an
 * empty content view. showAt maps the key through the matrix, picks a side that fits the screen
 * horizontally and moves the preview there, then shows or updates the popup over the key and
 * preview plus a margin. hide hides the preview and closes the popup. dismissAll also detaches and
 * empties the container.
 */
package com.dorranix.inputmethod.keyboard;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorranix.borno.keyboard.R;
import com.dorranix.inputmethod.main.MainInputService;

public final class PopupContainer implements PopupPresenter{
    public final View popupContent;
    public final RelativeLayout container;
    public final PopupWindow popupWindow;
    public final RectF screenBounds;
    public final float marginPx;
    public final KeyPreviewView previewView;

    public PopupContainer (MainInputService context, View anchorView) {
        Resources res = context.getResources();
        // Integer resource read as dp and converted to pixels for the current display density.
        marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                res.getInteger(R.integer.config_key_preview_margin),
                res.getDisplayMetrics());

        DisplayMetrics dm = res.getDisplayMetrics();
        screenBounds = new RectF(0, 0, dm.widthPixels, dm.heightPixels);

        container = new RelativeLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = anchorView.getRootView();
        ViewGroup contentParent = rootView != null ? rootView.findViewById(android.R.id.content) : null;
        previewView = new KeyPreviewView(context);
        container.addView(previewView);

        // The container is attached only when the anchor's root has a content view.
        if (contentParent != null) contentParent.addView(container);

        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(null);
        popupContent = new View(context);
        popupWindow.setContentView(popupContent);
    }

    /**
     * Builds a square whose side is the key height, touching the key's left or right edge, then
     * maps it through the matrix in place. Example: key (100, 50, 180, 110) on the left gives (40,
     * 50, 100, 110).
     */
    public static final RectF computeSideRect(Matrix matrix, RectF keyBounds, boolean isLeft) {
        float keyHeight = keyBounds.height();
        RectF sideBounds;
        if (isLeft) {
            float left = keyBounds.left;
            sideBounds = new RectF(left - keyHeight, keyBounds.top, left, keyBounds.top + keyHeight);
        } else {
            float right = keyBounds.right;
            sideBounds = new RectF(right, keyBounds.top, right + keyHeight, keyBounds.top + keyHeight);
        }
        matrix.mapRect(sideBounds);
        return sideBounds;
    }

    @Override
    public final void showAt(Matrix matrix, RectF keyBounds, boolean preferLeft) {
        RectF sideBounds = computeSideRect(matrix, keyBounds, preferLeft);
        // Only the horizontal edges are checked, and the other side is used even if it does not
        // fit either.
        if (sideBounds.left < screenBounds.left || screenBounds.right < sideBounds.right) {
            sideBounds = computeSideRect(matrix, keyBounds, !preferLeft);
        }
        KeyPreviewView view = previewView;
        // These bounds set the preview's drawn size in PathIndicatorView.onDraw.
        view.bounds.set(sideBounds);

        RectF outerBounds = new RectF();
        // The popup area joins the mapped key with the preview square.
        matrix.mapRect(outerBounds, keyBounds);
        outerBounds.union(sideBounds);

        float margin = -marginPx;
        // A negative inset grows the rectangle outward. Example: a 4 px margin adds 4 px on every
        // side.
        outerBounds.inset(margin, margin);

        int[] offsets = new int[2];
        RelativeLayout layout = container;
        // Mapped rectangles are treated as screen coordinates, and subtracting the container's
        // screen position makes them local to the container.
        layout.getLocationOnScreen(offsets);
        int localX = offsets[0];
        int localY = offsets[1];

        view.setX(sideBounds.left - localX);
        view.setY(sideBounds.top - localY);
        view.setVisibility(View.VISIBLE);

        PopupWindow popup = popupWindow;
        // An open popup is moved and resized in place; otherwise it is sized first, then shown.
        // The int casts truncate fractions.
        if (popup.isShowing()) {
            popup.update((int) outerBounds.left - localX, (int) outerBounds.top - localY, (int) outerBounds.width(), (int) outerBounds.height());
        } else {
            popup.setWidth((int) outerBounds.width());
            popup.setHeight((int) outerBounds.height());
            popup.showAtLocation(layout, Gravity.NO_GRAVITY, (int) outerBounds.left - localX, (int) outerBounds.top - localY);
        }
    }

    @Override
    public final void dismissAll() {
        RelativeLayout layout = container;
        if (layout != null) {
            ViewParent containerParent = layout.getParent();
            if (containerParent != null && containerParent instanceof ViewGroup) {
                ((ViewGroup)containerParent).removeView(layout);
            }
            // Removes the preview view from the container as well.
            layout.removeAllViews();
        }
        PopupWindow popup = popupWindow;
        if (popup != null) popup.dismiss();
    }

    @Override
    public final void hide() {
        previewView.setVisibility(View.GONE);
        popupWindow.dismiss();
    }
}
