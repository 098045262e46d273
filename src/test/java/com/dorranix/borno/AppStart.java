package com.dorranix.borno;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import com.dorranix.borno.keyboard.BornoIME;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test (surefire's default includes skip the name): starts the app in Robolectric as Android
 * would, prints the view tree and writes target/screenshots/start.png; then brings up the keyboard
 * in an editor and writes target/screenshots/keyboard.png.
 *   mvn -q test -Dtest=AppStart [-Dstart=com.dorranix.borno.core.bornoAbout]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {
  @Test
  public void start() throws Exception {
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    String named = System.getProperty("start");
    if (named != null && !named.isEmpty()) {
      intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), named);
    }
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    View root = activity.getWindow().getDecorView();
    dump(root, "");
    snapshot(root, "start");

    EditText editor = new EditText(RuntimeEnvironment.getApplication());
    BornoIME ime = startKeyboard(editor);
    View keyboard = ime.mKeyboardSwitcher.inputView;
    dump(keyboard, "");
    snapshot(keyboard, "keyboard");
  }

  /** Creates the keyboard service, hands it the editor's input connection and shows its input view. */
  public static BornoIME startKeyboard(EditText editor) {
    BornoIME ime = Robolectric.setupService(BornoIME.class);
    EditorInfo info = new EditorInfo();
    info.inputType = InputType.TYPE_CLASS_TEXT;
    InputConnection connection = editor.onCreateInputConnection(info);
    // the hidden InputMethodService#doStartInput is what the system calls when an editor gets focus
    ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
        from(InputConnection.class, connection), from(EditorInfo.class, info), from(boolean.class, false));
    View input = ime.onCreateInputView();
    ime.setInputView(input);
    ime.onStartInputView(info, false);
    // as a window does: lays the view out before it runs the posted work, then lays it out again
    layout(input);
    shadowOf(Looper.getMainLooper()).idle();
    layout(input);
    return ime;
  }

  private static void layout(View input) {
    int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
    forceLayout(input);
    input.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    input.layout(0, 0, width, input.getMeasuredHeight());
  }

  /**
   * A window measures again the views that asked for a layout while it laid them out (text set
   * from onSizeChanged); with no window here, every view is measured again.
   */
  private static void forceLayout(View v) {
    v.forceLayout();
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) forceLayout(((ViewGroup) v).getChildAt(i));
    }
  }

  /** Draws the view, at its laid-out size, to a new bitmap. */
  public static Bitmap render(View view) {
    Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bmp));
    return bmp;
  }

  static void snapshot(View root, String name) throws Exception {
    Bitmap bmp = render(root);
    File out = new File("target/screenshots/" + name + ".png");
    out.getParentFile().mkdirs();
    try (FileOutputStream fos = new FileOutputStream(out)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }
    System.out.println("screenshot: " + out);
  }

  private static void dump(View v, String indent) {
    int pkg = v.getId() >>> 24;
    String id = pkg == 0x7f || pkg == 0x01 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
    System.out.println(indent + v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight());
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
