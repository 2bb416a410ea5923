package com.quarizo.express.apkshare.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quarizo.express.apkshare.adapters.DeviceDetailsRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One card for each "Label: value" line about this device.
 */
public class DeviceDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> deviceInfoList = new ArrayList<>();
        deviceInfoList.add("Manufacturer: " + Build.MANUFACTURER);
        deviceInfoList.add("Brand: " + Build.BRAND);
        deviceInfoList.add("Model: " + Build.MODEL);
        deviceInfoList.add("Device: " + Build.DEVICE);
        deviceInfoList.add("Android Version: " + Build.VERSION.RELEASE);
        deviceInfoList.add("API Level: " + Build.VERSION.SDK_INT);

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DeviceDetailsRecyclerAdapter(this, deviceInfoList));
        setContentView(recyclerView);
    }
}
