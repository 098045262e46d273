package internal;

/**
 * Shift of the alphabet keyboard: 0 off, 1 manual, 2 locked, 3 automatic (after a sentence end).
 */
public final class ShiftState {
    public static final int OFF = 0;
    public static final int MANUAL = 1;
    public static final int LOCKED = 2;
    public static final int AUTOMATIC = 3;
    public int state;

    public boolean isLocked() {
        return state == LOCKED;
    }

    public void setState(int state) {
        this.state = state;
    }
}
