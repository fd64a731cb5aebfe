/*
 * Shows a list of PdfFile rows and routes taps on them. Each bind sets the name and the
 * date-and-size text, then attaches OpenFileListener to the row and FileOptionsClickListener to
 * its info area. The options sheet's listeners open, share or delete through this adapter's
 * context, files list, deleteDialog and static bottomSheet. openPreview is the shared way to open
 * a file and is called after Preview's static path has been set. The interstitial object exists
 * only when the constructor saw portrait mode and a live network.
 */
package app.files;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.pdf.model.PdfFile;

import b.v.z;

import c.c.b.a.e.a.dk2;

import java.util.ArrayList;

import threecloudstech.pdf.compressor.app.Preview;
import threecloudstech.pdf.compressor.app.R;

public class FileListAdapter extends RecyclerView.Adapter {
    public ArrayList<PdfFile> files = new ArrayList<>();
    public Context context;
    public Dialog deleteDialog;
    /**
     * Stays null unless the constructor's portrait and network checks pass; openPreview tests for
     * null.
     */
    public c.c.b.a.a.i interstitialAd;
    /**
     * Static, so it is shared by every adapter. FileOptionsClickListener assigns it, and the
     * delete, share and preview paths close it.
     */
    public static BottomSheetDialog bottomSheet;

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout infoLayout;
        public FrameLayout container;
        public TextView nameText;
        public TextView sizeText;

        public FileViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.pdfname);
            this.container = view.findViewById(R.id.pdfly);
            this.infoLayout = view.findViewById(R.id.info);
            this.sizeText = view.findViewById(R.id.pdftimendsize);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        PdfFile pdfFile = this.files.get(position);
        fileViewHolder.nameText.setText(pdfFile.name);
        fileViewHolder.sizeText.setText(pdfFile.dateText + "  " + pdfFile.sizeText);
        fileViewHolder.container.setOnClickListener(new OpenFileListener(this, pdfFile));
        fileViewHolder.infoLayout.setOnClickListener(new FileOptionsClickListener(this, pdfFile, position));
    }

    public FileListAdapter(Context context, ArrayList files, boolean isPortrite) {
        this.context = context;
        // Keeps the caller's list, not a copy, so removals made through files also change the
        // caller's list.
        this.files = files;
        if (isPortrite) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no network, so it is checked before
            // isConnected.
            boolean connected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
            if (connected) {
                z.i0(this.context, new EmptyAdListener(this));
                this.interstitialAd = new c.c.b.a.a.i(this.context);
                this.interstitialAd.c("ca-app-pub-0000000000000000/0000000000");
                this.interstitialAd.a(new c.c.b.a.a.d_2.a_2().a());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new FileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_item_design, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Must stay in step with files; ConfirmDeleteListener removes the entry from files before
        // it reports the removal.
        return this.files.size();
    }

    // Shows the interstitial when it has loaded, otherwise opens the preview right away.
    public void openPreview() {
        // bottomSheet can still be null when a row is tapped before any options sheet has been
        // opened.
        if (bottomSheet != null && bottomSheet.isShowing())
            bottomSheet.cancel();
        if (this.interstitialAd != null) {
            dk2 adState = this.interstitialAd.a;
            boolean loaded = false;
            // A RemoteException is logged through z.r3 and leaves loaded false, so Preview opens
            // directly.
            try {
                if (adState.e != null) {
                    loaded = adState.e.p0();
                }
            } catch (RemoteException e) {
                z.r3("#008 Must be called on the main UI thread.", e);
            }
            if (loaded) {
                this.interstitialAd.e();
            } else {
                Intent i = new Intent(this.context, Preview.class);
                // A new task is needed because the context is not required to be an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
            }
            // Registered in both branches, after e() has been called. Its a method starts Preview,
            // and its other methods do nothing.
            this.interstitialAd.b(new c.c.b.a.a.b_2() {
                public void e() {
                }


                public void a() {
                    Intent i = new Intent(FileListAdapter.this.context, Preview.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FileListAdapter.this.context.startActivity(i);
                }

                public void k() {
                }

                public void d() {
                }

                public void b(int n) {
                }

                public void f() {
                }
            });
            return;
        }
        Intent i = new Intent(this.context, Preview.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(i);
    }
}
