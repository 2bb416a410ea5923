package com.quarizo.express.apkshare;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import com.quarizo.express.apkshare.activities.BackupApksActivity;
import com.quarizo.express.apkshare.activities.MainActivity;
import com.quarizo.express.apkshare.helpers.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void withoutStoredListsTabsSearchVoiceAndBackupsDoNotCrash() throws Exception {
        // As when the phone brings MainActivity back without the launcher having run.
        File backups = new File(Environment.getExternalStorageDirectory(), "Apk_Backup");
        backups.mkdirs();
        Files.write(new File(backups, "com.example.notes.apk").toPath(), new byte[10]);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertEquals("Please exit and restart this application!", ShadowToast.getTextOfLatestToast());

        for (int tab = 0; tab < 3; tab++) {
            assertEquals(0, Phone.rows(activity, tab).size());
            MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
            search.expandActionView();
            ((SearchView) search.getActionView()).setQuery("notes", false);
            search.collapseActionView();
        }
        for (String command : new String[] {"share notes", "backup notes", "launch notes"}) {
            ShadowToast.reset();
            VoiceCommandsTest.say(activity, command);
            assertEquals(command.startsWith("launch") ? "This App cann't be launched." : "Please Try Again!", ShadowToast.getTextOfLatestToast());
        }

        shadowOf(activity).clickMenuItem(R.id.action_backup_apks);
        Intent started = shadowOf(activity).getNextStartedActivity();
        BackupApksActivity backupApks = Robolectric.buildActivity(BackupApksActivity.class, started).setup().visible().get();
        Phone.idle();
        RecyclerView list = (RecyclerView) backupApks.findViewById(R.id.recycler_view_backup_apks_list);
        assertEquals("App Name", Phone.text(list.getChildAt(0), R.id.backup_app_name));
    }
}
