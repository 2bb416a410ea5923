package com.quarizo.express.apkshare;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.quarizo.express.apkshare.activities.MainActivity;
import com.quarizo.express.apkshare.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part for the tests and the start example: installs apps that have a launcher
 * activity and an APK file, and runs the app's launcher until MainActivity is up.
 */
public class Phone {

    /** Installs an app whose APK file holds apkSize random bytes, and returns its ApplicationInfo. */
    public static ApplicationInfo installApp(String packageName, String label, boolean system, int apkSize) throws IOException {
        File apk = File.createTempFile(packageName, ".apk");
        apk.deleteOnExit();
        byte[] bytes = new byte[apkSize];
        new Random(apkSize).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(bytes);
        }
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        app.sourceDir = app.publicSourceDir = apk.getPath();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = "1.0";
        packageInfo.applicationInfo = app;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(packageInfo);
        packageManager.setApplicationIcon(packageName, new ColorDrawable(0xff3f51b5));
        // The phone shows a default icon for this app too, whose manifest names none.
        packageManager.setApplicationIcon(RuntimeEnvironment.getApplication().getPackageName(), new ColorDrawable(0xff4caf50));
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        addActivity(new ComponentName(packageName, packageName + ".Main"), filter);
        return app;
    }

    /** Adds an activity of another app that handles the filter's intents. */
    public static void addActivity(ComponentName activity, IntentFilter filter) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(activity);
        packageManager.addIntentFilterForActivity(activity, filter);
    }

    /** Long-presses the view as the framework does and picks the context menu item. */
    public static ContextMenuBuilder longPress(View view, int item) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        menu.performIdentifierAction(item, 0);
        idle();
        return menu;
    }

    /** Starts the launcher, lets AllAppsAsyncTask finish, and starts the MainActivity it asks for. */
    public static MainActivity start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idle();
        assertTrue(splash.isFinishing());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started).setup().visible().get();
    }

    /** Shows the tab and returns its cards as "name|package|version|size". */
    public static List<String> rows(MainActivity activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(tab);
        idle();
        int[] lists = {R.id.my_recycler_view_all_apps, R.id.my_recycler_view_system_apps, R.id.my_recycler_view_down_apps};
        RecyclerView list = (RecyclerView) pager.findViewById(lists[tab]);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            rows.add(text(card, R.id.app_name) + "|" + text(card, R.id.package_name) + "|"
                    + text(card, R.id.apk_version) + "|" + text(card, R.id.apk_size));
        }
        return rows;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
