package com.quarizo.express.apkshare;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarizo.express.apkshare.activities.DeviceDetailsActivity;
import com.quarizo.express.apkshare.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {

    @Test
    public void menuOpensOneCardForEachDetailOfThisPhone() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("AcmeBrand");
        ShadowBuild.setModel("Rocket 7");
        ShadowBuild.setDevice("rocket");
        ShadowBuild.setVersionRelease("15");
        MainActivity main = Phone.start();

        shadowOf(main).clickMenuItem(R.id.action_device_details);
        Intent started = shadowOf(main).getNextStartedActivity();
        DeviceDetailsActivity activity = Robolectric.buildActivity(DeviceDetailsActivity.class, started).setup().visible().get();

        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Manufacturer: Acme", "Brand: AcmeBrand", "Model: Rocket 7", "Device: rocket",
                "Android Version: 15", "API Level: " + Build.VERSION.SDK_INT), cards);
    }
}
