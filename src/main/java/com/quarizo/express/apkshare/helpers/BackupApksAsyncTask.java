/*
 * Lists the Apk_Backup folder on external storage on a background thread and shows the result in
 * the backup screen's RecyclerView. onPreExecute creates the list, doInBackground fills it by
 * walking the folder, and onPostExecute hides the progress bar, builds a BackupApksAdapter over
 * the list and stores the same list in MyApplication.
 */
package com.quarizo.express.apkshare.helpers;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.quarizo.express.apkshare.R;
import com.quarizo.express.apkshare.adapters.BackupApksAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackupApksAsyncTask extends AsyncTask<Void, Integer, Void> {

    private Activity mParentActivity;
    private List<File> fileList;
    private File root;
    private BackupApksAdapter backupApksAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    public BackupApksAsyncTask(Activity parentActivity) {
        this.mParentActivity = parentActivity;
        progressBar = mParentActivity.findViewById(R.id.progress_bar_backup_apks_screen);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created before doInBackground runs, because getfile adds to it and fails on a null list.
        fileList = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String path = Environment.getExternalStorageDirectory().toString() + "/Apk_Backup";
        root = new File(path);
        // A missing or unreadable folder leaves the list empty.
        getfile(root);
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressBar.setEnabled(true);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        progressBar.setEnabled(false);
        progressBar.setVisibility(View.GONE);
        // The view is looked up only now, so the activity must still hold this RecyclerView when
        // the task ends.
        recyclerView = mParentActivity.findViewById(R.id.recycler_view_backup_apks_list);

        backupApksAdapter = new BackupApksAdapter(mParentActivity, fileList);
        recyclerView.setAdapter(backupApksAdapter);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(mParentActivity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        MyApplication myApplication = (MyApplication) mParentActivity.getApplicationContext();
        myApplication.setFileList(fileList);
    }


    /**
     * Walks dir depth first, adding each subfolder itself before its contents, plus every file
     * whose name ends in .apk; other files are skipped. For Apk_Backup holding old/x.apk and y.txt
     * the list becomes [old, old/x.apk]. The name test is case-sensitive, so X.APK is left out.
     */
    public List<File> getfile(File dir) {
        File listFile[] = dir.listFiles();
        // listFiles returns null for a missing folder or on an I/O error, and the length test
        // skips an empty folder.
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    fileList.add(listFile[i]);
                    getfile(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".apk")) {
                        fileList.add(listFile[i]);
                    }
                }
            }
        }
        return fileList;
    }
}
