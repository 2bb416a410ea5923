/*
 * Keeps the app lists and the backup file list for the life of the process, so activities and
 * fragments can share them. AllAppsAsyncTask sets the three app lists and BackupApksAsyncTask sets
 * the file list; each field is null until its setter runs. Getters return the stored list object
 * itself, so all callers see the same list.
 */
package com.quarizo.express.apkshare.helpers;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.util.List;

public class MyApplication extends Application {

    private List<ApplicationInfo> mAppsList;
    private List<ApplicationInfo> systemAppsList;
    private List<ApplicationInfo> downloadedAppsList;
    private List<File> fileList;

    public List<ApplicationInfo> getmAppsList() {
        return mAppsList;
    }

    public void setmAppsList(List<ApplicationInfo> mAppsList) {
        this.mAppsList = mAppsList;
    }

    public List<ApplicationInfo> getSystemAppsList() {
        return systemAppsList;
    }

    public void setSystemAppsList(List<ApplicationInfo> systemAppsList) {
        this.systemAppsList = systemAppsList;
    }

    public List<ApplicationInfo> getDownloadedAppsList() {
        return downloadedAppsList;
    }

    public void setDownloadedAppsList(List<ApplicationInfo> downloadedAppsList) {
        this.downloadedAppsList = downloadedAppsList;
    }

    public List<File> getFileList() {
        return fileList;
    }

    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }
}
