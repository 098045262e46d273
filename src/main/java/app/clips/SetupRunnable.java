/*
 * Runs one of two setup steps on Setup, chosen by action: 0 marks the second step and moves the
 * pager to page 1, while any other value opens the system keyboard picker and marks a pending
 * settings check.
 */
package app.clips;

import com.dorranix.borno.core.Setup;

public final class SetupRunnable implements Runnable {
    public final int action;

    public final Setup setup;

    public SetupRunnable(Setup setup, int action) {
        this.action = action;
        this.setup = setup;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Advance to the second page
                Setup setup = this.setup;
                setup.useSecondStep = true;
                // Moving the pager fires its page callbacks, which may restyle the screen for page
                // 1.
                setup.viewPager.setCurrentItem(1);
                break;
            default:
                // Show the system keyboard picker
                Setup setup2 = this.setup;
                // The call only asks for the system picker to open and returns without waiting for
                // a choice.
                setup2.inputMethodManager.showInputMethodPicker();
                setup2.pendingSettingsCheck = true;
                break;
        }
    }
}
