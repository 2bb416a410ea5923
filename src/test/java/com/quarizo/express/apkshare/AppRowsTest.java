package com.quarizo.express.apkshare;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.quarizo.express.apkshare.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRowsTest {

    private ApplicationInfo notes;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Phone.installApp("com.example.clock", "Clock", true, 2000);
        notes = Phone.installApp("com.example.notes", "Notes", false, 3000);
        activity = Phone.start();
    }

    /** The card of the given row in the All Apps tab. */
    private View card(int row) {
        return ((RecyclerView) activity.findViewById(R.id.my_recycler_view_all_apps)).getChildAt(row);
    }

    /** Checks that the chooser offers the APK through the FileProvider, readable to its last byte. */
    static void assertSharesApk(Intent chooser, ApplicationInfo app) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("com.quarizo.express.apkshare.provider", uris.get(0).getAuthority());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uris.get(0))) {
            assertArrayEquals(Files.readAllBytes(new File(app.publicSourceDir).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void searchFiltersByLabelIgnoringCaseAndClosingShowsAll() {
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("NOT", false);
        Phone.idle();
        assertEquals(1, Phone.rows(activity, 0).size());
        assertEquals("Notes", Phone.text(card(0), R.id.app_name));

        search.collapseActionView();
        Phone.idle();
        assertEquals(3, Phone.rows(activity, 0).size());
    }

    @Test
    public void tapAndOkSharesTheApk() throws Exception {
        card(2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.info_description), Phone.text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Phone.idle();

        assertSharesApk(shadowOf(activity).getNextStartedActivity(), notes);
    }

    @Test
    public void longPressMenuOpensInfoLaunchesAndShares() throws Exception {
        assertEquals("Notes", Phone.longPress(card(2), 0).getHeaderTitle().toString());
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.notes", details.getDataString());

        Phone.longPress(card(2), 1);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), shadowOf(activity).getNextStartedActivity().getComponent());

        Phone.longPress(card(2), 3);
        assertSharesApk(shadowOf(activity).getNextStartedActivity(), notes);
    }

    @Test
    public void extractAndSaveCopiesTheApkWithTheProgressBarShown() throws Exception {
        View progressBar = activity.findViewById(R.id.progress_bar_apk_backup_helper_screen);
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        card(2).createContextMenu(menu);
        menu.performIdentifierAction(2, 0);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        Phone.idle();

        assertEquals(View.GONE, progressBar.getVisibility());
        File backup = new File(Environment.getExternalStorageDirectory(), "Apk_Backup/com.example.notes.apk");
        assertArrayEquals(Files.readAllBytes(new File(notes.publicSourceDir).toPath()), Files.readAllBytes(backup.toPath()));
        assertEquals("Backup Done Successfully at" + backup.getParent(), ShadowToast.getTextOfLatestToast());

        // The app's APK is gone, so nothing can be copied.
        new File(notes.publicSourceDir).delete();
        Phone.longPress(card(2), 2);
        assertEquals("Backup Failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchShowsAToastWhenTheAppHasNoLaunchIntent() throws Exception {
        Phone.installApp("com.example.alarm", "Alarm", false, 1000);
        ComponentName launcher = new ComponentName("com.example.alarm", "com.example.alarm.Main");
        shadowOf(activity.getPackageManager()).clearIntentFilterForActivity(launcher);
        // Still listed by the launcher query, but no launch intent is found for the package.
        ResolveInfo listed = new ResolveInfo();
        listed.activityInfo = new ActivityInfo();
        listed.activityInfo.packageName = launcher.getPackageName();
        listed.activityInfo.name = launcher.getClassName();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), listed);
        activity = Phone.start();

        Phone.longPress(card(0), 1);
        assertEquals("This App cann't be launched.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensPolicyAndMarketOrToastsWhenNothingCanOpenThem() {
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("https");
        Phone.addActivity(new ComponentName("com.example.browser", "com.example.browser.View"), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        shadowOf(activity).clickMenuItem(R.id.action_updates);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
