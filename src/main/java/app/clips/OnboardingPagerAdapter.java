/*
 * Supplies the three onboarding pages to a ViewPager2, building a fresh OnboardingPageFragment for
 * each position, with the page index and a background colour in its arguments.
 * FragmentStateAdapter keeps and restores those fragments through the given manager and lifecycle.
 */
package app.clips;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class OnboardingPagerAdapter extends FragmentStateAdapter {
    @Override
    public final int getItemCount() {
        // Matches the three page types that OnboardingPageFragment and ColorPageListener handle.
        return 3;
    }

    public OnboardingPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final Fragment createFragment(int position) {
        // Background 0 is transparent, so the pager's colour shows through the page.
        Bundle args = new Bundle();
        // The fragment reads this back as its page index.
        args.putInt("page", position);
        args.putInt("background_color", 0);
        OnboardingPageFragment page = new OnboardingPageFragment();
        page.setArguments(args);
        return page;
    }
}
