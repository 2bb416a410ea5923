/*
 * Shows backup APK files as card rows. It takes each file's name without the .apk ending as a
 * package name and asks PackageManager for that installed package's icon, label, version and size.
 * Rows whose package is not installed keep the fallbacks: no icon, the label "App Name", an empty
 * version and 0 KB. Each holder is built with a reference to this adapter, and notifyItemDeleted
 * drops a file's row from the list.
 */
package com.quarizo.express.apkshare.adapters;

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
import com.quarizo.express.apkshare.helpers.MyApplication;
import com.quarizo.express.apkshare.viewholders.BackupApksViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackupApksAdapter extends RecyclerView.Adapter<BackupApksViewHolder> {

	private Context mContext;
	private PackageManager mPkgManager;
	private LayoutInflater inflater;
	private List<File> fileList;

	/**
	 * Returns the live list, not a copy, and notifyItemDeleted removes entries from it directly.
	 */
	public List<File> getFileList() {
		return fileList;
	}

	public void setFileList(List<File> fileList) {
		this.fileList = fileList;
	}

	public BackupApksAdapter(Context mContext, List<File> fileList) {
		this.mContext = mContext;
		this.fileList = fileList;
		this.mPkgManager = mContext.getPackageManager();
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public BackupApksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.backup_apks_item_cardview_list, parent, false);
		BackupApksViewHolder viewHolder = new BackupApksViewHolder(view, this);

		return viewHolder;
	}



	@Override
	public void onBindViewHolder(BackupApksViewHolder holder, int position) {

		//Text Of The fileName;

		holder.getBackupApksName().setText(fileList.get(position).getName());

		String packageNameFromFile = fileList.get(position).getName();

		// Only the ".apk" at the end is removed. For example, "com.example.app.apk" becomes
		// "com.example.app".
		packageNameFromFile = packageNameFromFile.replaceAll("\\.apk$", "").trim();

		// The installed-app list is shared through the application object and may be null before
		// it is loaded.
		List<ApplicationInfo>  tempApplist =  ((MyApplication) mContext.getApplicationContext()).getmAppsList();

		// The app whose package name is the file's name is left on the holder. With none, or with
		// no list loaded, the holder has no app.
		holder.setAppInfo(null);
		if (tempApplist != null) {
			// The loop does not stop at a match, so if a package name occurs twice the last entry
			// wins.
			for (ApplicationInfo applicationInfo : tempApplist) {
				if (applicationInfo.packageName.equals(packageNameFromFile))
					holder.setAppInfo(applicationInfo);
			}
		}

		Drawable icon = null;

		try {
			icon = mPkgManager.getApplicationIcon(packageNameFromFile);

		} catch (PackageManager.NameNotFoundException e) {
			// A recycled row shows no icon rather than that of the app it showed before.
			holder.getBackupApkIcon().setImageDrawable(null);
			e.printStackTrace();
		}

		if (icon != null) {
			holder.getBackupApkIcon().setImageDrawable(icon);
		}


		// The placeholder is kept when getApplicationInfo throws for a package that is not
		// installed.
		SpannableString appName = new SpannableString("App Name");
		try {
			appName = new SpannableString(mPkgManager.getApplicationLabel(mPkgManager.getApplicationInfo(packageNameFromFile,0)).toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		holder.getBackupApkAppName().setText(appName);


		try {
			holder.getBackupApkVersion().setText("Version: " + mPkgManager.getPackageInfo(packageNameFromFile, 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			holder.getBackupApkVersion().setText("");
			e.printStackTrace();
		}

		// The size is that of the installed package's APK at publicSourceDir, not of the backup
		// file. It stays 0 when the package is not found, which gives "Size: 0 KB".
		Long size = new Long(0);
		try {
			size=(new File(mPkgManager.getApplicationInfo(packageNameFromFile, 0).publicSourceDir)).length();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Uses the same rounding as the apps list: 3,200,000 bytes gives 3 MB.
		if (size >= 1024*1024) {
			size = size/(1024*1024);
			holder.getBackupApkSize().setText("Size: "+size.toString()+" MB");
		} else {
			size = size/1024;
			holder.getBackupApkSize().setText("Size: "+size.toString()+" KB");
		}


	}


	@Override
	public int getItemCount() {
		return fileList.size();
	}

	/**
	 * Removes the entry before notifyItemRemoved, so getItemCount already reports one fewer row
	 * when RecyclerView updates. A position outside the list throws from List.remove.
	 */
	public void notifyItemDeleted(int position)
	{
		/** Delete The File at that position From The File List */
		getFileList().remove(position);
		notifyItemRemoved(position);
	}


	/**
	 * Copies the given files into a new list and redraws every row, so later changes to the
	 * caller's list are not seen here.
	 */
	public void setFilter(List<File> fileList) {
		this.fileList = new ArrayList<>();
		this.fileList.addAll(fileList);
		notifyDataSetChanged();
	}

	/**
	 * The file list, context and package manager all stay null, and setFileList can fill only the
	 * list.
	 */
	public BackupApksAdapter() {
	}
}
