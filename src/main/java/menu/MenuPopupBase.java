/*
 * Shared base for menu popups. It holds the epicenter rectangle and declares the setters
 * MenuPopupHelper calls while building a popup. It also supplies static helpers that measure the
 * widest row and check whether a menu shows icons. Item clicks in the popup list are routed to the
 * menu behind the adapter, and both submenu callbacks return false.
 */
package menu;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopupBase implements MenuPopup, MenuPresenter, AdapterView.OnItemClickListener {
    /**
     * MenuPopupHelper.showAt sets this to a square around the requested point when offsets are
     * used.
     */
    public Rect epicenterBounds;

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setAnchorView(View anchor);

    public abstract void setHorizontalOffset(int i);

    public abstract void setVerticalOffset(int i);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    @Override
    public final void initForMenu(Context context, MenuBuilder menu) {
    }

    public static int measureContentWidth(ListAdapter adapter, Context context, int maxWidth) {
        // makeMeasureSpec(0, 0) is an unspecified spec, so each row is measured at its natural
        // width.
        int spec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int spec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = adapter.getCount();
        int i = 0;
        FrameLayout parent = null;
        View view = null;
        int type = 0;
        for (int j = 0; j < count; j++) {
            int type2 = adapter.getItemViewType(j);
            // A view is reused only for rows of the same view type; on a type change, getView
            // receives null and builds a fresh view.
            if (type2 != type) {
                view = null;
                type = type2;
            }
            // One throwaway FrameLayout is created lazily as the parent for getView, and only if
            // the adapter has rows.
            if (parent == null) {
                parent = new FrameLayout(context);
            }
            view = adapter.getView(j, view, parent);
            view.measure(spec, spec2);
            int width = view.getMeasuredWidth();
            // Measuring stops as soon as a row reaches maxWidth and returns maxWidth; otherwise
            // the widest row wins. For example, widths 120, 300 and 180 with a maximum of 400
            // return 300, and an empty adapter returns 0.
            if (width >= maxWidth) {
                return maxWidth;
            }
            if (width > i) {
                i = width;
            }
        }
        return i;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuAdapter adapter;
        ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
        // A list with header or footer views wraps the real adapter, so it is unwrapped to reach
        // the MenuAdapter and its menu.
        if (listAdapter instanceof HeaderViewListAdapter) {
            adapter = (MenuAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        } else {
            adapter = (MenuAdapter) listAdapter;
        }
        // The item comes from the outer adapter, whose positions count any headers; cascading
        // popups pass flag 4 and others pass 0.
        adapter.menu.performItemAction((MenuItem) listAdapter.getItem(position), this, this instanceof CascadingMenuPopup ? 4 : 0);
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public final boolean onCloseSubMenu(SubMenuBuilder subMenu) {
        return false;
    }

    public abstract void setMenu(MenuBuilder menu);

    /**
     * Returns true as soon as one visible item has an icon; hidden items are ignored, and an empty
     * menu gives false.
     */
    public static boolean hasIcons(MenuBuilder menu) {
        int size = menu.items.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }
}
