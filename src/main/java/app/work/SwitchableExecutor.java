/*
 * Executor whose mode, fixed at construction, decides where each runnable runs.
 */
package app.work;

import java.util.concurrent.Executor;

import threads.MainThread;

public final class SwitchableExecutor implements Executor {
    // 0 runs inline, 1 on a new thread, 2 on the main thread; anything else inline.
    public final int mode;

    public SwitchableExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                runnable.run();
                return;
            case 1:
                // Each call starts its own new thread, with no pooling.
                new Thread(runnable).start();
                return;
            case 2:
                MainThread.handler().post(runnable);
                return;
            default:
                runnable.run();
                return;
        }
    }
}
