/*
 * Backs a three-page pager: positions 0, 1 and 2 hold the all-apps, system-apps and
 * downloaded-apps fragments, and the page titles follow the same order.
 */
package com.quarizo.express.apkshare.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarizo.express.apkshare.fragments.AllAppsFragment;
import com.quarizo.express.apkshare.fragments.DownloadedAppsFragment;
import com.quarizo.express.apkshare.fragments.SystemAppsFragment;

public class AppsPagerAdapter extends FragmentStatePagerAdapter {

	FragmentManager	fm;

	public AppsPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Each call builds a new fragment, and a position other than 0 to 2 yields null, so
		// getCount must stay in step with these cases.
		switch (position) {
			case 0:
				fragment = new AllAppsFragment();
				break;
			case 1:
				fragment = new SystemAppsFragment();
				break;
			case 2:
				fragment = new DownloadedAppsFragment();
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{

		switch (position) {
			case 0:
				return "All Apps";
			case 1:
				return "System Apps";
			case 2:
				return "Downloaded Apps";
		}
		// Positions past the third get a single space as their title.
		return " ";
	}
}
