/*
 * Shares one file from the options sheet. It turns the path into a content uri through
 * FileProvider with the app's authority, closes the sheet, and builds a stream share intent typed
 * through the content resolver, wrapped in a chooser. The chooser starts only if some activity
 * resolves it; otherwise the tap does nothing.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;

import threecloudstech.pdf.compressor.app.R;

public class ShareFileListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final String filePath;

    public ShareFileListener(FileListAdapter adapter, String filePath) {
        this.adapter = adapter;
        this.filePath = filePath;
    }

    public void onClick(View view) {
        Context context = this.adapter.context;
        Uri uri = FileProvider.getUriForFile(context, "threecloudstech.pdf.compressor.app", new File(this.filePath));
        if (FileListAdapter.bottomSheet.isShowing()) {
            FileListAdapter.bottomSheet.cancel();
        }
        try {
            // The cast is inside the try, so a context that is not an Activity ends in the catch
            // and shows the cant-share toast.
            Activity activity = (Activity) context;
            ShareCompat.IntentBuilder shareBuilder = new ShareCompat.IntentBuilder(activity);
            String type = context.getContentResolver().getType(uri);
            shareBuilder.setType(type);
            shareBuilder.setStream(uri);
            Intent shareIntent = shareBuilder.getIntent();
            // Grant read access on the content uri to the receiving app
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_this_file_via));
            // A new task is needed when starting an activity from a context that may not be an
            // Activity.
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (chooser.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(chooser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.cant_share_file, Toast.LENGTH_LONG).show();
        }
    }
}
