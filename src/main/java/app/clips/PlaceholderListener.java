package app.clips;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Leaves every page where the pager puts it.
 */
public final class PlaceholderListener implements ViewPager2.PageTransformer {
    @Override
    public final void transformPage(View page, float position) {
    }
}
