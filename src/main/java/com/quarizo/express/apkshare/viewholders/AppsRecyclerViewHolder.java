/*
 * Binds one installed-app row and turns taps on it into actions on that app. The constructor looks
 * up the row's text and icon views and registers the holder as both the click listener and the
 * context-menu listener of the row. Whoever binds the row then fills those views and supplies the
 * ApplicationInfo and launch Intent through the setters. A plain tap opens a confirmation dialog
 * whose positive button hands the app to the ApkShareHelper for extract-and-share, while a long
 * press builds a four-item menu whose item ids are routed by one shared listener to the helper.
 * Both paths read appInfo, launchIntent and the bound view contents at the moment of the tap, so
 * these must be set before the user interacts with the row.
 */
package com.quarizo.express.apkshare.viewholders;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarizo.express.apkshare.R;
import com.quarizo.express.apkshare.adapters.AppsRecyclerAdapter;
import com.quarizo.express.apkshare.helpers.ApkShareHelper;

/**
 * View holder for an installed app row
 */
public class AppsRecyclerViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnCreateContextMenuListener {
    //Apps main section
    private TextView appName;
    private TextView packageName;
    private ImageView appIcon;
    /**
     * Set by the binder through setAppInfo and read at tap time by the share and save actions; it
     * stays null until it is set.
     */
    private ApplicationInfo appInfo;
    /**
     * Passed as-is to the helper's launchApp by menu item 1.
     */
    private Intent launchIntent;
    /**
     * The same view the constructor received, kept here and used as the view argument for the menu
     * actions.
     */
    private View itemView;
    private Activity mParentActivity;
    /**
     * Recreated on every tap in onClick, so it never carries settings over from a previous dialog.
     */
    private AlertDialog.Builder builder;
    private TextView apkVersion;
    private TextView apkSize;
    private AppsRecyclerAdapter appsRecyclerAdapter;
    private ContextMenu menu;
    private ApkShareHelper apkShareHelper;

    //Constructor
    public AppsRecyclerViewHolder(View v, Activity mParentActivity) {

        super(v);
        this.itemView = v;
        this.mParentActivity = mParentActivity;
        apkShareHelper = new ApkShareHelper();
        appsRecyclerAdapter = new AppsRecyclerAdapter();
        // Registering both listeners here means every row built through this constructor responds
        // to taps and long presses without the adapter wiring them.
        itemView.setOnCreateContextMenuListener(this);
        itemView.setOnClickListener(this);
        // Views are looked up once per holder and reused each time the row is rebound; if an id is
        // missing from the inflated layout, findViewById returns null and later calls through the
        // getters fail.
        appName = itemView.findViewById(R.id.app_name);
        packageName = itemView.findViewById(R.id.package_name);
        apkVersion = itemView.findViewById(R.id.apk_version);
        apkSize = itemView.findViewById(R.id.apk_size);
        appIcon = itemView.findViewById(R.id.app_icon);

    }

    /**
     * One listener is shared by all four context-menu items and picks the action from the item id
     * given in onCreateContextMenu, so ids 0 to 3 there must match these cases. Returning true
     * marks the click as handled; an unknown id returns false and leaves it to the menu's default
     * handling.
     */
    private MenuItem.OnMenuItemClickListener mMenuItemClickListener = new MenuItem
            .OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case 0: //App Info
                    //Should show some app specific metadata
                    apkShareHelper.showAppDetails(getPackageName().getText().toString(), itemView);
                    return true;

                case 1: //Launch the app if installed
                    //Check for intent and launch the app
                    apkShareHelper.launchApp(launchIntent, itemView);
                    return true;

                case 2: //Extract Apk
                    //Extract and save it locally
                    apkShareHelper.extractSaveApk(appInfo, itemView, mParentActivity);
                    return true;

                case 3: //Extract and Share apk
                    apkShareHelper.extractShareApk(appInfo, itemView);
                    return true;

                default:
                    return false;
            }
        }
    };

    public TextView getAppName() {
        return appName;
    }

    public void setAppName(TextView appName) {
        this.appName = appName;
    }

    public TextView getPackageName() {
        return packageName;
    }

    public void setPackageName(TextView packageName) {
        this.packageName = packageName;
    }

    public TextView getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(TextView apkVersion) {
        this.apkVersion = apkVersion;
    }

    public TextView getApkSize() {
        return apkSize;
    }

    public void setApkSize(TextView apkSize) {
        this.apkSize = apkSize;
    }

    public ImageView getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(ImageView appIcon) {
        this.appIcon = appIcon;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public Intent getLaunchIntent() {
        return launchIntent;
    }

    public void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }

    //OnClick Listener
    @Override
    public void onClick(final View view) {

        //Alert with the app info, confirming shares the apk
        builder = new AlertDialog.Builder(view.getContext());
        // Icon and title come from the row's already-bound views, so the dialog shows whatever
        // this row currently displays.
        builder.setIcon(getAppIcon().getDrawable());
        builder.setTitle(getAppName().getText().toString());
        builder.setMessage(R.string.info_description);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // appInfo is read inside the callback, so the value current when OK is pressed is
                // used, not the one from when the dialog opened.
                apkShareHelper.extractShareApk(appInfo, view);
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View arg1, ContextMenu
            .ContextMenuInfo arg2) {

        menu.setHeaderTitle(getAppName().getText().toString());
        menu.setHeaderIcon(getAppIcon().getDrawable());

        // The second argument is the item id that mMenuItemClickListener switches on; all four
        // items share group 0.
        menu.add(0, 0, 0, R.string.menu_app_info).setOnMenuItemClickListener
                (mMenuItemClickListener);
        menu.add(0, 1, 0, R.string.menu_launch).setOnMenuItemClickListener
                (mMenuItemClickListener);
        menu.add(0, 2, 0, R.string.menu_extract_save).setOnMenuItemClickListener
                (mMenuItemClickListener);
        menu.add(0, 3, 0, R.string.menu_extract_share).setOnMenuItemClickListener
                (mMenuItemClickListener);

    }
}
