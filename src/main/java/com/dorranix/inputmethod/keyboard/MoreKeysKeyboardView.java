/*
 * A popup keyboard view that shows extra keys above a touched key and turns touches on them into
 * input. showPanel must run first: it places the surrounding container relative to the origin
 * keyboard, sets the listeners, resets the main keyboard's key state and attaches the container to
 * keyboardView.keyboardContainer. setKeyboard must run before touches arrive, because it gives
 * keyDetector its offsets and keyboard. Touch events follow one active pointer. getKeyAt moves the
 * pressed highlight, moving off every key cancels through moreKeysListener, and lifting the
 * pointer on a key sends it to keyHandler through dispatchKey.
 */
package com.dorranix.inputmethod.keyboard;

import accessibility.AccessibilityBase;
import accessibility.AccessibilityHelper;
import accessibility.Accessibility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorranix.borno.keyboard.R;

import internal.KeyDrawParams;
import internal.KeyPressState;

import java.util.ArrayList;

public class MoreKeysKeyboardView extends KeyboardViewState implements MoreKeysCallback{
    /**
     * Panel x inside the origin keyboard plus the container's left padding, set by showPanel.
     */
    public int originX;
    public int originY;
    /**
     * Only move and up events from this pointer are handled; each new down takes it over.
     */
    public int activePointerId;
    /**
     * Does nothing until showPanel replaces it with the main keyboard view, which then gets
     * cancelTouch calls.
     */
    public KeyboardTouchHandler moreKeysListener = MoreKeysCallback.NO_OP_HANDLER;
    /**
     * Null until showPanel sets it, so dispatchKey must not run earlier.
     */
    public KeyboardActionListener keyHandler;
    /**
     * Reused buffer that receives the origin keyboard's window location in showPanel.
     */
    public final int[] windowLocation = new int[2];
    public final KeyDetector keyDetector;
    /**
     * Key now drawn as pressed; getKeyAt returns the new key and callers store it here.
     */
    public Key currentKey;
    /**
     * Drawable from styled attribute index 0, drawn at alpha 128 of 255 over keys that are both
     * IconKey and PopupKey.
     */
    public final Drawable actionDrawable;

    public AccessibilityHelper accessibilityHelper;

