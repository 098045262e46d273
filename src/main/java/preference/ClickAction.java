package preference;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Click handler for small screens. Kind 6 closes the activity it is given, kind 7 opens a mail app
 * to send feedback and kind 8 opens the app's store page, where the user can support it.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6:
                ((Activity) target).finish();
                break;
            case 7: {
                Fragment fragment = (Fragment) target;
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_SUBJECT, "Borno Feedback");
                fragment.startActivity(Intent.createChooser(mail, "Send Your Feedback"));
                break;
            }
            default: {
                Fragment fragment = (Fragment) target;
                Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fragment.requireContext().getPackageName()));
                fragment.startActivity(Intent.createChooser(store, "Support Borno"));
            }
        }
    }
}
