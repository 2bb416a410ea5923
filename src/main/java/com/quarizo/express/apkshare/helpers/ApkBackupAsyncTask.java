/*
 * Copies one APK file to a backup path on a background thread while a progress bar on the parent
 * activity is shown. The constructor looks up the bar, onPreExecute shows it, doInBackground
 * copies the bytes and records any failure, and onPostExecute hides the bar and toasts success or
 * failure. The caller chooses the output file and its folder.
 */
package com.quarizo.express.apkshare.helpers;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quarizo.express.apkshare.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ApkBackupAsyncTask extends AsyncTask<Void, Integer, Void> {

    private File inputFile;
    private File outputFile;
    private File folderDirectory;
    private Activity mParentActivity;
    private ProgressBar progressBar;
    /**
     * Set only by doInBackground and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private boolean backupFailed;

    public ApkBackupAsyncTask(Activity parentActivity, File inputFile, File outputFile, File folderDirectory) {
        this.mParentActivity = parentActivity;
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        this.folderDirectory = folderDirectory;

        // The parent activity's layout must contain this bar, or the later calls on it fail.
        progressBar = mParentActivity.findViewById(R.id.progress_bar_apk_backup_helper_screen);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setEnabled(true);
        progressBar.setVisibility(View.VISIBLE);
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
        Toast.makeText(mParentActivity, backupFailed ? "Backup Failed!" : "Backup Done Successfully at" + folderDirectory.getPath(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Both streams are closed when the copy ends, also when it fails.
        try (InputStream in = new FileInputStream(inputFile);
             OutputStream out = new FileOutputStream(outputFile)) {

            // Copies up to 1024 bytes per pass: for a 2500-byte file the reads return 1024, 1024
            // and 452, then -1 ends the loop.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (FileNotFoundException fnfe1) {
            // Thrown when either file cannot be opened; the toast then reports failure.
            backupFailed = true;
            System.out.println(fnfe1.getMessage() + " in the specified directory.");
        } catch (IOException e) {
            backupFailed = true;
            System.out.println(e.getMessage());
        }

        return null;
    }
}
