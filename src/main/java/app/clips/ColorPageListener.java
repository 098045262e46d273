/*
 * Colours a three-page onboarding pager as it moves. While scrolling, it blends the background
 * between the colours of the current page and the next one. Once a page settles, it fixes the
 * pager, status bar and navigation bar colours for that page, records the step on Setup and then
 * asks Setup to refresh its button. colors is indexed by page position, while firstColor,
 * secondColor and thirdColor give the settled colours for pages 0, 1 and 2.
 */
package app.clips;

import android.animation.ArgbEvaluator;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager2.widget.ViewPager2;

import com.dorranix.borno.R;
import com.dorranix.borno.core.Setup;

public final class ColorPageListener extends ViewPager2.OnPageChangeCallback {
    public final Setup setup;
    public final ArgbEvaluator evaluator;
    /**
     * Needs at least three entries, since index 2 is read for the last page.
     */
    public final int[] colors;
    public final int thirdColor;
    public final int secondColor;
    public final int firstColor;

    public ColorPageListener(Setup setup, ArgbEvaluator evaluator, int[] colors, int firstColor, int secondColor, int thirdColor) {
        this.setup = setup;
        this.evaluator = evaluator;
        this.colors = colors;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int[] colors = this.colors;
        // positionOffset runs from 0 to 1 toward the next page, so an offset of 0.5 on page 0
        // gives a blend halfway between colors[0] and colors[1]; page 2 has no next page and
        // blends with itself.
        int color = ((Integer) this.evaluator.evaluate(positionOffset, colors[position], colors[position != 2 ? position + 1 : position])).intValue();
        this.setup.viewPager.setBackgroundColor(color);
    }

    @Override
    public final void onPageSelected(int position) {
        Setup setup = this.setup;
        // Page 0 is handled after this block; pages 1 and 2 return early.
        if (position != 0) {
            int third = this.thirdColor;
            int second = this.secondColor;
            if (position == 1) {
                setup.viewPager.setBackgroundColor(second);
                Window window = setup.getWindow();
                // Without this flag the bar colours below are ignored.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(second);
                // The navigation bar takes a colour resource for each step instead of the page
                // colour.
                window.setNavigationBarColor(setup.getResources().getColor(R.color.nav_step_2));
                setup.currentStep = 1;
                // currentStep is set first so that the button refresh sees the new step.
                setup.updateButtonForStep();
                return;
            }
            // Positions beyond 2 leave every colour and the step unchanged.
            if (position != 2) return;

            setup.viewPager.setBackgroundColor(third);
            Window window = setup.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(third);
            window.setNavigationBarColor(setup.getResources().getColor(R.color.nav_step_3));
            setup.currentStep = 2;
            setup.updateButtonForStep();
            return;
        }
        int first = this.firstColor;
        setup.viewPager.setBackgroundColor(first);
        Window window = setup.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(first);
        window.setNavigationBarColor(setup.getResources().getColor(R.color.nav_step_1));
        setup.currentStep = 0;
        setup.updateButtonForStep();
    }
}
