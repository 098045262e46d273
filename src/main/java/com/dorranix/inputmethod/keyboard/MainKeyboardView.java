/*
 * Shows the current Keyboard and routes touches to one PointerTracker per pointer id, counting
 * only trackers from the static PointerTracker.instances whose view is this one. While a more-keys
 * panel is active, every event goes instead to forwardToMoreKeys, which rewrites the opening
 * finger's motion into the panel's coordinates. The view also runs a key-preview popup and two
 * main-thread handlers, one for the preview and one for the suggestion-strip timer. It fades the
 * space bar's language label by scaling the label alpha in onDrawKey. setKeyboard must update the
 * key detector and spaceKey before the parent class draws the new keyboard.
 */
package com.dorranix.inputmethod.keyboard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import accessibility.Accessibility;
import accessibility.Tooltip;
import app.keyboard.settings.CurrentSettings;
import app.keyboard.settings.SettingsManager;
import app.theme2.ActiveTheme;
import app.theme2.KeyBackgrounds;
import com.dorranix.inputmethod.main.KeyboardSubtype;
import com.dorranix.inputmethod.main.MainInputService;
import com.dorranix.inputmethod.main.utils.LocaleFormatUtils;
import internal.KeyDrawParams;
import internal.KeyPressState;
import internal.KeyPreviewParams;
import panel.PanelListener;
import panel.SuggestionStrip;

import java.util.ArrayList;

/**
 * The main keyboard: draws the current Keyboard and turns touches into key codes for its
 * KeyboardActionListener. Each finger is followed by a PointerTracker; a long press opens the
 * key's more keys in a MoreKeysKeyboardView, held delete repeats. The space bar can show the
 * subtype's language, fading to languageOnSpacebarFinalAlpha.
 */
public class MainKeyboardView extends KeyboardViewState implements KeyboardTouchHandler {
    /**
     * timerHandler acts on this message by dismissing the suggestion strip; it ignores any other
     * message.
     */
    public static final int MSG_STRIP_TIMER = 7;
    /**
     * Never null, because setKeyboardActionListener swaps null for the empty listener, so sendKey
     * and onHoverEvent call it without checks.
     */
    public KeyboardActionListener listener = KeyboardActionListener.EMPTY_LISTENER;
    public final KeyDetector keyDetector;
    public final Handler keyTimer = new Handler(Looper.getMainLooper());
    public final Tooltip tooltip;
    public final KeyPreviewParams keyPreviewParams = new KeyPreviewParams();
    public final KeyPressState touchState = new KeyPressState(this);
    public Key spaceKey;
    public int languageOnSpacebarFormatType;
    /**
     * This acts as a 0 to 255 factor on the space label's own alpha. The fade animator writes it
     * by name through setLanguageOnSpacebarAnimAlpha, so renaming that setter stops the fade.
     */
    public int languageOnSpacebarAnimAlpha = 255;
    /**
     * The animator takes this value when it is built in the constructor, so a later change here
     * does not move the fade's end point.
     */
    public int languageOnSpacebarFinalAlpha = 128;
    public final ObjectAnimator languageOnSpacebarFadeAnimator;
    /** Where the more-keys panel is added: the input window's root view. */
    public ViewGroup keyboardContainer;
    public MoreKeysKeyboardView activeMoreKeysView;
    /**
     * This holds -1 whenever no panel is open, and otherwise the pointer id whose moves are passed
     * to the panel.
     */
    public int moreKeysPointerId = -1;
    public final SuggestionStrip suggestionStrip;
    public long stripTimerDelay = 1500;
    public final Handler timerHandler;
    public final Panels panels = new Panels();
    /**
     * The panel is built once and reused, always inside a FrameLayout parent that showMoreKeys
     * measures.
     */
    private MoreKeysKeyboardView moreKeysView;
    private PopupWindow previewWindow;
    private TextView previewText;
    /**
     * This is one stored Runnable because removeCallbacks only cancels the same instance that was
     * posted.
     */
    private final Runnable dismissPreview = this::hideKeyPreview;

    /** Popups over the keyboard that are dismissed together. */
    public static final class Panels {
        public final ArrayList<PanelListener> listeners = new ArrayList<>();
    }

