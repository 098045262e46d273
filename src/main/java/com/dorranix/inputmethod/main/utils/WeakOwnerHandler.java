package com.dorranix.inputmethod.main.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner only weakly, so queued messages do not keep the
 * owner alive.
 */
public class WeakOwnerHandler extends Handler {
    public final WeakReference<Object> ownerRef;

    public WeakOwnerHandler(Object owner) {
        super(Looper.getMainLooper());
        this.ownerRef = new WeakReference<>(owner);
    }
}
