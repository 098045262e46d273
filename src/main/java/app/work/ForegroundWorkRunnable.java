/*
 * Decides how a work item's foreground step finishes. For expedited work below API 31 it queues a
 * TaskRunnable on the serial executor with a fresh future, then attaches a ForegroundCallback to
 * that future on the same executor. In every other case it completes future with null straight
 * away.
 */
package app.work;

import android.content.Context;
import android.os.Build;

import workapi.WorkConfiguration;
import workapi.WorkLogger;
import workexecutor.SerialExecutor;
import workforeground.ForegroundCallback;
import workfuture.ListenableFuture;
import workfuture.SettableFuture;
import workmodel.ComposingText;
import workmodel.WorkSpec;
import worktasks.TaskRunnable;

public final class ForegroundWorkRunnable implements Runnable {
    public static final String TAG = WorkLogger.makeTag("WorkForegroundRunnable");
    /**
     * run sets this to null directly whenever no foreground step is queued.
     */
    public final SettableFuture future = new SettableFuture();
    public final Context context;
    public final WorkConfiguration configuration;
    public final WorkForegroundUpdater foregroundUpdater;
    public final ComposingText taskExecutor;
    public final WorkSpec workSpec;

    public ForegroundWorkRunnable(Context context, WorkSpec workSpec, WorkConfiguration configuration, WorkForegroundUpdater foregroundUpdater, ComposingText taskExecutor) {
        this.context = context;
        this.workSpec = workSpec;
        this.configuration = configuration;
        this.foregroundUpdater = foregroundUpdater;
        this.taskExecutor = taskExecutor;
    }

    @Override
    public final void run() {
        // Expedited work before API 31 is handed to the task executor; everything else completes at once.
        if (this.workSpec.expedited && Build.VERSION.SDK_INT < 31) {
            ListenableFuture foregroundFuture = new SettableFuture();
            ComposingText composingText = this.taskExecutor;
            ((SerialExecutor) composingText.serialExecutor).execute(new TaskRunnable(this, 1, foregroundFuture));
            // The callback is registered on the same serial executor and runs once the new future
            // completes.
            foregroundFuture.addListener(new ForegroundCallback(this, 2, foregroundFuture), (SerialExecutor) composingText.serialExecutor);
            return;
        }
        this.future.set(null);
    }
}
