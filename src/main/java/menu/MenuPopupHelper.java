/*
 * Builds a menu popup on first use and shows it at a chosen position. createPopup picks a
 * cascading popup when the display's smaller side reaches the library's minimum-width dimension,
 * and a standard popup otherwise. It copies the helper's menu, dismiss listener, anchor, callback,
 * icon and gravity settings onto the popup and caches it. showAt uses the cached popup and can
 * position it by offsets. dismiss drops the cache, so the next show builds a new popup.
 */
package menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.R;

public class MenuPopupHelper {
    public final Context context;
    public final int popupStyleAttr;
    public final MenuBuilder menu;
    public final boolean overflowOnly;
    public View anchorView;
    /**
     * forceShowIcon and presenterCallback are copied only when createPopup builds a popup, so
     * later changes reach a popup only after dismiss clears the cache.
     */
    public boolean forceShowIcon;
    public PresenterCallback presenterCallback;
    public PopupDismissListener onDismissListener;
    public int gravity = 8388611;
    /**
     * Created once per helper and given to every popup that createPopup builds.
     */
    public final PopupDismissListener internalDismissListener = new PopupDismissListener(this);
    public MenuPopupBase popup;

    public MenuPopupHelper(int popupStyleAttr, Context context, View anchorView, MenuBuilder menu, boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
    }

    public final MenuPopupBase createPopup() {
        MenuPopupBase newPopup;
        // Only the first call after construction or dismiss builds a popup; later calls return the
        // same instance.
        if (this.popup == null) {
            Context context2 = this.context;
            Display defaultDisplay = ((WindowManager) context2.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            DisplayHelper.getSize(defaultDisplay, point);
            // The smaller of width and height is compared, so orientation does not change the
            // choice; for example, a 1080x2340 display compares 1080 pixels against the dimension.
            if (Math.min(point.x, point.y) >= context2.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                // The cascading popup receives the menu only through setMenu below, while the
                // standard one also receives it in its constructor.
                newPopup = new CascadingMenuPopup(this.context, this.anchorView, this.popupStyleAttr, this.overflowOnly);
            } else {
                newPopup = new StandardMenuPopup(this.popupStyleAttr, this.context, this.anchorView, this.menu, this.overflowOnly);
            }
            newPopup.setMenu(this.menu);
            newPopup.setOnDismissListener(this.internalDismissListener);
            newPopup.setAnchorView(this.anchorView);
            newPopup.setCallback(this.presenterCallback);
            newPopup.setForceShowIcon(this.forceShowIcon);
            newPopup.setGravity(this.gravity);
            this.popup = newPopup;
        }
        return this.popup;
    }

    public final boolean isShowing() {
        MenuPopup menuPopup = this.popup;
        return menuPopup != null && menuPopup.isShowing();
    }

    public void dismiss() {
        // The cache is cleared before the external listener runs, so that listener sees
        // isShowing() return false.
        this.popup = null;
        PopupDismissListener popupDismissListener = this.onDismissListener;
        if (popupDismissListener != null) {
            popupDismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean showTitle) {
        MenuPopupBase createPopup = createPopup();
        createPopup.setShowTitle(showTitle);
        if (useOffsets) {
            // Masking with 7 keeps the horizontal gravity bits. When they resolve to the right
            // edge (5) for the anchor's layout direction, x is shifted left by the anchor's width.
            if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 7) == 5) {
                x -= this.anchorView.getWidth();
            }
            createPopup.setHorizontalOffset(x);
            createPopup.setVerticalOffset(y);
            // halfSize is half of 48dp in pixels, for example 72 at density 3.0, so the epicenter
            // is a 48dp square centred on (x, y) after any right-edge shift.
            int halfSize = (int) ((this.context.getResources().getDisplayMetrics().density * 48.0f) / 2.0f);
            createPopup.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }
        createPopup.show();
    }
}
