package com.quarizo.express.apkshare;

import android.support.v4.view.ViewPager;

import com.quarizo.express.apkshare.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command, not part of the test run: Robolectric plays a tall phone with three
 * apps installed, the app's launcher starts, and the three tabs are printed as their cards show
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        Phone.installApp("com.example.clock", "Clock", true, 2 * 1024 * 1024 + 300000);
        Phone.installApp("com.example.camera", "Camera", true, 5 * 1024 * 1024);
        Phone.installApp("com.example.notes", "Notes", false, 700 * 1024);
        MainActivity activity = Phone.start();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            System.out.println(pager.getAdapter().getPageTitle(tab));
            for (String row : Phone.rows(activity, tab)) {
                System.out.println("  " + row.replace("|", "  "));
            }
        }
    }
}
