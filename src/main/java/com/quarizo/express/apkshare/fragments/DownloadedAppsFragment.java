/*
 * Lists the downloaded apps that the application object holds, on a RecyclerView page with label
 * search. onCreate reads the list and onActivityCreated reads it again if it was null, building
 * the adapter only when a list exists. Each search change filters the full downloaded list into a
 * new list for the adapter, and collapsing the search gives the full list back. Menu items open
 * this app's store page or a web page, with a toast if no app can open it.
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

public class DownloadedAppsFragment extends Fragment implements android.support.v7.widget.SearchView.OnQueryTextListener {


	private static final String logtag = "Application Info";
	private ListView mAppsListView;
	private PackageManager pkgMang;
	private List<ApplicationInfo> downloadedAppsList;
	private View rootView;
	private RecyclerView recyclerView;
	private AppsRecyclerAdapter adapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null until the application object has filled its downloaded list, and retried in
		// onActivityCreated.
		downloadedAppsList = ((MyApplication) getActivity().getApplicationContext()).getDownloadedAppsList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		rootView = inflater.inflate(R.layout.fragment_downloaded_apps, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needed for onCreateOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);

		recyclerView = this.rootView.findViewById(R.id.my_recycler_view_down_apps);

		if (downloadedAppsList == null) {
			downloadedAppsList = ((MyApplication) getActivity().getApplicationContext()).getDownloadedAppsList();
		}

		// With no list, adapter stays null, which the search callbacks check.
		if (downloadedAppsList != null) {
			adapter = new AppsRecyclerAdapter(getContext(), getActivity(), downloadedAppsList);
			recyclerView.setAdapter(adapter);
			recyclerView.setHasFixedSize(true);
		} else {
			Toast.makeText(getActivity(),"Please exit and restart this application!", Toast.LENGTH_LONG).show();
		}

		// The layout manager is set whether or not an adapter was made.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);

		Log.d("MyApkExtractor","onCreateOptionsMenu() called");

		final MenuItem menuItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
		// Each text change in the box reaches onQueryTextChange here.
		searchView.setOnQueryTextListener(this);

		MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				if (adapter != null) {
					// Restores every downloaded app. The earlier setFilter calls only replaced the
					// adapter's copy, so this list is still whole.
					adapter.setFilter(downloadedAppsList);
				}
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// True allows the search item to expand.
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
				// The search view handles this item itself, so selecting it only logs.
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
		// False keeps the SearchView's default submit behaviour, since results already update as
		// the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		// With no list, no adapter was set and there is nothing to filter.
		if (adapter == null) {
			return true;
		}

		// Filtering from the whole downloaded list each time means results grow back when letters
		// are removed.
		List<ApplicationInfo> filteredModelList = filter(downloadedAppsList, newText);
		adapter.setFilter(filteredModelList);
		adapter.notifyDataSetChanged();
		Log.d("MyApkExtractor","  onQueryTextChange() called");
		return true;
	}

	private List<ApplicationInfo> filter(List<ApplicationInfo> models, String query) {
		// Lowercasing both sides makes this a case-insensitive substring test: "mAp" matches
		// "Maps", and an empty query matches every app.
		query = query.toLowerCase();

		final List<ApplicationInfo> filteredModelList = new ArrayList<>();
		for (ApplicationInfo model : models) {

			// The label is looked up through PackageManager for each app on every call.
			final String appName = getActivity().getPackageManager().getApplicationLabel(model).toString().toLowerCase();

			if (appName.contains(query)) {
				filteredModelList.add(model);
			}
		}
		return filteredModelList;
	}

	public void  launchMarket()
	{
		// Opens the store page for this app's own package. If nothing handles the market URI, the
		// exception is caught and a toast is shown.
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

		// Any browser can take this view intent, and if none is installed a toast says so.
		openIntent.setData(Uri.parse("https://termsfeed.com/privacy-policy/PRIVACY_POLICY_ID"));

		try{

			startActivity(openIntent);
		}catch (android.content.ActivityNotFoundException ex ){
			Toast.makeText(getActivity()," Unable to find any Browser App in your Device",Toast.LENGTH_LONG).show();
		}
	}

}
