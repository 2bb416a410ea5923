/*
 * Binds installed-app records to card rows. For each ApplicationInfo in the held list, it asks
 * PackageManager for the launch intent, icon, label and version, and it reads the APK file's
 * length for a size text. Fragments pass it a list and later swap in filtered copies through
 * setFilter, which redraws every row.
 */
package com.quarizo.express.apkshare.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarizo.express.apkshare.R;
import com.quarizo.express.apkshare.viewholders.AppsRecyclerViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppsRecyclerAdapter extends RecyclerView.Adapter<AppsRecyclerViewHolder> {

	private Context mContext;
	private Activity mParentActivity;
	private List<ApplicationInfo> mAppsList;
	private PackageManager mPkgManager;
	private LayoutInflater inflater;

	public AppsRecyclerAdapter(Context mContext, Activity mParentActivity, List<ApplicationInfo> mAppsList) {
		this.mContext = mContext;
		this.mParentActivity = mParentActivity;
		this.mAppsList = mAppsList;
		this.mPkgManager = mContext.getPackageManager();
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public AppsRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.apps_item_cardview_list, parent, false);
		AppsRecyclerViewHolder viewHolder = new AppsRecyclerViewHolder(view, mParentActivity);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(AppsRecyclerViewHolder holder, int position) {


		//Declare a new "app" variable and assign it as the object at the current list position
		ApplicationInfo app = mAppsList.get(position);

		holder.setAppInfo(app); //Set the variable "appInfo" in the viewholder class as app;

		// The intent is null for a package with no launchable activity, and the holder receives
		// that null as is.
		holder.setLaunchIntent(mPkgManager.getLaunchIntentForPackage(app.packageName));  // Set the launch intent for this package;

		Drawable icon = null;

		// If the package is gone, a recycled view shows no icon rather than the one it showed before.
		try {
			icon = mPkgManager.getApplicationIcon(app.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			holder.getAppIcon().setImageDrawable(null);
			e.printStackTrace();
		}

		if (icon != null) {
			holder.getAppIcon().setImageDrawable(icon);
		}

		SpannableString appName = new SpannableString(mPkgManager.getApplicationLabel(app).toString());
		holder.getAppName().setText(appName);

		holder.getPackageName().setText(app.packageName);

		try {
			holder.getApkVersion().setText("Version: " + mPkgManager.getPackageInfo(app.packageName, 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			holder.getApkVersion().setText("");
			e.printStackTrace();
		}

		// File.length gives 0 for a missing path, which shows as 0 KB.
		Long size=(new File(app.publicSourceDir)).length();

		// Integer division rounds down: 5,500,000 bytes gives 5 MB, 900,000 bytes gives 878 KB,
		// and anything under 1024 bytes gives 0 KB.
		if (size >= 1024*1024) {
			size = size/(1024*1024);
			holder.getApkSize().setText("Size: "+size.toString()+" MB");
		} else {
			size = size/1024;
			holder.getApkSize().setText("Size: "+size.toString()+" KB");
		}


	}

	@Override
	public int getItemCount() {
		return mAppsList.size();
	}

	/**
	 * Copies the given entries into a new list, so the list the fragment passed earlier stays
	 * whole and can later be passed back to show every app again.
	 */
	public void setFilter(List<ApplicationInfo> appsList) {
		mAppsList = new ArrayList<>();
		mAppsList.addAll(appsList);
		notifyDataSetChanged();
	}

	/**
	 * The position is not used, and every row is rebound.
	 */
	public void notifyAdapterOnDataDeleted(int position) {

		notifyDataSetChanged();
	}

	/**
	 * Every field stays null, while getItemCount and onBindViewHolder need the list and package
	 * manager that the other constructor sets.
	 */
	public AppsRecyclerAdapter() {
	}
}
