package entries;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorranix.borno.R;
import com.dorranix.borno.clipboard.ClipboardView;

import java.util.ArrayList;

/**
 * One list of the clipboard panel: each clip is shown as a short text tile, and a tap types the
 * clip's text through the panel's keyboard action listener, and a long press shows the clip's
 * popup (pin or unpin, delete, close).
 */
public class ClipListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ClipboardView panel;
    public ArrayList<ClipEntry> entries = new ArrayList<>();

    public ClipListAdapter(ClipboardView panel) {
        this.panel = panel;
    }

    public void setEntries(ArrayList<ClipEntry> entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tile = new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        tile.setLayoutParams(params);
        tile.setPadding(pad, pad, pad, pad);
        tile.setMaxLines(3);
        tile.setEllipsize(TextUtils.TruncateAt.END);
        tile.setBackgroundResource(R.drawable.panel_key_background);
        tile.setTextColor(parent.getContext().getColor(R.color.panel_text));
        return new RecyclerView.ViewHolder(tile) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClipEntry entry = entries.get(position);
        TextView tile = (TextView) holder.itemView;
        tile.setText(entry.text);
        tile.setOnClickListener(v -> panel.keyboardActionListener.onTextInput(entry.text));
        tile.setOnLongClickListener(v -> {
            panel.showPopup(entry);
            return true;
        });
    }
}
