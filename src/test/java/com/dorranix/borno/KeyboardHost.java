package com.dorranix.borno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * For the panel tests: starts the keyboard on an editor (AppStart.startKeyboard) and shows the
 * editor and the keyboard's input view in one window, as the screen holds both, so that views that
 * need a window (pagers, key events sent to the editor) work.
 */
public final class KeyboardHost {
  public final EditText editor;
  public final BornoIME ime;
  private int selStart, selEnd;

  public KeyboardHost() {
    ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    Activity activity = controller.get();
    editor = new EditText(activity);
    // as in a new process: the switcher singleton keeps no context of an earlier test's app
    KeyboardViewManager.INSTANCE.themedContext = null;
    ime = AppStart.startKeyboard(editor);
    View input = ime.mKeyboardSwitcher.inputView;
    ((ViewGroup) input.getParent()).removeView(input);
    LinearLayout screen = new LinearLayout(activity);
    screen.setOrientation(LinearLayout.VERTICAL);
    screen.addView(editor);
    screen.addView(input);
    activity.setContentView(screen);
    controller.windowFocusChanged(true);
    editor.requestFocus();
    layout();
  }

  /**
   * Lets posted work run, tells the keyboard of a moved selection as the system does, and lays the
   * window out again (panels are shown between layouts).
   */
  public void layout() {
    for (int i = 0; i < 3; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (editor.getSelectionStart() != selStart || editor.getSelectionEnd() != selEnd) {
        ime.onUpdateSelection(selStart, selEnd, selStart = editor.getSelectionStart(),
            selEnd = editor.getSelectionEnd(), -1, -1);
      }
      View root = ime.mKeyboardSwitcher.inputView.getRootView();
      int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
      root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
      root.layout(0, 0, width, root.getMeasuredHeight());
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A touch down and up at (1, 1) on the view, then a layout. */
  public void tap(View view) {
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    layout();
  }

  public static <T extends View> T find(View v, Class<T> type) {
    if (type.isInstance(v)) return type.cast(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        T found = find(((ViewGroup) v).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
