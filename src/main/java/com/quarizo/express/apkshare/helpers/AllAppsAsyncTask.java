/*
 * Loads the installed apps that have a launcher entry on a background thread, sorts them by
 * display name and splits them into system and downloaded lists. onPreExecute takes the
 * PackageManager on the UI thread, doInBackground fills the three lists, and onPostExecute stores
 * them in MyApplication, finishes the launching activity and starts MainActivity. So the lists
 * exist in MyApplication only after this task has finished.
 */
package com.quarizo.express.apkshare.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.quarizo.express.apkshare.activities.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AllAppsAsyncTask extends AsyncTask<Void, Integer, Void> {

    private PackageManager pkgMang;
    private List<ResolveInfo> resInfos;
    private HashSet<String> packageNames;
    private List<ApplicationInfo> mAppsList;
    private List<ApplicationInfo> systemAppsList;
    private List<ApplicationInfo> downloadedAppsList;
    private Activity mParentActivity;

    public AllAppsAsyncTask(Activity parentActivity) {
        this.mParentActivity = parentActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.pkgMang = mParentActivity.getPackageManager();
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Asks for every activity shown in the launcher; apps without such an activity are left
        // out of all lists.
        Intent getLaunchableApps = new Intent(Intent.ACTION_MAIN, null);
        getLaunchableApps.addCategory(Intent.CATEGORY_LAUNCHER);

        resInfos = pkgMang.queryIntentActivities(getLaunchableApps, 0);
        packageNames = new HashSet<>(0);
        mAppsList = new ArrayList<>(0);

        // One package can offer several launcher activities, so names go through a set to keep
        // each app once.
        for (ResolveInfo component : resInfos) {
            packageNames.add(component.activityInfo.packageName);
        }

        for (String packageName : packageNames) {
            try {
                mAppsList.add(pkgMang.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can no longer be found by name is skipped and only logged.
                e.printStackTrace();
            }
        }

        // Sorted by the label the PackageManager shows, and both split lists keep this order.
        Collections.sort(mAppsList, new ApplicationInfo.DisplayNameComparator(pkgMang));

        systemAppsList = new ArrayList<>(0);
        downloadedAppsList = new ArrayList<>(0);

        // Each app goes into exactly one of the two lists.
        for (ApplicationInfo appInfo : mAppsList) {
            if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1)
                systemAppsList.add(appInfo);

            else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                systemAppsList.add(appInfo);

            else
                downloadedAppsList.add(appInfo);
        }

        return null;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        MyApplication myApplication = (MyApplication) mParentActivity.getApplicationContext();
        myApplication.setmAppsList(mAppsList);
        myApplication.setSystemAppsList(systemAppsList);
        myApplication.setDownloadedAppsList(downloadedAppsList);

        Intent startMainActivity = new Intent(mParentActivity, MainActivity.class);
        // The launching activity is finished before MainActivity starts, so Back does not return
        // to it.
        mParentActivity.finish();
        mParentActivity.startActivity(startMainActivity);
    }
}
