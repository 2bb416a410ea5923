/*
 * Binds one row of the backed-up APK list and routes taps on it to the ApkShareHelper. The
 * constructor keeps the owning BackupApksAdapter, looks up the row's views, and registers the
 * holder as the row's click and context-menu listener. The binder then fills those views and sets
 * appInfo. A tap opens a confirmation dialog that shares the APK, and a long press offers share,
 * install and delete, with each helper call skipped while appInfo is null. After delete, the
 * holder asks its adapter to drop the item at this holder's position.
 */
package com.quarizo.express.apkshare.viewholders;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarizo.express.apkshare.R;
import com.quarizo.express.apkshare.adapters.BackupApksAdapter;
import com.quarizo.express.apkshare.helpers.ApkShareHelper;

/**
 * View holder for a backed up apk row
 */
public class BackupApksViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnCreateContextMenuListener {
    //Apps main section
    private ImageView backupApkIcon;
    private TextView backupApkAppName;
    private TextView backupApkVersion;
    private TextView backupApkSize;
    private AlertDialog.Builder builder;
    /**
     * Null until setAppInfo is called; each helper call in this class is skipped while it is null.
     */
    private ApplicationInfo appInfo;
    /**
     * The adapter that created this holder, kept so the delete action can tell it which position
     * to drop.
     */
    private BackupApksAdapter backupApksAdapter;
    private ApkShareHelper apkShareHelper;
    private TextView backupApksName;

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public ImageView getBackupApkIcon() {
        return backupApkIcon;
    }

    public void setBackupApkIcon(ImageView backupApkIcon) {
        this.backupApkIcon = backupApkIcon;
    }

    public TextView getBackupApkAppName() {
        return backupApkAppName;
    }

    public void setBackupApkAppName(TextView backupApkAppName) {
        this.backupApkAppName = backupApkAppName;
    }

    public TextView getBackupApkVersion() {
        return backupApkVersion;
    }

    public void setBackupApkVersion(TextView backupApkVersion) {
        this.backupApkVersion = backupApkVersion;
    }

    public TextView getBackupApkSize() {
        return backupApkSize;
    }

    public void setBackupApkSize(TextView backupApkSize) {
        this.backupApkSize = backupApkSize;
    }

    public TextView getBackupApksName() {
        return backupApksName;
    }

    public void setBackupApksName(TextView backupApksName) {
        this.backupApksName = backupApksName;
    }

    //Constructor
    public BackupApksViewHolder(View v, BackupApksAdapter backupApksAdapterInstance) {
        super(v);
        this.backupApksAdapter = backupApksAdapterInstance;
        apkShareHelper = new ApkShareHelper();
        // Listeners are set once here; the menu listener later passes the inherited itemView,
        // which is this same v, to the helper.
        v.setOnCreateContextMenuListener(this);
        v.setOnClickListener(this);
        backupApkAppName = v.findViewById(R.id.backup_app_name);
        backupApksName = v.findViewById(R.id.backup_apk_name);
        backupApkIcon = v.findViewById(R.id.backup_apk_icon);
        backupApkVersion = v.findViewById(R.id.backup_apk_version);
        backupApkSize = v.findViewById(R.id.backup_apk_size);

    }

    //OnClick Listener
    @Override
    public void onClick(final View v) {

        //Alert with the app info, confirming shares the apk
        builder = new AlertDialog.Builder(v.getContext());
        // Dialog content comes from the bound views, so it matches what the row shows.
        builder.setIcon(getBackupApkIcon().getDrawable());
        builder.setTitle(getBackupApkAppName().getText().toString());
        builder.setMessage(R.string.info_description);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Checked when OK is pressed: if the row was never given an ApplicationInfo, OK
                // just closes the dialog.
                if(appInfo != null)
                    apkShareHelper.extractShareApk(appInfo, v);

            }

        });
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View arg1, ContextMenu.ContextMenuInfo contextMenuInfo) {
        menu.setHeaderTitle(getBackupApkAppName().getText().toString());
        menu.setHeaderIcon(getBackupApkIcon().getDrawable());
        // Ids 0, 1 and 2 select the share, install and delete cases in mMenuItemClickListener, so
        // the two must stay in step.
        menu.add(0, 0, 0,R.string.menu_backup_apk_share).setOnMenuItemClickListener(mMenuItemClickListener);
        menu.add(0, 1, 0, R.string.menu_backup_apk_install).setOnMenuItemClickListener(mMenuItemClickListener);
        menu.add(0, 2, 0, R.string.menu_backup_apk_delete).setOnMenuItemClickListener(mMenuItemClickListener);
        }

    /**
     * Declared after the constructor but initialized before the constructor body runs, because
     * field initializers run right after super(v), so it is ready before any menu is built.
     */
    private MenuItem.OnMenuItemClickListener mMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {

                case 0: //Share Apk

                    if(appInfo != null) {
                        apkShareHelper.extractShareApk(appInfo,itemView);
                    }
                    return true;

                case 1: //Install APK

                    if(appInfo != null) {
                        // Install and delete take only the package name from appInfo, not the
                        // whole ApplicationInfo.
                        apkShareHelper.installApk(appInfo.packageName,itemView);
                    }
                    return true;

                case 2: //Delete Apk
                    if(appInfo != null) {
                        apkShareHelper.deleteApk(appInfo.packageName,itemView);
                    }
                    // Runs even when appInfo is null, so the adapter's notifyItemDeleted is called
                    // whether or not deleteApk ran; getPosition gives this holder's zero-based
                    // position, so for example the third row yields 2.
                    backupApksAdapter.notifyItemDeleted(getPosition());
                    return true;

                default:
                    return false;
            }
        }
    };


}
