package accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * The system accessibility state, read through one AccessibilityManager set up by the first
 * keyboard view.
 */
public final class Accessibility {
    public static final Accessibility INSTANCE = new Accessibility();
    public AccessibilityManager manager;

    private Accessibility() {
    }

    public void init(Context context) {
        if (manager == null) {
            manager = (AccessibilityManager) context.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        }
    }

    public boolean isTouchExplorationEnabled() {
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
