/*
 * Hosts the settings screens in one fragment container. showFragmentFromIntent runs on first
 * creation and on each new intent. It shows the screen named by the "extra_fragment" extra when
 * FragmentWhitelist lists it, otherwise KeyboardSettingsFragment, and it can put the layouts
 * screen on top once. A preference that names a fragment opens it through
 * onPreferenceStartFragment, which stacks it over the caller with the preference's extras as
 * arguments. Each resume sends the user to Setup while this keyboard is not an enabled input
 * method.
 */
package com.dorranix.borno.keyboard.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.preference.ui.ActionListener;

import com.dorranix.borno.core.Setup;
import com.dorranix.borno.keyboard.R;
import com.dorranix.inputmethod.main.utils.FragmentWhitelist;
import com.dorranix.inputmethod.main.utils.InputMethodUtils;

import app.keyboard.settings.KeyboardSettingsFragment;
import app.keyboard.settings.SettingsManager;

/**
 * Hosts the keyboard's settings fragments.
 */
public final class SettingsActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    /**
     * Used when the intent names no fragment, or names one outside the whitelist.
     */
    public static final String defaultFragmentName = KeyboardSettingsFragment.class.getName();
    /**
     * Read by showFragmentFromIntent, which clears it after use.
     */
    public static boolean showLayoutsOnStart = false;

    @Override
    public final void onBackPressed() {
        // Checks the framework fragment manager; the toolbar title below is reset whether or not a
        // screen was popped.
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStackImmediate();
        else
            super.onBackPressed();
        final TextView title = findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setText("Borno - A FREE Bangla Keyboard");
        }

    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clipboard screens opened from here read the settings record.
        SettingsManager.INSTANCE.init(getApplicationContext());

        setContentView(R.layout.settings_activity);

        final ConstraintLayout main = findViewById(R.id.settings_header);
        if (main != null) {
            main.setOnClickListener(new ActionListener(12, this));
        }
        // A first launch and a later intent (onNewIntent) both go through showFragmentFromIntent,
        // so both choose the screen the same way. A recreated activity keeps its restored screens.
        if (savedInstanceState == null) showFragmentFromIntent(getIntent());
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        showFragmentFromIntent(intent);

    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The toolbar's up arrow behaves like Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Checked on every resume, so coming back without enabling the keyboard redirects again.
        // SINGLE_TOP and CLEAR_TOP reuse an existing Setup instance and close the activities above
        // it.
        if (!InputMethodUtils.isImeEnabled(this, imm)) {
            final Intent redirect = new Intent();
            redirect.setClass(this, Setup.class);
            redirect.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(redirect);
        }
    }

    @Override
    public final boolean onPreferenceStartFragment(final PreferenceFragmentCompat caller, final Preference pref) {
        final Bundle args = pref.getExtras();
        final FragmentFactory fragmentFactory = getSupportFragmentManager().getFragmentFactory();
        // The class name stored on the preference is instantiated through the support fragment
        // factory.
        final Fragment fragment = fragmentFactory.instantiate(getClassLoader(), pref.getFragment());
        // Values put in the preference's extras, such as the locale set by
        // LearningSettingsFragment, reach the new screen as arguments.
        fragment.setArguments(args);
        fragment.setTargetFragment(caller, 0);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction activeFragTransac = fragmentManager.beginTransaction();
        // The new screen replaces the caller and goes on the back stack so Back returns to the
        // caller.
        activeFragTransac.replace(R.id.settings_fragment_container, fragment, null);
        activeFragTransac.addToBackStack(null);
        activeFragTransac.commit();
        // true tells the caller that the activity handled the navigation.
        return true;
    }

    public final void showFragmentFromIntent(final Intent intent) {
        // Example: no extra, or an extra naming a class missing from FragmentWhitelist, opens
        // KeyboardSettingsFragment instead.
        String fragmentName = intent.getStringExtra("extra_fragment");
        if (fragmentName == null || !FragmentWhitelist.names.contains(fragmentName)) {
            fragmentName = defaultFragmentName;
        }
        // Drops the top back stack entry before the new screen replaces the container's content.
        getSupportFragmentManager().popBackStack();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction activeFragTransac = fragmentManager.beginTransaction();
        final FragmentFactory fragmentFactory = getSupportFragmentManager().getFragmentFactory();
        // Tagged with its class name. It replaces any screen shown before and is not added to the
        // back stack, so Back does not remove it.
        activeFragTransac.replace(R.id.settings_fragment_container, fragmentFactory.instantiate(getClassLoader(), fragmentName), fragmentName);
        activeFragTransac.commit();
        // One-shot: the layouts screen is shown on top once and the flag is cleared. Back returns
        // to the main screen.
        if (showLayoutsOnStart) {
            final FragmentManager fragmentManager1 = getSupportFragmentManager();
            final FragmentTransaction activeFragTransac2 = fragmentManager1.beginTransaction();
            activeFragTransac2.replace(R.id.settings_fragment_container, new KeyboardLayoutsSettingsFragment(), null);
            activeFragTransac2.addToBackStack(null);
            activeFragTransac2.commit();
            showLayoutsOnStart = false;
        }
    }
}
