/*
 * Lists the original PDFs found anywhere under the external storage root, newest first. Each view
 * creation starts a LoadDevicesTask that scans recursively off the main thread, then shows either
 * the list or the empty layout in place of the progress bar. Becoming visible detaches and
 * reattaches the fragment, which rebuilds the view and scans again. The result is also stored in
 * Dashboard's static adapter and list fields.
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
public class DeviceFragment extends Fragment {
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public Context context;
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
            // runs again and starts a new scan.
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view;
        // From API 25 on a separate layout is used; both must provide the ids looked up below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            view = inflater.inflate(threecloudstech.pdf.compressor.app.R.layout.fragment_device_nougat_up_pdf, container, false);
        }else{
            view = inflater.inflate(threecloudstech.pdf.compressor.app.R.layout.fragment_device_pdf, container, false);
        }

        new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        context = getActivity();


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        progressBar = view.findViewById(threecloudstech.pdf.compressor.app.R.id.progressbarLoader);
        recyclerView = view.findViewById(threecloudstech.pdf.compressor.app.R.id.listview);
        emptyLayout = view.findViewById(threecloudstech.pdf.compressor.app.R.id.emptyListLayout);

        // Starts empty so onPreExecute can call size() on it before the scan assigns the real
        // list.
        files = new ArrayList<>();

        new LoadDevicesTask().execute();

        return view;
    }

    public class LoadDevicesTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public void onPreExecute() {
            // Only a leftover list is cleared here; doInBackground then replaces the field with
            // the scanner's list.
            if (files.size() != 0) files.clear();
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {

            FileScanner fileScanner = new FileScanner(context);
            // true keeps .pdf names without compress_, so outputs named with compress_ are left
            // out while the whole storage tree is walked.
            files = fileScanner.scanPdfFiles(Environment.getExternalStorageDirectory(), true);

            return null;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {

            progressBar.setVisibility(View.GONE);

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
                }catch (Exception e){}
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                // Built with false where CompressedFragment passes true.
                adapter = new FileListAdapter(context, files, false);
                // Overwrites the same Dashboard fields that CompressedFragment sets, so the last
                // list to finish loading wins.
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
