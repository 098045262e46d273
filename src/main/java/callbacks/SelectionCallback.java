package callbacks;

import android.view.View;

import com.dorranix.borno.core.ClipManagement;

import selection.SelectionCountListener;

/**
 * Keeps the clip screen's selection buttons in step with the selection: edit needs exactly one
 * clip, delete and pin need at least one, and the hint shows while nothing is selected.
 */
public final class SelectionCallback implements SelectionCountListener {
    public final ClipManagement management;

    public SelectionCallback(int kind, ClipManagement management) {
        this.management = management;
    }

    @Override
    public final void onCountChanged(int count) {
        management.pinButton.setEnabled(count > 0);
        management.clearButton.setEnabled(count > 0);
        management.unpinButton.setEnabled(count == 1);
        management.emptyLayout.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }
}
