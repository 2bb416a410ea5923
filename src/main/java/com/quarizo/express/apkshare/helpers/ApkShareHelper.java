/*
 * Runs the per-app actions: showing settings, launching, copying an APK into the Apk_Backup folder
 * on external storage, sharing an APK, uninstalling, and installing or deleting a backup copy.
 * Most actions hand an Intent to the system; ApkBackupAsyncTask does the copying. The voice
 * methods look up an app by label in the list MyApplication holds, so they find nothing before
 * AllAppsAsyncTask has stored it. Backup files are named after the package, which ties
 * extractSaveApk and backupApkByVoice to installApk and deleteApk.
 */
package com.quarizo.express.apkshare.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApkShareHelper {

    private Activity mParentActivity;
    private List<ApplicationInfo> mAppsList;
    /**
     * Holds only the most recently started backup task; starting another replaces the reference.
     */
    private ApkBackupAsyncTask apkBackupAsyncTask;

    public void showAppDetails(String applicationPackage, View view) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + applicationPackage));
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without an app-details screen, falls back to the general list of installed apps.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            view.getContext().startActivity(intent);
        }
    }

    public void launchApp(Intent i, View view) {
        // A null intent only produces a toast.
        if (i != null) {
            view.getContext().startActivity(i);
        } else {
            Toast.makeText(
                    view.getContext(), "This App cann't be launched.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void extractSaveApk(ApplicationInfo applicationInfo, View view, Activity activity) {

        File inputFile;               //input file
        File outputFile;             //output file
        File folderDirectory;       //folder


        // publicSourceDir is the installed APK that gets copied.
        inputFile = new File(applicationInfo.publicSourceDir);
        try {

            String fileName = applicationInfo.packageName;
            Log.d("file_name--", " " + fileName);
            // Folder Apk_Backup on external storage, created together with any missing parents.
            folderDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/Apk_Backup");
            if (!folderDirectory.exists()) {
                folderDirectory.mkdirs();
            }

            // For package name a.b the copy is Apk_Backup/a.b.apk. createNewFile leaves an
            // existing file in place, and the copy then overwrites its content.
            outputFile = new File(folderDirectory.getPath() + "/" + fileName + ".apk");
            outputFile.createNewFile();
            apkBackupAsyncTask = new ApkBackupAsyncTask(activity, inputFile, outputFile, folderDirectory);
            apkBackupAsyncTask.execute();
        } catch (FileNotFoundException fnfe1) {
            // Only errors raised before the task starts land here; they are printed, and no toast
            // is shown.
            System.out.println(fnfe1.getMessage() + " in the specified directory.");
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    public void extractShareApk(ApplicationInfo applicationInfo, View view) {

        ArrayList<Uri> uris = new ArrayList<>();
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("application/vnd.android.package-archive");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Shares the installed APK itself through a content URI from the app's FileProvider; the
        // read-permission flag lets the receiving app open it.
        uris.add(FileProvider.getUriForFile(view.getContext(), "com.quarizo.express.apkshare.provider", new File(applicationInfo.publicSourceDir)));
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // A chooser with no title lets the user pick the receiving app.
        view.getContext().startActivity(Intent.createChooser(share, null));
    }

    public void uninstallApp(String packageName, View view) {
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        // ACTION_DELETE with a package URI asks the system to uninstall that package, and the user
        // confirms on the system screen.
        uninstallIntent.setData(Uri.parse("package:" + packageName));
        view.getContext().startActivity(uninstallIntent);
    }


    /*********
     * Voice Enabled helper methods
     **********************/


    public void shareApkByVoice(String searchQuery, Activity parentActivity) {

        // Stays null unless some label matches.
        ApplicationInfo applicationInfo = null;
        // mAppsList is null until AllAppsAsyncTask has finished; with no list, no app is found.
        mAppsList = ((MyApplication) parentActivity.getApplicationContext()).getmAppsList();

        if (mAppsList != null) {
            // The label is lowercased but the query is only trimmed, so the query must be
            // lowercase to match. Every match overwrites the previous one, so the last match in
            // the sorted list wins, and an empty query selects the last app.
            for (ApplicationInfo appInfo : mAppsList) {
                final String text = parentActivity.getPackageManager().getApplicationLabel(appInfo).toString().toLowerCase();
                if (text.trim().contains(searchQuery.trim())) {
                    applicationInfo = appInfo;
                }
            }
        }
        // Same share intent as extractShareApk, built from the activity instead of a view.
        if (applicationInfo != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("application/vnd.android.package-archive");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uris.add(FileProvider.getUriForFile(parentActivity, "com.quarizo.express.apkshare.provider", new File(applicationInfo.publicSourceDir)));
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            parentActivity.startActivity(Intent.createChooser(share, null));
        } else {
            Toast.makeText(parentActivity, "Please Try Again!", Toast.LENGTH_LONG).show();
        }
    }

    public void backupApkByVoice(String searchQuery, Activity parentActivity) {

        ApplicationInfo applicationInfo = null;
        // Same lookup as in shareApkByVoice: lowercase label, trimmed query, last match wins.
        mAppsList = ((MyApplication) parentActivity.getApplicationContext()).getmAppsList();

        if (mAppsList != null) {
            for (ApplicationInfo appInfo : mAppsList) {
                final String text = parentActivity.getPackageManager().getApplicationLabel(appInfo).toString().toLowerCase();
                if (text.trim().contains(searchQuery.trim())) {
                    applicationInfo = appInfo;
                }
            }
        }

        if (applicationInfo != null) {

            File inputFile;               //input file
            File outputFile;             //output file
            File folderDirectory;       //folder


            // From here on the steps are the same as in extractSaveApk, with the parent activity
            // hosting the task.
            inputFile = new File(applicationInfo.publicSourceDir);
            try {
                String fileName = applicationInfo.packageName;
                Log.d("file_name--", " " + fileName);
                folderDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/Apk_Backup");
                if (!folderDirectory.exists()) {
                    folderDirectory.mkdirs();
                }

                outputFile = new File(folderDirectory.getPath() + "/" + fileName + ".apk");
                outputFile.createNewFile();

                apkBackupAsyncTask = new ApkBackupAsyncTask(parentActivity, inputFile, outputFile, folderDirectory);
                apkBackupAsyncTask.execute();

            } catch (FileNotFoundException fnfe1) {
                System.out.println(fnfe1.getMessage() + " in the specified directory.");
            } catch (IOException e) {
                System.out.println(e.getMessage());
            }

        } else {
            Toast.makeText(parentActivity, "Please Try Again!", Toast.LENGTH_LONG).show();
        }

    }

    public void launchAppByVoice(String searchQuery, Activity parentActivity) {

        ApplicationInfo applicationInfo = null;
        mAppsList = ((MyApplication) parentActivity.getApplicationContext()).getmAppsList();

        if (mAppsList != null) {
            for (ApplicationInfo appInfo : mAppsList) {
                final String text = parentActivity.getPackageManager().getApplicationLabel(appInfo).toString().toLowerCase();
                if (text.trim().contains(searchQuery.trim())) {
                    applicationInfo = appInfo;
                }
            }
        }

        if (applicationInfo != null) {
            // Starts the package's launch intent as returned by the PackageManager.
            parentActivity.startActivity(parentActivity.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName));
        } else {
            Toast.makeText(parentActivity, "This App cann't be launched.", Toast.LENGTH_SHORT).show();
        }

    }


    /******************
     * methods for Backup Apk screen
     ******/

    public void installApk(String fileName, View view){

        Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        File fileDir = new File(Environment.getExternalStorageDirectory().toString() + "/Apk_Backup");
        File apkFile = new File(fileDir.getPath() + "/" + fileName + ".apk");
        // Below Android 7 this plain file URI is what the installer receives.
        installIntent.setData(Uri.fromFile(apkFile));
        // From Android 7 on a file URI may not leave the app, so the installer gets a content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setDataAndType(FileProvider.getUriForFile(view.getContext(), "com.quarizo.express.apkshare.provider", apkFile), "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Starts only if some activity can handle the install intent; otherwise nothing happens.
        if (installIntent.resolveActivity(view.getContext().getPackageManager()) != null) {
                view.getContext().startActivity(installIntent);
        }
    }

    public void deleteApk(String fileName, View view){
        File fileDir = new File(Environment.getExternalStorageDirectory().toString() + "/Apk_Backup");
        // The path is built like a backup's, so fileName is given without the .apk suffix.
        File apkFile = new File(fileDir.getPath() + "/" + fileName + ".apk");
        // A missing file is left alone, with no message.
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }


}
