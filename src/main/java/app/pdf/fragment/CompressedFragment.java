/*
 * Lists the compressed PDFs found under the app's output folder on external storage, newest first.
 * Each time the view is created, the folder is made if missing and a LoadFilesTask scans it off
 * the main thread, then replaces the progress bar with either the list or the empty layout.
 * Becoming visible detaches and reattaches the fragment, which rebuilds the view and so scans
 * again. The finished list and adapter are also published through Dashboard's static fields, and a
 * pending Dashboard loading dialog is closed when loading ends.
 */
package app.pdf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.files.FileListAdapter;
import app.pdf.model.PdfFile;
import app.pdf.task.FileScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import threecloudstech.pdf.compressor.app.Dashboard;

@SuppressLint("ValidFragment")
public class CompressedFragment extends Fragment {
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public Context context;
    /**
     * External storage root, then the app_name string, then a slash; set in onCreateView before
     * the task starts, because the task scans it.
     */
    public File outputFolder;
    /**
     * Replaced wholesale by the background scan, then read on the main thread in onPostExecute.
     */
    public ArrayList<PdfFile> files;
    public FileListAdapter adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Re-attach this fragment so its file list is reloaded.
            FragmentManager fragmentManager = getFragmentManager();
            // Without a fragment manager the visibility hint throws instead of doing nothing.
            if (fragmentManager == null) {
                throw new NullPointerException();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Detaching destroys the view hierarchy and attaching recreates it, so onCreateView
            // runs again and starts a fresh scan.
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view;
        // From API 25 (Android 7.1) on, a separate layout is inflated; both layouts must provide
        // the progressbarLoader, listview and emptyListLayout ids looked up below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            view = inflater.inflate(threecloudstech.pdf.compressor.app.R.layout.fragment_compressed_nougat_up_pdf, container, false);
        } else {
            view = inflater.inflate(threecloudstech.pdf.compressor.app.R.layout.fragment_compressed_pdf, container, false);
        }

        new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        context = getActivity();
        String mSavedPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(threecloudstech.pdf.compressor.app.R.string.app_name) + "/";
        outputFolder = new File(mSavedPath);

        // If the folder cannot be made, listFiles gives null, the scan finds nothing and the empty
        // layout is shown.
        if (!outputFolder.exists()) outputFolder.mkdirs();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        progressBar = view.findViewById(threecloudstech.pdf.compressor.app.R.id.progressbarLoader);
        recyclerView = view.findViewById(threecloudstech.pdf.compressor.app.R.id.listview);
        emptyLayout = view.findViewById(threecloudstech.pdf.compressor.app.R.id.emptyListLayout);

        // Starts empty so onPreExecute can call size() on it before the scan assigns the real
        // list.
        files = new ArrayList<>();

        // Started last, after the views, context and outputFolder are set, since the task's
        // callbacks use all of them.
        new LoadFilesTask().execute();


        return view;
    }

    public class LoadFilesTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public void onPreExecute() {
            // Only a leftover list is cleared here; doInBackground then replaces the field with
            // the scanner's own list.
            if (files.size() != 0) files.clear();
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {

            FileScanner fileScanner = new FileScanner(context);
            // false keeps only .pdf names that contain compress_, searching subfolders as well.
            files = fileScanner.scanPdfFiles(outputFolder, false);

            return null;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {

            progressBar.setVisibility(View.GONE);

            // A loading dialog left open by Dashboard is closed here, and the FileCompresed
            // preference is reset to false only when such a dialog existed.
            if (Dashboard.loadingDialog != null) {
                Dashboard.loadingDialog.dismiss();

                SharedPreferences preferences = Dashboard.prefsHelper.prefs;
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("FileCompresed", false);
                    editor.commit();
                }
            }

            if (files.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                try {
                    // Sorts by date, then reverses, so the newest file comes first.
                    Collections.sort(files);
                    Collections.reverse(files);
                } catch (Exception e) {
                }
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                adapter = new FileListAdapter(context, files, true);
                // Dashboard keeps the adapter and list from whichever fragment finished loading
                // last, since DeviceFragment writes the same two fields.
                Dashboard.fileStore = adapter;
                Dashboard.fileItems = files;
                recyclerView.setAdapter(adapter);
            }

            super.onPostExecute(aBoolean);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
