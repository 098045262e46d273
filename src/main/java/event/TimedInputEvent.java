package event;

import app.keyboard.settings.CurrentSettings;

/**
 * One handled input event with the state it was handled in, and what the service must refresh
 * afterwards (markStep).
 */
public final class TimedInputEvent {
    /** No shift update is needed. */
    public static final int STEP_NONE = 0;
    /** The shift state must be updated now. */
    public static final int STEP_SHIFT_NOW = 1;
    /** The shift state may be updated later. */
    public static final int STEP_SHIFT_LATER = 2;

    public final CurrentSettings settings;
    public final InputEvent event;
    public final long time;
    public final int spaceState;
    public final int shiftMode;
    /** The event was handled completely (nothing is left for the keyboard). */
    public boolean consumed;
    public int step = STEP_NONE;
    /** The suggestion strip must be updated. */
    public boolean updateSuggestions;

    public TimedInputEvent(CurrentSettings settings, InputEvent event, long time, int spaceState, int shiftMode) {
        this.settings = settings;
        this.event = event;
        this.time = time;
        this.spaceState = spaceState;
        this.shiftMode = shiftMode;
    }

    /** Asks for a step; the stronger (lower, non-zero) request wins. */
    public void markStep(int step) {
        if (this.step == STEP_NONE || step < this.step) {
            this.step = step;
        }
    }
}
