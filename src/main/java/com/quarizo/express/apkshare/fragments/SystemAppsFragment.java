/*
 * Shows the system apps list in a RecyclerView and narrows it by a search query typed into the
 * options menu. The list comes from MyApplication, where AllAppsAsyncTask stores it; onCreate
 * reads it, and onActivityCreated reads it again if it was still null, then builds the adapter.
 * Each query change refilters from that full list by app label, and collapsing the search item
 * hands the full list back to the adapter. The menu also opens this package's store page and a
 * privacy policy page in a browser.
 */
package com.quarizo.express.apkshare.fragments;

import android.content.ActivityNotFoundException;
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

public class SystemAppsFragment extends Fragment implements SearchView.OnQueryTextListener {

    private static final String logtag = "Application Info";
    private PackageManager pkgMang;
    private ListView mAppsListView;
    private AppsRecyclerAdapter adapter;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * The same list object MyApplication holds. It is only read in this class, and every filter
     * and the collapse reset start from it.
     */
    private List<ApplicationInfo> systemAppsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if AllAppsAsyncTask has not yet stored its results; onActivityCreated tries once
        // more.
        systemAppsList = ((MyApplication) getActivity().getApplicationContext()).getSystemAppsList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_system_apps, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        // initRecyclerViewlayout
        recyclerView = rootView.findViewById(R.id.my_recycler_view_system_apps);

        // Second chance for the list if onCreate ran before the results were stored.
        if (systemAppsList == null) {
            systemAppsList = ((MyApplication) getActivity().getApplicationContext()).getSystemAppsList();
        }

        // With no list no adapter is created, so adapter stays null; the query and collapse
        // handlers check for that.
        if (systemAppsList != null) {
            adapter = new AppsRecyclerAdapter(getContext(), getActivity(), systemAppsList);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
        } else {
            Toast.makeText(getActivity(), "Please exit and restart this application!", Toast.LENGTH_LONG).show();
        }

        // Set in both branches, since a RecyclerView with no layout manager shows nothing.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        Log.d("MyApkExtractor", "onCreateOptionsMenu() called");
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // The cast requires the menu to give action_search a support-library SearchView as its
        // action view; any other action view fails here.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(myActionMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        if (adapter != null) {
                            // Closing the search hands the unfiltered list back to the adapter.
                            adapter.setFilter(systemAppsList);
                        }
                        // Returning true lets the item collapse; false would keep it expanded.
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search needs no action here because its SearchView handles the typing; ids not listed
        // fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_search:
                Log.d("MyApkExtractor", "AllAppsFragment+onOptionsItemSelected() called+action_search");
                return true;
            case R.id.action_updates:
                launchMarket();
                return true;

            case R.id.action_privacy_policy:
                openPrivacyPolicyLink();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // False leaves the submit to the SearchView's default handling; filtering has already
        // happened as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // With no list, no adapter was set and there is nothing to filter.
        if (adapter == null) {
            return true;
        }
        // Filters from the full list each time, not from the last result, so deleting characters
        // widens the match again.
        List<ApplicationInfo> filteredList = filter(systemAppsList, newText);
        adapter.setFilter(filteredList);
        adapter.notifyDataSetChanged();
        Log.d("MyApkExtractor", "  onQueryTextChange() called");
        return true;
    }

    /**
     * Case-insensitive substring match on each app's label, keeping list order: for query "CAM"
     * the label "Camera" matches because "camera" contains "cam". An empty query matches every
     * app, since every string contains the empty string. getActivity() must be non-null, so this
     * runs only while the fragment is attached.
     */
    private List<ApplicationInfo> filter(List<ApplicationInfo> systemAppsList, String query) {
        query = query.toLowerCase();
        final List<ApplicationInfo> filteredAppsList = new ArrayList<>();
        for (ApplicationInfo appInfo : systemAppsList) {
            final String text = getActivity().getPackageManager().getApplicationLabel(appInfo).toString().toLowerCase();
            if (text.contains(query)) {
                filteredAppsList.add(appInfo);
            }
        }
        return filteredAppsList;
    }

    public void launchMarket() {
        // The market scheme is handled by a store app if one is installed; otherwise startActivity
        // throws and a toast is shown.
        Uri uri = Uri.parse("market://details?id=com.quarizo.express.apkshare");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    public void openPrivacyPolicyLink() {
        // If no app can open the link, a toast is shown instead of a crash.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://privacy.example/policy"));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), " Unable to find any Browser App in your Device", Toast.LENGTH_LONG).show();
        }
    }

}
