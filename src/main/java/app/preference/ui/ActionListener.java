/*
 * Opens the about screen when the settings header is clicked, starting it from the activity held
 * as target.
 */
package app.preference.ui;

import android.content.Intent;
import android.view.View;

import com.dorranix.borno.core.bornoAbout;
import com.dorranix.borno.keyboard.settings.SettingsActivity;

/**
 * Click handler for the settings header (kind 12): opens the about screen.
 */
public final class ActionListener implements View.OnClickListener {
    public final Object target;

    /**
     * kind is not kept; only the target matters.
     */
    public ActionListener(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // target must be a SettingsActivity, or this cast throws.
        SettingsActivity activity = (SettingsActivity) target;
        activity.startActivity(new Intent(activity, bornoAbout.class));
    }
}
