package com.quarizo.express.apkshare;

import com.quarizo.express.apkshare.activities.MainActivity;
import com.quarizo.express.apkshare.helpers.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartAndTabsTest {

    @Test
    public void startEndsInMainActivityWithTheListsStored() throws Exception {
        Phone.installApp("com.example.clock", "Clock", true, 1000);
        Phone.installApp("com.example.notes", "Notes", false, 1000);
        Phone.start();

        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals(3, application.getmAppsList().size());
        assertEquals("com.example.clock", application.getSystemAppsList().get(0).packageName);
        assertEquals(1, application.getSystemAppsList().size());
        assertEquals("com.example.notes", application.getDownloadedAppsList().get(1).packageName);
    }

    @Test
    public void eachTabListsItsAppsInLabelOrder() throws Exception {
        Phone.installApp("com.example.notes", "Notes", false, 900000);
        Phone.installApp("com.example.clock", "Clock", true, 3 * 1024 * 1024 + 5);
        MainActivity activity = Phone.start();

        String clock = "Clock|com.example.clock|Version: 1.0|Size: 3 MB";
        String notes = "Notes|com.example.notes|Version: 1.0|Size: 878 KB";
        List<String> all = Phone.rows(activity, 0);
        assertEquals(Arrays.asList(clock, notes), all.subList(1, 3));
        assertEquals("APK Share|com.quarizo.express.apkshare", all.get(0).substring(0, 38));
        assertEquals(Collections.singletonList(clock), Phone.rows(activity, 1));
        assertEquals("Notes", Phone.rows(activity, 2).get(1).split("\\|")[0]);
    }
}
