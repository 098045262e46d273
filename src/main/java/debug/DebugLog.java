package debug;

import android.util.Log;

/**
 * Debug tracing: trace logs the calling method's class, name and line at debug level.
 */
public final class DebugLog {
    public static final String TAG = "Borno";

    public static void trace() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
        }
    }
}
