/*
 * Opens the enable-Borno hint activity three times and checks that each way of ending its dialog
 * finishes the activity: its close button, the negative button, and a cancel. The first run also
 * checks that the hint's switch starts off and turns on by itself after time passes.
 */
package com.dorranix.borno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnableBornoDialogTest {
  @Test
  public void hintTurnsItsSwitchOnAndCloseCancelOrDismissEndIt() {
    EnableBornoDialog hint = Robolectric.buildActivity(EnableBornoDialog.class).setup().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertFalse(hint.enableSwitch.isChecked());
    // The switch is turned on by work posted with a delay; advancing the main looper's clock one
    // second runs it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(hint.enableSwitch.isChecked());
    dialog.findViewById(R.id.close_button).performClick();
    assertTrue(hint.isFinishing());

    EnableBornoDialog cancelled = Robolectric.buildActivity(EnableBornoDialog.class).setup().get();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Idling runs the work the negative button posts, which finishes the activity and shows the
    // toast.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(cancelled.isFinishing());
    assertEquals("Borno keyboard is not enabled", ShadowToast.getTextOfLatestToast());

    EnableBornoDialog dismissed = Robolectric.buildActivity(EnableBornoDialog.class).setup().get();
    // cancel acts as a back press or an outside tap would, with no button involved.
    ShadowDialog.getLatestDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(dismissed.isFinishing());
  }
}
