/*
 * Applies the text from the edit dialog to an existing clip when the positive button is pressed.
 * The input is trimmed; a blank result only shows a toast and leaves the clip unchanged. Otherwise
 * the entry's text and timestamp are replaced, the entry is written to the store, and its row is
 * redrawn at the position captured when the dialog opened.
 */
package app.clips;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.dorranix.borno.core.ClipManagement;

import entries.ClipEntry;

public final class ClipEditListener implements DialogInterface.OnClickListener {
    public final ClipManagement management;
    public final EditText editText;
    public final ClipEntry clip;
    public final int clipIndex;

    public ClipEditListener(ClipManagement management, EditText editText, ClipEntry clip, int clipIndex) {
        this.management = management;
        this.editText = editText;
        this.clip = clip;
        this.clipIndex = clipIndex;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ClipManagement management = this.management;
        // Trimming turns " hi " into "hi", and an input of only spaces into "", which the next
        // check rejects.
        String newContent = editText.getText().toString().trim();
        if (TextUtils.isEmpty(newContent)) {
            Toast.makeText(management, "Clip cannot be empty!", Toast.LENGTH_SHORT).show();
        } else {
            clip.text = newContent;
            // The timestamp becomes the current time in epoch milliseconds.
            clip.time = System.currentTimeMillis();
            management.clipStore.updateEntry(clip);
            management.clipAdapter.notifyItemChanged(clipIndex);
            Toast.makeText(management, "Clip updated!", Toast.LENGTH_SHORT).show();
        }
    }
}
