/*
 * Builds threads by kind: kind 0 gives a WorkerThread, while any other kind gives a thread named
 * glide-active-resources that runs an M0.a_2 built from the runnable.
 */
package app.clipboard;

import java.util.concurrent.ThreadFactory;

public final class ResourceThreadFactory implements ThreadFactory {
    public final int kind;
    public ResourceThreadFactory(int kind) {
        this.kind = kind;
    }
    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                return new WorkerThread(runnable);
        }
        return new Thread(new M0.a_2(0,runnable), "glide-active-resources");
    }
}
