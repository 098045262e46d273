/*
 * Holds one clip row's view and the child views the adapter fills; the fields start null and are
 * assigned by ClipAdapter.onCreateViewHolder right after construction.
 */
package app.clips;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ClipViewHolder extends RecyclerView.ViewHolder {
    public TextView contentText;
    public TextView pinIcon;
    public CheckBox checkBox;


    public ClipViewHolder(View itemView) {
        super(itemView);
    }
}