    public MainKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keyDetector = new KeyDetector(getResources().getDimension(R.dimen.config_touch_slop));
        tooltip = new Tooltip(this);
        suggestionStrip = new SuggestionStrip(this);
        // The strip is registered as a panel listener right after it is created.
        panels.listeners.add(suggestionStrip);
        tooltip.setText(R.string.keyboard_tooltip);
        // Once started, the label stays fully opaque for 1.2 s, then fades over 1.2 s to the final
        // alpha of 128.
        languageOnSpacebarFadeAnimator = ObjectAnimator.ofInt(this, "languageOnSpacebarAnimAlpha", 255, languageOnSpacebarFinalAlpha);
        languageOnSpacebarFadeAnimator.setStartDelay(1200);
        languageOnSpacebarFadeAnimator.setDuration(1200);
        // Every message is marked as handled, but only MSG_STRIP_TIMER has any effect.
        timerHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == MSG_STRIP_TIMER) {
                suggestionStrip.dismiss();
            }
            return true;
        });
        setBackgroundColor(Color.TRANSPARENT);
        prepareTheme();
    }

    public void setIMS(MainInputService ims) {
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        // A null listener becomes the empty one.
        this.listener = listener == null ? KeyboardActionListener.EMPTY_LISTENER : listener;
    }

    public void setHardwareAcceleratedDrawingEnabled(boolean enabled) {
        // Passing false leaves the current layer type unchanged.
        if (enabled) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        // The open panel was built from the old keyboard's key, so it is closed before the switch.
        dismissMoreKeysPanel();
        keyDetector.keyboard = keyboard;
        // The negative padding offsets turn view coordinates into keyboard coordinates, with the
        // vertical correction added on top.
        keyDetector.offsetX = -getPaddingLeft();
        keyDetector.offsetY = (int) (-getPaddingTop() + getVerticalCorrection());
        // The key is looked up by code 32, the space code point, before the parent draws the
        // keyboard, because getKeyLabel and onDrawKey compare against it.
        spaceKey = keyboard == null ? null : keyboard.getKey(32);
        super.setKeyboard(keyboard);
        // Only trackers that belong to this view are told that the keyboard changed.
        for (PointerTracker tracker : PointerTracker.instances) {
            if (tracker.view == this) {
                tracker.onKeyboardChanged();
            }
        }
    }

    /**
     * Redraws every key; with reloadTheme the key backgrounds and label colours are built from the
     * active theme again (and its flat/modern flags). The theme's own keys come first, so that
     * key style 0 of internal theme 0, which takes no packaged drawable, keeps them.
     */
    public void refreshKeyboard(boolean reloadTheme) {
        if (reloadTheme) {
            // With no active theme, the old backgrounds stay in place and only a redraw follows.
            if (ActiveTheme.current != null) {
                keyBackground = KeyBackgrounds.createKeyBackground();
                enterKeyBackground = KeyBackgrounds.createEnterKeyBackground();
                KeyBackgrounds.applyKeyboardTheme();
            }
        }
        invalidate();
    }

    /** Drops touches, popups and timers. */
    public void reset() {
        // Popups are closed first, then pending timers are dropped, and finally the held keys are
        // released.
        dismissPopups();
        cancelAllMessages();
        clearPressedKeys();
    }

    /** Redraws the shown keyboard after a theme change. */
    public static void resetAll() {
        // This is a no-op when the manager has no main view.
        MainKeyboardView view = KeyboardViewManager.INSTANCE.mainKeyboardView;
        if (view != null) {
            view.refreshKeyboard(false);
        }
    }

    /** Lays the keyboard out again from its layout set, e.g. after a layout setting changed. */
    public void refresh() {
        Keyboard keyboard = getKeyboard();
        // The shared layout-set state is reset first; then the shown keyboard derives a
        // replacement with the same element id.
        ServiceLocator.reset();
        if (keyboard != null) {
            setKeyboard(keyboard.derive(keyboard.info.elementId));
        }
    }

    /** Runs refresh() when the keys were marked dirty. */
    public void reload() {
        if (dirty) {
            // The flag is cleared before refresh(), so a call that comes back into reload() during
            // the refresh does not run it a second time.
            dirty = false;
            refresh();
        }
    }

    /** Re-reads the key preview settings and the theme colours. */
    public void reloadSettings() {
        CurrentSettings settings = SettingsManager.INSTANCE.settings;
        // Without settings, the earlier preview values remain, yet the theme is still reloaded.
        if (settings != null) {
            keyPreviewParams.popupEnabled = settings.keyPreviewPopupOn;
            keyPreviewParams.dismissDelay = settings.keyPreviewPopupDismissDelay;
        }
        refreshKeyboard(true);
    }

    /** Label colours from the active theme. */
    public void prepareTheme() {
        if (ActiveTheme.current != null) {
            keyVisualAttributes.textColor = ActiveTheme.current.textColor;
            // The hint colour keeps the text colour's RGB and sets its alpha to 0x99, so
            // 0xFF202020 becomes 0x99202020.
            keyVisualAttributes.hintColor = (ActiveTheme.current.textColor & 0x00FFFFFF) | 0x99000000;
        }
    }

    /** The packaged key style chosen with the theme ("current_key_style"). */
    public int getKeyStyle() {
        // The preferences are read on every call, with a default of 0.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("current_key_style", 0);
    }

    /** The key backgrounds were replaced: the more-keys panel takes them too, and all is redrawn. */
    public void onKeyBackgroundsChanged() {
        // When no panel has been created yet, the next showMoreKeys copies the look anyway.
        if (moreKeysView != null) {
            copyLook(moreKeysView);
        }
        refreshKeyboard(false);
    }

    public void setLanguageOnSpacebarAnimAlpha(int alpha) {
        languageOnSpacebarAnimAlpha = alpha;
        invalidateKey(spaceKey);
    }

    @Override
    public String getKeyLabel(Key key) {
        // Format type 0 keeps the plain label. Type 2 adds the subtype's display name in
        // parentheses after the language, and any other non-zero type shows the language alone.
        // The language is named in its own locale.
        if (key == spaceKey && languageOnSpacebarFormatType != 0 && getKeyboard() != null) {
            KeyboardSubtype subtype = getKeyboard().info.subtype;
            if (subtype != null && subtype.locale != null) {
                String language = subtype.locale.getDisplayLanguage(subtype.locale);
                return languageOnSpacebarFormatType == 2 ? language + " (" + LocaleFormatUtils.getDisplayName(subtype.rawSubtype) + ")" : language;
            }
        }
        return super.getKeyLabel(key);
    }

    @Override
    public void onDrawKey(Key key, Canvas canvas, Paint paint, KeyDrawParams params) {
        if (key != spaceKey || languageOnSpacebarFormatType == 0) {
            super.onDrawKey(key, canvas, paint, params);
            return;
        }
        int color = params.textColor;
        // The label's alpha is scaled by the fade factor: an alpha of 255 at a factor of 128
        // becomes 255 * 128 / 255 = 128.
        params.textColor = (color & 0x00FFFFFF) | (Color.alpha(color) * languageOnSpacebarAnimAlpha / 255) << 24;
        super.onDrawKey(key, canvas, paint, params);
        // The colour is restored because params is shared with the keys drawn after this one.
        params.textColor = color;
    }

    /** Sends a released key to the listener: its label for code -4, else its code; then the release. */
    public void sendKey(Key key, int x, int y) {
        // For code -4 the label goes out as text; for any other code, the code is sent together
        // with the touch position.
        if (key.code == -4) {
            listener.onTextInput(key.label);
        } else {
            listener.onCodeInput(key.code, x, y, false);
        }
        listener.onReleaseKey(key.code, false);
    }

    public int getLongPressTimeout() {
        CurrentSettings settings = SettingsManager.INSTANCE.settings;
        // The timeout is 300 ms when there are no settings or the setting is 0 or less.
        return settings != null && settings.longPressTimeout > 0 ? settings.longPressTimeout : 300;
    }

    /** The number of fingers holding a key. */
    public int activePointers() {
        int count = 0;
        for (PointerTracker tracker : PointerTracker.instances) {
            if (tracker.view == this && tracker.currentKey != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed while no keyboard is set.
        if (getKeyboard() == null) {
            return false;
        }
        if (activeMoreKeysView != null) {
            return forwardToMoreKeys(event);
        }
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Down events use the action index, because only that pointer changed.
                PointerTracker.get(event.getPointerId(index), this).onDown((int) event.getX(index), (int) event.getY(index));
                break;
            case MotionEvent.ACTION_MOVE:
                // A move event carries every pointer, so each finger's tracker is updated.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    PointerTracker.get(event.getPointerId(i), this).onMove((int) event.getX(i), (int) event.getY(i));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                PointerTracker.get(event.getPointerId(index), this).onUp((int) event.getX(index), (int) event.getY(index));
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelTouch();
                break;
            default:
                break;
        }
        return true;
    }

    /** While the more-keys panel is open, the finger that opened it moves over the panel. */
    private boolean forwardToMoreKeys(MotionEvent event) {
        MoreKeysKeyboardView panel = activeMoreKeysView;
        // The index is -1 when the finger that opened the panel is not part of this event.
        int index = event.findPointerIndex(moreKeysPointerId);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            dismissMoreKeysPanel();
            return true;
        }
        // Since && binds tighter than ||, only a lift of some other finger is ignored here. New
        // fingers and events without the opening finger are dropped as well, yet still count as
        // consumed.
        if (index < 0 || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() != index) {
            return true;
        }
        // Lifting the opening finger, whether as ACTION_UP or as its own POINTER_UP, reaches the
        // panel as ACTION_UP and then closes the panel; every other case is sent as a move.
        boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
        sendToPanel(panel, event.getDownTime(), event.getEventTime(), up ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                event.getX(index), event.getY(index));
        if (up) {
            dismissMoreKeysPanel();
        }
        return true;
    }

    private static void sendToPanel(MoreKeysKeyboardView panel, long downTime, long time, int action, float x, float y) {
        // The coordinates are shifted into the panel's frame. The panel must not keep the event,
        // because it is recycled right after dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x - panel.originX, y - panel.originY, 0);
        panel.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Opens the more keys of key under the tracker's finger, the bottom row just above the finger
     * so that its default key is chosen without moving; false when the view is not shown.
     */
    public boolean showMoreKeys(Key key, PointerTracker tracker) {
        Keyboard keyboard = getKeyboard();
        // A null window token means the view is not attached, so there is nothing to anchor the
        // panel to.
        if (keyboard == null || !key.hasMoreKeys() || getWindowToken() == null) {
            return false;
        }
        // Any earlier panel is closed first, because only one moreKeysPointerId is tracked.
        dismissMoreKeysPanel();
        if (moreKeysView == null) {
            FrameLayout container = new FrameLayout(getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            moreKeysView = new MoreKeysKeyboardView(getContext(), null);
            container.addView(moreKeysView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        MoreKeysKeyboardView panel = moreKeysView;
        copyLook(panel);
        // The panel keyboard takes the pressed key's size for its keys.
        panel.setKeyboard(MoreKeysKeyboard.build(key, keyboard, key.getWidth(), key.height));
        View container = (View) panel.getParent();
        // An unspecified measure lets the container report the panel's natural size before it is
        // shown.
        container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        keyboardContainer = (ViewGroup) getRootView();
        // x is the key's centre in view coordinates: with no padding, key.x 216 and width 108 give
        // 270.
        panel.showPanel(this, this, getPaddingLeft() + key.x + key.getWidth() / 2, tracker.lastY, listener);
        // The pointer id is recorded after showPanel so that forwardToMoreKeys follows this finger
        // from now on.
        moreKeysPointerId = tracker.pointerId;
        long now = SystemClock.uptimeMillis();
        // A synthetic down at the finger's last position starts tracking in the panel without a
        // new touch.
        sendToPanel(panel, now, now, MotionEvent.ACTION_DOWN, tracker.lastX, tracker.lastY);
        return true;
    }

    /**
     * The panel is given this view's backgrounds, label colours and typeface so that it looks the
     * same.
     */
    private void copyLook(KeyboardViewState panel) {
        panel.keyBackground = keyBackground;
        panel.functionalKeyBackground = functionalKeyBackground;
        panel.enterKeyBackground = enterKeyBackground;
        panel.defaultKeyBackground = defaultKeyBackground;
        panel.spaceKeyBackground = spaceKeyBackground;
        panel.keyVisualAttributes.textColor = keyVisualAttributes.textColor;
        panel.keyVisualAttributes.hintColor = keyVisualAttributes.hintColor;
        panel.keyVisualAttributes.typeface = keyVisualAttributes.typeface;
    }

    public void dismissMoreKeysPanel() {
        MoreKeysKeyboardView panel = activeMoreKeysView;
        if (panel == null) {
            return;
        }
        // Both fields are cleared before the container is removed, so the next touch goes back to
        // the trackers.
        activeMoreKeysView = null;
        moreKeysPointerId = -1;
        panel.removeContainer();
        // The close message is only announced when a helper exists and the accessibility manager
        // is enabled.
        if (panel.accessibilityHelper != null && Accessibility.INSTANCE.manager.isEnabled()) {
            panel.accessibilityHelper.announceChange(panel.accessibilityHelper.closeMessageId);
        }
    }

    /** Before the more-keys panel opens: no key preview stays on screen. */
    public void prepareKeys() {
        // A pending delayed hide is cancelled first, so it cannot fire after the preview has
        // already been hidden here.
        keyTimer.removeCallbacks(dismissPreview);
        hideKeyPreview();
    }

    /** Does nothing: the whole keyboard is always drawn. */
    public void clearKeys() {
    }

    /** Lets go of every key held on this view without sending it. */
    public void clearPressedKeys() {
        // The trackers are cancelled before the pressed flags are reset, so no held key is sent on
        // release afterwards.
        for (PointerTracker tracker : PointerTracker.instances) {
            if (tracker.view == this) {
                tracker.cancel();
            }
        }
        Keyboard keyboard = getKeyboard();
        if (keyboard != null) {
            for (Key key : keyboard.keys) {
                key.pressed = false;
            }
        }
        invalidate();
    }

    @Override
    public void cancelTouch() {
        dismissMoreKeysPanel();
        clearPressedKeys();
    }

    public void dismissPopups() {
        dismissMoreKeysPanel();
        // The panel closes first; prepareKeys then removes the preview and its pending hide.
        prepareKeys();
    }

    public void cancelStripTimer() {
        // Only the strip message is removed; other messages on this handler stay queued.
        timerHandler.removeMessages(MSG_STRIP_TIMER);
    }

    public void cancelAllMessages() {
        // A null token removes every callback and message, including a posted dismissPreview.
        timerHandler.removeCallbacksAndMessages(null);
        keyTimer.removeCallbacksAndMessages(null);
    }

    /** Shows the pressed key's label in a bubble above it, when key previews are on. */
    public void showKeyPreview(Key key) {
        keyTimer.removeCallbacks(dismissPreview);
        // Functional keys, the key with code 32, keys without a label and a detached view get no
        // bubble, and any bubble already shown is hidden.
        if (!keyPreviewParams.popupEnabled || key.isFunctional() || key.code == 32 || key.label == null || getWindowToken() == null) {
            hideKeyPreview();
            return;
        }
        // The popup is built once. It is not touchable, so touches reach the keyboard, and
        // clipping is off so it can rise above the window.
        if (previewWindow == null) {
            previewText = new TextView(getContext());
            previewText.setGravity(Gravity.CENTER);
            previewText.setBackgroundColor(getResources().getColor(R.color.key_preview_background));
            previewText.setTextColor(getResources().getColor(R.color.key_preview_text));
            previewWindow = new PopupWindow(previewText);
            previewWindow.setTouchable(false);
            previewWindow.setClippingEnabled(false);
        }
        previewText.setText(key.label);
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, drawParams.letterSize);
        int[] location = new int[2];
        getLocationInWindow(location);
        int x = location[0] + getPaddingLeft() + key.x;
        // The bubble sits exactly one key height above the key and has the key's size: window y
        // 1500, key.y 246 and height 246 put it at y 1500.
        int y = location[1] + getPaddingTop() + key.y - key.height;
        // A bubble already on screen is moved and resized rather than shown a second time.
        if (previewWindow.isShowing()) {
            previewWindow.update(x, y, key.getWidth(), key.height);
        } else {
            previewWindow.setWidth(key.getWidth());
            previewWindow.setHeight(key.height);
            previewWindow.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        }
    }

    /** Hides the key preview after the configured delay. */
    public void dismissKeyPreview() {
        // The delayed hide is cancelled by the next showKeyPreview or prepareKeys.
        keyTimer.postDelayed(dismissPreview, keyPreviewParams.dismissDelay);
    }

    private void hideKeyPreview() {
        if (previewWindow != null && previewWindow.isShowing()) {
            previewWindow.dismiss();
        }
    }

    /** With touch exploration on, hovering names the key under the finger and lifting types it. */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // When touch exploration is off or no keyboard is set, normal hover handling applies.
        if (!Accessibility.INSTANCE.isTouchExplorationEnabled() || getKeyboard() == null) {
            return super.onHoverEvent(event);
        }
        Key key = keyDetector.getKey((int) event.getX(), (int) event.getY());
        // Hovering where no key lies is consumed silently.
        if (key == null) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT) {
            // Lifting sends a press, then the key with no position (-1, -1). Resetting
            // announcedIndex lets the same key be announced again on the next hover.
            listener.onPressKey(key.code, 0, true);
            sendKey(key, -1, -1);
            tooltip.announcedIndex = -1;
        } else {
            // The tooltip is given the key's index in the keyboard's key list along with its
            // label.
            tooltip.announceKey(getKeyboard().keys.indexOf(key), key.label);
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Popups, timers and held keys are cleared before detaching, so none of them outlive the
        // window.
        reset();
        super.onDetachedFromWindow();
    }
}
