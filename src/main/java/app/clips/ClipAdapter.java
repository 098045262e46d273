/*
 * Feeds the clip list to a RecyclerView. Each row shows the entry's text, a pin glyph when the
 * entry is pinned, and a checkbox that mirrors whether the row's position is in the selected set.
 * Each bind attaches fresh listeners to the row and to the checkbox, and both toggle that same
 * set. The fields are public and set from outside: every callback reads clips, selected and
 * management without a null check, so all three must be assigned before the list is laid out.
 */
package app.clips;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorranix.borno.R;
import com.dorranix.borno.core.ClipManagement;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

import entries.ClipEntry;
import selection.SelectionCountListener;

public final class ClipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds list positions as Integers; each one refers to whatever entry sits at that position
     * when it is read.
     */
    public HashSet selected;
    public ClipManagement management;

    public ArrayList clips;

    public SelectionCountListener selectionListener;

    @Override
    public final int getItemCount() {
        return this.clips.size();
    }

    @Override
    public final long getItemId(int position) {
        // Positions out of range map to NO_ID; any other position returns the entry's own id.
        return (position < 0 || position >= this.clips.size()) ? RecyclerView.NO_ID : ((ClipEntry) this.clips.get(position)).id;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClipViewHolder viewHolder = (ClipViewHolder) holder;
        ClipEntry clip = (ClipEntry) this.clips.get(position);
        viewHolder.contentText.setText(clip.text);

        // The empty string clears the glyph on a recycled row that last showed a pinned clip.
        viewHolder.pinIcon.setText(clip.pinned ? "\ue00f" : "");
        // The check state is derived from the set on every bind, so after the set changes the row
        // must be notified before the box follows.
        viewHolder.checkBox.setChecked(selected.contains(position));
        // The listeners hold the holder rather than this position, and read the holder's current
        // position when clicked.
        viewHolder.itemView.setOnClickListener(new ClipItemClickListener(this, viewHolder, 0));
        viewHolder.checkBox.setOnClickListener(new ClipItemClickListener(this, viewHolder, 1));
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(management).inflate(R.layout.clip_item_layout, group, false);
        ClipViewHolder viewHolder = new ClipViewHolder(view);
        viewHolder.contentText = view.findViewById(R.id.clipContent);
        viewHolder.pinIcon = view.findViewById(R.id.pin_icon);
        ConstraintLayout root = view.findViewById(R.id.clipRoot);
        viewHolder.checkBox = view.findViewById(R.id.clipCheckBox);

        root.setBackgroundResource(R.drawable.clip_item_background);
        viewHolder.contentText.setTextColor(management.getResources().getColor(R.color.clipText));

        return viewHolder;
    }

    /**
     * Returns null for any index outside 0 to size-1, for example -1 or size.
     */
    public final ClipEntry getClip(int index) {
        return index >= 0 && index < this.clips.size() ? (ClipEntry) this.clips.get(index) : null;
    }
}
