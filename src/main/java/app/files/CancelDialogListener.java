/*
 * Closes the delete dialog that DeleteDialogListener stored on the adapter when its cancel button
 * is tapped.
 */
package app.files;

import android.view.View;

public class CancelDialogListener implements View.OnClickListener {
    public final FileListAdapter adapter;

    public CancelDialogListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        this.adapter.deleteDialog.cancel();
    }
}
