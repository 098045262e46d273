/*
 * Toggles a row's membership in the adapter's selection set, for a tap on the whole row (action 0)
 * and for a tap on its checkbox (any other action); both branches run the same steps. The position
 * is read from the holder at click time and the set is flipped. The row is then redrawn so its
 * checkbox matches, and the selection listener, if one is set, receives the new size.
 */
package app.clips;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import selection.SelectionCountListener;

public final class ClipItemClickListener implements View.OnClickListener {
    public final int action;


    public final ClipAdapter owner;
    public final ClipViewHolder holder;


    public ClipItemClickListener(ClipAdapter owner, ClipViewHolder holder, int action) {
        this.action = action;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Toggle selection on single click (tap)
        switch (action) {
            case 0:
                ClipAdapter adapter = this.owner;
                // Read at click time, so a row that has moved since it was bound still resolves to
                // its current position; NO_POSITION, for example while the row is being removed,
                // skips the whole toggle.
                int pos0 = this.holder.getBindingAdapterPosition();
                if (pos0 != RecyclerView.NO_POSITION) {
                    Integer posInt = Integer.valueOf(pos0);
                    // Toggles membership: with {2}, tapping row 2 leaves {} and tapping row 5
                    // gives {2, 5}.
                    if (adapter.selected.contains(posInt)) {
                        adapter.selected.remove(posInt);
                    } else {
                        adapter.selected.add(posInt);
                    }

                    // Update UI
                    adapter.notifyItemChanged(pos0);
                    SelectionCountListener listener = adapter.selectionListener;
                    if (listener != null) {
                        // Reports the size after the toggle, for example 2 for {2, 5}.
                        listener.onCountChanged(adapter.selected.size());
                    }
                }
                break;
            default:

                ClipAdapter adapter2 = this.owner;
                int pos = this.holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {

                    Integer posInt = Integer.valueOf(pos);
                    if (adapter2.selected.contains(posInt)) {
                        adapter2.selected.remove(posInt);
                    } else {
                        adapter2.selected.add(posInt);
                    }

                    // The rebind sets the checkbox from the set, which replaces the state the box
                    // took from the tap itself.
                    adapter2.notifyItemChanged(pos);
                    SelectionCountListener listener = adapter2.selectionListener;
                    if (listener != null) {
                        listener.onCountChanged(adapter2.selected.size());
                    }
                }
                break;
        }
    }
}
