package tasks;

import com.dorranix.borno.clipboard.ClipboardView;

/**
 * Work the clipboard panel runs on its executor. kind 10 (the one in use) fills the panel's clip
 * lists again; the lists are views, so that runs on the panel's main-thread handler.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final ClipboardView panel;

    public IndexedRunnable(int kind, ClipboardView panel) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.mainHandler.post(panel::refreshLists);
    }
}
