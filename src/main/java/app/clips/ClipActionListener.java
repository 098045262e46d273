/*
 * Dispatches clicks on the clip-management actions by action code, working on the host's selection
 * set, adapter and store. Codes 0 and 4 open an input dialog for adding or editing a clip. Codes 1
 * and 3 ask for confirmation before deleting the selection or every clip, and hand the deletion to
 * dialog listeners. Code 2 toggles the pin of exactly one selected clip, and any other code
 * toggles every selected clip. selectedIds values are used as adapter positions, and each is
 * resolved through clipAdapter.getClip, which returns null for positions out of range.
 */
package app.clips;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import backup.ClearDialogClickListener;
import backup.ClipDialogClickListener;

import com.dorranix.borno.R;
import com.dorranix.borno.core.ClipManagement;

import java.util.ArrayList;
import java.util.HashSet;

import entries.ClipEntry;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ClipActionListener implements View.OnClickListener {
    public final int action;

    public final ClipManagement management;

    public ClipActionListener(ClipManagement management, int action) {
        this.action = action;
        this.management = management;
    }


    @Override
    public final void onClick(View view) {
        ClipManagement management = this.management;
        switch (action) {
            case 0:
            {
                // Handle Add Clip
                View dialogView = LayoutInflater.from(management).inflate(R.layout.clip_input, null);
                final EditText editText = dialogView.findViewById(R.id.clipInput);

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(management, R.style.CustomAlertDialog);
                builder.setView(dialogView);
                // The save is done by ClipDialogClickListener, which receives the input field and
                // code 3 to select its job.
                builder.setPositiveButton("Save", new ClipDialogClickListener(management, editText, 3));
                builder.setNegativeButton("Cancel", null);
                builder.show();

                // Focus is requested after show(), once the field belongs to the dialog's window.
                editText.requestFocus();
                break;
            }

            case 1:
            {
                // Handle Delete Selected Clips
                ArrayList<Integer> selectedList = new ArrayList<>(management.selectedIds);
                if (!selectedList.isEmpty()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(management);
                    builder.setMessage("Are you sure you want to delete selected clips?");
                    // selectedList is a copy taken at click time, so the confirm listener gets the
                    // selection as it was when the dialog opened, even if selectedIds changes
                    // before Yes is pressed.
                    builder.setPositiveButton("Yes", new ClipDialogClickListener(management, selectedList, 2));
                    builder.setNegativeButton("No", null);
                    builder.show();
                } else {
                    Toast.makeText(management, "No clips selected!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2:
            {
                // Handle Pin/Unpin Clip
                HashSet<Integer> selected = management.selectedIds;
                // Needs exactly one selected position; with zero, or with two or more, only a
                // toast is shown and the selection is kept.
                if (selected.size() == 1) {
                    for (int idx : selected) {
                        ClipEntry clip = management.clipAdapter.getClip(idx);
                        if (clip != null) {
                            clip.pinned = !clip.pinned;
                            // The flipped entry is written back to the store, and then only its
                            // row is redrawn.
                            management.clipStore.updateEntry(clip);
                            management.clipAdapter.notifyItemChanged(idx);
                        }
                        // The loop only serves to read the set's single element; break stops right
                        // after it.
                        break; // single item only
                    }
                    // The selection is cleared even when getClip returned null, so a stale
                    // position is dropped as well.
                    selected.clear();
                } else {
                    Toast.makeText(management, "Select exactly one clip to pin/unpin.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3:
            {
                // Handle Clear All Clips
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(management);
                builder.setMessage("Are you sure you want to delete all clips?");
                // ClearDialogClickListener with code 2 does the wipe when Yes is pressed; No only
                // closes the dialog.
                builder.setPositiveButton("Yes", new ClearDialogClickListener(2, management));
                builder.setNegativeButton("No", null);
                builder.show();
                break;
            }

            case 4:
            {
                // Handle Edit Clip
                HashSet<Integer> selected = management.selectedIds;
                if (selected.size() != 1) {
                    Toast.makeText(management, "Please select exactly one clip to edit.", Toast.LENGTH_SHORT).show();
                    // Nothing follows the switch, so return here has the same effect as break.
                    return;
                }

                // With exactly one element, the iterator's first value is that position.
                int index = selected.iterator().next();
                ClipEntry clip = management.clipAdapter.getClip(index);
                // A position past the end of the list yields null, and then no dialog is shown.
                if (clip != null) {
                    // Inflate the clip_input layout with an EditText
                    View dialogView = LayoutInflater.from(management).inflate(R.layout.clip_input, null);
                    EditText editText = dialogView.findViewById(R.id.clipInput);
                    editText.setText(clip.text);

                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(management);
                    builder.setView(dialogView);
                    builder.setTitle("Edit Clip");
                    // ClipEditListener gets both the entry and its position, so it can write the
                    // change and redraw just that row.
                    builder.setPositiveButton("Update", new ClipEditListener(management, editText, clip, index));
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
                break;
            }
            default:
            {
                // Toggle the pin state of every selected clip
                HashSet<Integer> selected = management.selectedIds;
                if (!selected.isEmpty()) {
                    // The loop walks a copy, so any change to the live set during the loop cannot
                    // disturb the iteration.
                    HashSet<Integer> copy = new HashSet<>(selected);
                    for (int idx : copy) {
                        ClipEntry clip = management.clipAdapter.getClip(idx);
                        if (clip != null) {
                            // Each clip flips on its own, so a mixed selection swaps states:
                            // pinned A and unpinned B become unpinned A and pinned B.
                            clip.pinned = !clip.pinned;
                            management.clipStore.updateEntry(clip);
                        }
                    }
                    // Several rows may have changed, so the whole list is redrawn rather than
                    // single rows.
                    management.clipAdapter.notifyDataSetChanged();
                    selected.clear();
                    Toast.makeText(management, "Selected clips updated!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(management, "No clips selected!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
