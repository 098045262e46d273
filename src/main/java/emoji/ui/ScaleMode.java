/*
 * Chooses how AutoScaleTextView treats text wider than its space.
 */
package emoji.ui;

public enum ScaleMode {
    None,
    Horizontal,
    Proportional
}
