package geometry;

/** A mutable point with float coordinates. */
public final class FloatPoint {
    public float x;
    public float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The origin (0, 0); the argument only selects this constructor. */
    public FloatPoint(int unused) {
    }
}
