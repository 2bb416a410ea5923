/*
 * Shows a list of device-detail strings, one per card row, with the row count taken from the list
 * held since construction.
 */
package com.quarizo.express.apkshare.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarizo.express.apkshare.R;
import com.quarizo.express.apkshare.viewholders.DeviceDetailsRecyclerViewHolder;

import java.util.List;

public class DeviceDetailsRecyclerAdapter extends RecyclerView.Adapter<DeviceDetailsRecyclerViewHolder> {

	private Context mContext;
	/**
	 * Held by reference, so rows show changes to the caller's list only after the adapter is
	 * notified.
	 */
	private List<String> deviceInfoList;
	private LayoutInflater inflater;


	public DeviceDetailsRecyclerAdapter(Context mContext, List<String> deviceInfoList) {
		this.mContext = mContext;
		this.deviceInfoList = deviceInfoList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public DeviceDetailsRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row inflates the same card layout, since there is one view type.
		View view = inflater.inflate(R.layout.device_details_item_cardview_list, parent, false);
		DeviceDetailsRecyclerViewHolder viewHolder = new DeviceDetailsRecyclerViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(DeviceDetailsRecyclerViewHolder holder, int position) {
		// The string at each position is set as is, with no formatting.
		holder.getDeviceInfo().setText(deviceInfoList.get(position));
	}

	@Override
	public int getItemCount() {
		return deviceInfoList.size();
	}

}