    public MoreKeysKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreKeysKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        // Both the view and the styled attributes below resolve against moreKeysKeyboardViewStyle.
        super(context, attrs, R.attr.moreKeysKeyboardViewStyle);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MoreKeysKeyboardView, R.attr.moreKeysKeyboardViewStyle, R.style.MoreKeysKeyboardView);
        actionDrawable = styledAttrs.getDrawable(0);
        if (actionDrawable != null) actionDrawable.setAlpha(128);
        // The TypedArray is recycled only after the drawable has been read from it.
        styledAttrs.recycle();

        // Offsets and keyboard stay unset here; setKeyboard fills them in.
        keyDetector = new KeyDetector(getResources().getDimension(R.dimen.config_touch_slop));
    }


    /**
     * Expects the view to sit inside a container view; showPanel and removeContainer dereference
     * the result.
     */
    private View getContainerView() {
        return (View)getParent();
    }

    /**
     * Cast fails unless the current keyboard is a MoreKeysKeyboard.
     */
    public int getDefaultCoordX() {
        return ((MoreKeysKeyboard)getKeyboard()).defaultCoordX;
    }

    @Override
    public final void onDrawKey(Key key, Canvas canvas, Paint paint, KeyDrawParams params) {
        Drawable icon;
        // Any other key, or a missing drawable, takes the default drawing path.
        if (key instanceof IconKey && key instanceof PopupKey && (icon = actionDrawable) != null) {
            int keyWidth = key.getWidth();
            // Width is capped at the key width but height is not, so a tall icon gets a negative
            // iconY. Example: key 100 wide with an 60 px icon gives iconX 20, while a 120 px icon
            // is shrunk to 100 with iconX 0.
            int iconWidth = Math.min(icon.getIntrinsicWidth(), keyWidth);
            int iconHeight = icon.getIntrinsicHeight();
            int iconX = (keyWidth - iconWidth) / 2;
            int iconY = (key.height - iconHeight) / 2;
            boolean pressed = key.isPressed();
            int code = key.code;
            // Codes 10 and -12 set the isSpecial flag passed to drawIcon.
            boolean isSpecial = (code == 10 || code == -12);
            KeyboardViewState.drawIcon(canvas, icon, iconX, iconY, iconWidth, iconHeight, pressed, isSpecial);
        } else {
            super.onDrawKey(key, canvas, paint, params);
        }
    }

    public final Key getKeyAt(int x, int y) {
        Key current = currentKey;
        Key detected = this.keyDetector.getKey(x, y);
        // Same key as before: nothing to redraw.
        if (detected == current) return detected;
        if (current != null) {
            // Clears the old key's highlight before the new key's is set, so at most one key looks
            // pressed.
            current.pressed = false;
            invalidateKey(current);
            invalidateKey(current);
        }
        if (detected != null) {
            detected.pressed = true;
            invalidateKey(detected);
            invalidateKey(detected);
        }
        return detected;
    }

    public final boolean isContainerAttached() {
        // True while the container has a parent, that is, while the panel is shown.
        return getContainerView().getParent() != null;
    }

    public void dispatchKey(Key key, int x, int y) {
        int code = key.code;
        if (code == -4) {
            // Code -4 sends currentKey's label as text; onPointerUp has already set currentKey to
            // the released key.
            keyHandler.onTextInput(currentKey.getLabel());
            return;
        }
        // Code -15 produces no input.
        if (code == -15) return;
        Keyboard keyboard = this.getKeyboard();
        boolean hasKeyboardLetters = keyboard.hasLetters;
        boolean allowXy = false;
        if (hasKeyboardLetters) {
            int elementId = keyboard.info.elementId;
            // Touch coordinates are passed on only for element ids 0 and 2 or for letter codes,
            // and only on keyboards with letters. Example: code 97 on element id 5 passes because
            // Character.isLetter(97) is true, while negative codes never do.
            allowXy = elementId == 0 || elementId == 2;
            allowXy = allowXy || Character.isLetter(code);
        }
        if (allowXy) {
            keyHandler.onCodeInput(code, x, y, false);
        } else {
            // -1, -1 is used in place of coordinates.
            keyHandler.onCodeInput(code, -1, -1, false);
        }
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {

        AccessibilityBase helper = accessibilityHelper;

        // With touch exploration on, the helper takes each hover event and it is consumed.
        if (helper != null && Accessibility.INSTANCE.isTouchExplorationEnabled()) {
            helper.onHover(event);
            return true;
        }else {
            return super.onHoverEvent(event);
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        Keyboard k = getKeyboard();
        if (k != null) {
            // Ignores the measure specs and sizes the view to the keyboard plus padding.
            int totalWidth = k.width + this.getPaddingLeft() + this.getPaddingRight();
            int totalHeight = k.height + this.getPaddingTop() + this.getPaddingBottom();
            this.setMeasuredDimension(totalWidth, totalHeight);
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        event.getEventTime();
        int index = event.getActionIndex();
        // For ACTION_MOVE the action index is 0, so the position read is the first pointer's, and
        // onPointerMove drops it unless that pointer is the active one.
        int x = (int)event.getX(index);
        int y = (int)event.getY(index);
        int pointerId = event.getPointerId(index);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger down takes over tracking from the first.
                activePointerId = pointerId;
                currentKey = getKeyAt(x, y);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                onPointerMove(x, y, pointerId);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                onPointerUp(x, y, pointerId);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(x, y, pointerId);
            }
        }
        // Every event is reported as consumed, including ones not matched above.
        return true;
    }

    public final void onPointerMove(int x, int y, int pointerId) {
        if (activePointerId != pointerId) return;
        boolean hadKey = (currentKey != null);
        Key nextKey = getKeyAt(x, y);
        currentKey = nextKey;
        // Cancels only on the step from some key to no key, for example when sliding off the
        // panel.
        if (hadKey && nextKey == null) moreKeysListener.cancelTouch();
    }

    public final void onPointerUp(int x, int y, int pointerId) {
        if (activePointerId != pointerId) return;
        Key key = getKeyAt(x, y);
        currentKey = key;
        // Released outside every key: nothing is sent and currentKey stays null.
        if (key == null) return;
        key.pressed = false;
        invalidateKey(currentKey);
        dispatchKey(currentKey, x, y);
        // Clearing it stops a later up event from sending the same key again.
        currentKey = null;
    }

    public final void removeContainer() {
        View panelContainer = getContainerView();
        ViewGroup containerParent = (ViewGroup)panelContainer.getParent();
        // Does nothing when the container is already detached.
        if (containerParent != null) {
            containerParent.removeView(panelContainer);
        }
    }

    public final void showPanel(MainKeyboardView originKeyboard, MainKeyboardView keyboardView, int pointX, int pointY, KeyboardActionListener keyActionListener) {
        moreKeysListener = keyboardView;
        keyHandler = keyActionListener;
        View containerView = getContainerView();
        // Lines the default key up under the touch. Example: pointX 300, defaultCoordX 50,
        // container padding 10 and view padding 5 give x = 235.
        int x = pointX - this.getDefaultCoordX() - containerView.getPaddingLeft() - this.getPaddingLeft();
        // Puts the container's bottom at pointY, corrected by both bottom paddings, then raises it
        // a further 20 px.
        int y = pointY - containerView.getMeasuredHeight() + containerView.getPaddingBottom() + this.getPaddingBottom() - 20;
        int[] loc = windowLocation;
        originKeyboard.getLocationInWindow(loc);
        int maxWidth = originKeyboard.getMeasuredWidth() - containerView.getMeasuredWidth();
        // Clamps x to [0, maxWidth]. Example: origin 1080 wide and container 400 gives at most
        // 680; if maxWidth is negative, x becomes 0.
        x = Math.max(0, Math.min(maxWidth, x));
        int windowX = loc[0] + x;
        int windowY = loc[1] + y;
        containerView.setX((float)windowX);
        containerView.setY((float)windowY);
        originX = x + containerView.getPaddingLeft();
        originY = y + containerView.getPaddingTop();
        keyboardView.prepareKeys();
        keyboardView.clearKeys();
        ArrayList<PointerTracker> trackers = PointerTracker.instances;
        int n = trackers.size();
        // Each existing PointerTracker gets setKeyState with its own keyCode and true.
        for (int i = 0; i < n; ++i) {
            PointerTracker tracker = trackers.get(i);
            tracker.setKeyState(tracker.keyCode, true);
        }
        KeyPressState touchState = keyboardView.touchState;
        touchState.dirty = false;
        touchState.refresh();
        ViewGroup parent = keyboardView.keyboardContainer;
        // The container is detached first because a view can have only one parent, and addView
        // throws if it already has one.
        removeContainer();
        parent.addView(getContainerView());
        keyboardView.activeMoreKeysView = this;

        AccessibilityHelper helper = accessibilityHelper;

        // The open announcement is spoken only while the accessibility manager is enabled.
        if (helper != null && Accessibility.INSTANCE.manager.isEnabled()) {
            helper.announceChange(helper.openMessageId);
        }
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        super.setKeyboard(keyboard);
        // Offsets turn view coordinates into keyboard coordinates. Example: paddingLeft 8,
        // paddingTop 4 and vertical correction -10 give offsets -8 and -14.
        float dx = -this.getPaddingLeft();
        float dy = -this.getPaddingTop() + this.getVerticalCorrection();
        KeyDetector touchDetector = keyDetector;
        touchDetector.offsetX = (int)dx;
        touchDetector.offsetY = (int)dy;
        touchDetector.keyboard = keyboard;

        if (Accessibility.INSTANCE.manager.isEnabled()) {
            // The helper is created once and reused on later keyboard changes.
            if (accessibilityHelper == null) {
                AccessibilityHelper helper = new AccessibilityHelper(this, touchDetector);
                accessibilityHelper = helper;
                helper.openMessageId = R.string.spoken_description_more_keys;
                helper.closeMessageId = R.string.spoken_description_less_keys;
            }
            AccessibilityBase helper = accessibilityHelper;
            if (helper.node != null) {
                helper.node.keyboard = keyboard;
            }
            helper.keyboard = keyboard;
        } else {
            // Dropping the helper sends hover events back to the default handling.
            accessibilityHelper = null;
        }
    }
}
