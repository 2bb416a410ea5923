/*
 * Shows every installed app from the list held by the application object on a RecyclerView page,
 * with a search box that narrows the rows by app label. The list is fetched in onCreate and again
 * in onActivityCreated if still null, and only then is the adapter built. The search callbacks do
 * nothing while there is no adapter. Filtering starts from the full list and hands a copy to the
 * adapter, so collapsing the search restores every app. The menu can also open this app's store
 * page or a web page, with a toast when no app can handle the link.
 */
package com.quarizo.express.apkshare.fragments;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.quarizo.express.apkshare.R;
import com.quarizo.express.apkshare.adapters.AppsRecyclerAdapter;
import com.quarizo.express.apkshare.helpers.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class AllAppsFragment extends Fragment implements android.support.v7.widget.SearchView.OnQueryTextListener {

	private static final String logtag = "Application Info";
	private ListView mAppsListView;
	private PackageManager pkgMang;
	private List<ApplicationInfo> mAppsList;
	private View rootView;
	private RecyclerView recyclerView;
	private AppsRecyclerAdapter adapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// May be null if the application object has not loaded its list yet.
		mAppsList = ((MyApplication) getActivity().getApplicationContext()).getmAppsList();

		Log.d("MyApkExtractor","onCreate() called");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		Log.d("MyApkExtractor","onCreateView() called");

		rootView = inflater.inflate(R.layout.fragment_all_apps, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("MyApkExtractor"," onActivityCreated() called");

		// Makes the host call onCreateOptionsMenu for this fragment, which is where search is
		// wired up.
		setHasOptionsMenu(true);

		recyclerView = this.rootView.findViewById(R.id.my_recycler_view_all_apps);

		if (mAppsList == null) {
			mAppsList = ((MyApplication) getActivity().getApplicationContext()).getmAppsList();
		}

		// When the list is still null no adapter is made, so adapter stays null and the search
		// callbacks skip their work.
		if (mAppsList != null) {
			adapter = new AppsRecyclerAdapter(getContext(), getActivity(), mAppsList);
			recyclerView.setAdapter(adapter);
			recyclerView.setHasFixedSize(true);
		} else {
			Toast.makeText(getActivity(),"Please exit and restart this application!", Toast.LENGTH_LONG).show();
		}

		// Set in both branches so the view has a layout manager even with no adapter.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);

		Log.d("MyApkExtractor","onCreateOptionsMenu() called");

		final MenuItem menuItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
		// This fragment receives every text change in the search box.
		searchView.setOnQueryTextListener(this);

		MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Closing the search hands the full list back to the adapter, undoing any filter.
				if (adapter != null) {
					adapter.setFilter(mAppsList);
				}
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Returning true lets the item expand, while false would keep it closed.
				return true;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		switch (id){
			case R.id.action_search:
				Log.d("MyApkExtractor","AllAppsFragment"+"+onOptionsItemSelected() called"+"+action_search");
				// The search item is handled by its action view, so the click is only logged.
				return true;
			case R.id.action_privacy_policy:
				openPrivacyPolicyLink();
				return true;
			case R.id.action_updates:
				launchMarket();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}



	}



	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling, since filtering
		// already happens on each keystroke.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		// With no list, no adapter was set and there is nothing to filter.
		if (adapter == null) {
			return true;
		}

		// Filters from the full list on each change, so deleting a letter widens the results
		// again: "cam" then "ca" matches more labels.
		List<ApplicationInfo> filteredModelList = filter(mAppsList, newText);
		adapter.setFilter(filteredModelList);
		adapter.notifyDataSetChanged();
		Log.d("MyApkExtractor","  onQueryTextChange() called");
		return true;
	}

	private List<ApplicationInfo> filter(List<ApplicationInfo> models, String query) {
		// Both the query and each label are lowercased, so the match is a case-insensitive
		// substring test: "CAM" matches "Camera", and an empty query keeps every app.
		query = query.toLowerCase();

		final List<ApplicationInfo> filteredModelList = new ArrayList<>();
		for (ApplicationInfo model : models) {

			final String appName = getActivity().getPackageManager().getApplicationLabel(model).toString().toLowerCase();

			if (appName.contains(query)) {
				filteredModelList.add(model);
			}
		}
		return filteredModelList;
	}

	public void  launchMarket()
	{
		// A market URI for this app's own package. With no app to handle it, startActivity throws
		// and a toast is shown instead.
		Uri uri=Uri.parse("market://details?id=com.quarizo.express.apkshare");
		Intent goToMarket=new Intent(Intent.ACTION_VIEW,uri);

		try{

			startActivity(goToMarket);

		}catch (android.content.ActivityNotFoundException e)
		{
			Toast.makeText(getActivity()," unable to find market app",Toast.LENGTH_LONG).show();
		}
	}


	public void openPrivacyPolicyLink()
	{
		Intent openIntent= new Intent(Intent.ACTION_VIEW);

		openIntent.setData(Uri.parse("https://termsfeed.com/privacy-policy/PRIVACY_POLICY_ID"));

		try{

			startActivity(openIntent);
		}catch (android.content.ActivityNotFoundException ex ){
			Toast.makeText(getActivity()," Unable to find any Browser App in your Device",Toast.LENGTH_LONG).show();
		}
	}




}
