/*
 * Opens the Feedback and then the Support page from the main settings screen and checks the intent
 * each page's button starts. Each intent is started wrapped, so the test reads the inner intent
 * from EXTRA_INTENT. open clicks the entry by title, idles so the page is shown, and returns the
 * card holding the page's button. Feedback's page must be popped before Support is opened, because
 * open finds the button by id.
 */
package com.dorranix.borno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.preference.PreferenceFragmentCompat;
import com.dorranix.borno.keyboard.settings.SettingsActivity;
import com.dorranix.borno.keyboard.settings.SettingsActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSupportTest {
  @Test
  public void feedbackAndSupportPagesSendTheirIntents() {
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    // Drops whatever the settings screen started while opening, so the next started activity is
    // the one the button starts.
    shadowOf(settings).clearNextStartedActivities();
    View feedbackCard = open(settings, "Feedback");
    feedbackCard.findViewById(R.id.nav_btn_name).performClick();
    Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    // A bare mailto: URI, so the mail app is chosen but no recipient is checked.
    assertEquals("mailto:", mail.getDataString());
    settings.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    // Back removes the Feedback page, so its card is detached and the next findViewById cannot
    // find its button instead of the Support one.
    assertNull(feedbackCard.getParent());

    open(settings, "Support").findViewById(R.id.nav_btn_name).performClick();
    Intent store = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // A market URI built from the app's own package name, so it holds for any build's package.
    assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
  }

  /** Clicks the main settings entry with this title and returns the card its page shows. */
  private static View open(SettingsActivity settings, String title) {
    // The main settings page is the fragment added under defaultFragmentName.
    PreferenceFragmentCompat main = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
        .findFragmentByTag(SettingsActivity.defaultFragmentName);
    SettingsActivityTest.byTitle(main.getPreferenceScreen(), title).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // findViewById returns the first view with this id, which is why only one page may be showing.
    return (View) settings.findViewById(R.id.nav_btn_name).getParent();
  }
}
