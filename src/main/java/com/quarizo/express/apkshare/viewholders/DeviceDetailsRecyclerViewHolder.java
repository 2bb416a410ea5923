/*
 * Holds the single TextView of a device-details row, looked up once in the constructor so the
 * binder can fill it through getDeviceInfo.
 */
package com.quarizo.express.apkshare.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarizo.express.apkshare.R;

//Provides Device Details
public class DeviceDetailsRecyclerViewHolder extends RecyclerView.ViewHolder {

    private TextView deviceInfo;

    public TextView getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(TextView deviceInfo) {
        this.deviceInfo = deviceInfo;
    }


    public DeviceDetailsRecyclerViewHolder(View deviceDetailsView) {
        super(deviceDetailsView);
        // Stays null if the inflated layout has no view with this id.
        deviceInfo = deviceDetailsView.findViewById(R.id.device_info);
    }
}
