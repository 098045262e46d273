/*
 * Fills one onboarding page's shared layout with the image and texts for its step. onCreate reads
 * the page index and background colour from the arguments. onCreateView folds the index into a
 * page type from 0 to 2 and inflates the layout. onViewCreated then applies the colour and the
 * resources for that type. The image and text lookups are null-checked, so a missing view there is
 * skipped while the rest is still filled.
 */
package app.clips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorranix.borno.R;

public class OnboardingPageFragment extends Fragment {
    public int pageType;

    /**
     * OnboardingPagerAdapter passes 0, which is transparent.
     */
    public int backgroundColor;
    public int pageIndex;

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        view.findViewById(R.id.root).setBackgroundColor(this.backgroundColor);
        View imageView = view.findViewById(R.id.img);
        TextView titleView = (TextView) view.findViewById(R.id.txt_des);
        TextView descriptionView = (TextView) view.findViewById(R.id.txt_des_two);

        int type = this.pageType;
        // All three types use the same drawable and differ only in the title and description
        // strings.
        if (type == 0) {
            if (imageView != null) {
                imageView.setBackgroundResource(R.drawable.cirkels_carnes_step_one);
            }
            if (titleView != null) {
                titleView.setText(R.string.welcome_to_borno);
            }
            if (descriptionView != null) {
                descriptionView.setText(R.string.step_one_des);
            }
            return;
        }
        if (type == 1) {
            if (imageView != null) {
                imageView.setBackgroundResource(R.drawable.cirkels_carnes_step_one);
            }
            if (titleView != null) {
                titleView.setText(R.string.step_two);
            }
            if (descriptionView != null) {
                descriptionView.setText(R.string.step_two_des);
            }
        } else if (type == 2) {
            if (imageView != null) {
                imageView.setBackgroundResource(R.drawable.cirkels_carnes_step_one);
            }
            if (titleView != null) {
                titleView.setText(R.string.step_three);
            }
            if (descriptionView != null) {
                descriptionView.setText(R.string.step_three_des);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments() is null when no arguments were set, and the next line would then throw,
        // so the fragment must be created with arguments, as OnboardingPagerAdapter does.
        Bundle arguments = getArguments();
        // A key that is absent reads as 0.
        this.backgroundColor = arguments.getInt("background_color");
        this.pageIndex = arguments.getInt("page");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int type = this.pageIndex;
        // Indexes 1 and 2 are kept, and any other value becomes 0, so an index of 3 or -1 shows
        // the first page's content.
        if (type != 0) {
            if (type == 1) {
                type = 1;
            } else if (type == 2) {
                type = 2;
            } else {
                type = 0;
            }
        }
        this.pageType = type;
        // attachToRoot is false because the pager attaches the view itself.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.view_intro_item, container, false);
        // The tag holds the raw index, not the folded page type.
        view.setTag(Integer.valueOf(this.pageIndex));
        return view;
    }
}
