/*
 * Opens the about, licences and phonetic keymap screens and checks what each shows. The about
 * screen's frame has seven rows; row 1 shows the version, row 4 opens the licence agreement in a
 * dialog, and row 5's button starts the licences screen. The licences and keymap screens each load
 * a bundled asset page into a WebView and show a title; the shadow WebView records the last URL
 * loaded instead of rendering it.
 */
package com.dorranix.borno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  @Test
  public void aboutShowsItsRowsAndOpensTheEulaAndTheLicences() {
    bornoAbout about = Robolectric.buildActivity(bornoAbout.class).setup().get();
    ViewGroup frame = about.findViewById(R.id.main_frame);
    assertEquals(7, frame.getChildCount());
    // Row 1 has an item_name label and a contents value; both are read from the same row view.
    assertEquals("Version:", ((TextView) frame.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
    assertEquals("2025.3.29", ((TextView) frame.getChildAt(1).findViewById(R.id.contents)).getText().toString());

    ((LinearLayout) frame.getChildAt(4)).getChildAt(0).performClick();
    Dialog eula = ShadowDialog.getLatestDialog();
    // The dialog must already be showing after the click, with no looper idling in between.
    assertTrue(eula.isShowing());
    TextView message = eula.findViewById(android.R.id.message);
    // Only the first line is compared, so the agreement's body can change without breaking the
    // test.
    assertTrue(message.getText().toString().startsWith("Borno End User License Agreement\n"));

    ((Button) ((LinearLayout) frame.getChildAt(5)).getChildAt(0)).performClick();
    Intent next = shadowOf(about).getNextStartedActivity();
    // The started intent names the class explicitly, so its component's class name is compared.
    assertEquals(ThirdParties.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void licencesScreenLoadsItsPage() {
    ThirdParties screen = Robolectric.buildActivity(ThirdParties.class).setup().get();
    WebView page = screen.findViewById(R.id.third_parties_1);
    assertEquals("file:///android_asset/licenses.html", shadowOf(page).getLastLoadedUrl());
    assertEquals("Open source licenses", ((TextView) screen.findViewById(R.id.title)).getText().toString());
  }

  @Test
  public void keymapScreenLoadsTheKeymapPage() {
    bornoPhoneticKeymap screen = Robolectric.buildActivity(bornoPhoneticKeymap.class).setup().get();
    WebView page = screen.findViewById(R.id.keymap_web_view);
    assertEquals("file:///android_asset/keymap.html", shadowOf(page).getLastLoadedUrl());
    // The keymap screen uses its own title id, keymap_title, not the title id of the licences
    // screen.
    assertEquals("Borno Phonetic Keymap", ((TextView) screen.findViewById(R.id.keymap_title)).getText().toString());
  }
}
