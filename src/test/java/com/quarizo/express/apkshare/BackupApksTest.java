package com.quarizo.express.apkshare;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarizo.express.apkshare.activities.BackupApksActivity;
import com.quarizo.express.apkshare.activities.MainActivity;
import com.quarizo.express.apkshare.adapters.BackupApksAdapter;
import com.quarizo.express.apkshare.viewholders.BackupApksViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupApksTest {

    private ApplicationInfo notes;
    private BackupApksActivity activity;
    private RecyclerView list;
    private File backups = new File(Environment.getExternalStorageDirectory(), "Apk_Backup");

    @Before
    public void setUp() throws Exception {
        notes = Phone.installApp("com.example.notes", "Notes", false, 3000);
        // Its package name starts with that of Notes.
        Phone.installApp("com.example.notes.pro", "Notes Pro", false, 1000);
        MainActivity main = Phone.start();
        backups.mkdirs();
        Files.copy(new File(notes.publicSourceDir).toPath(), new File(backups, "com.example.notes.apk").toPath());
        Files.write(new File(backups, "com.example.gone.apk").toPath(), new byte[10]);

        shadowOf(main).clickMenuItem(R.id.action_backup_apks);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BackupApksActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(BackupApksActivity.class, started).setup().visible().get();
        Phone.idle();
        list = (RecyclerView) activity.findViewById(R.id.recycler_view_backup_apks_list);
    }

    private View card(String fileName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Phone.text(list.getChildAt(i), R.id.backup_apk_name).equals(fileName)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listsEachBackupWithItsInstalledApp() {
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_backup_apks_screen).getVisibility());
        assertEquals(2, list.getChildCount());
        View installed = card("com.example.notes.apk");
        assertEquals("Notes", Phone.text(installed, R.id.backup_app_name));
        assertEquals("Version: 1.0", Phone.text(installed, R.id.backup_apk_version));
        assertEquals("Size: 2 KB", Phone.text(installed, R.id.backup_apk_size));
        View gone = card("com.example.gone.apk");
        assertEquals("App Name", Phone.text(gone, R.id.backup_app_name));
        assertEquals("Size: 0 KB", Phone.text(gone, R.id.backup_apk_size));

        // A row shown again for a backup with no installed app keeps nothing of the app it showed.
        BackupApksViewHolder holder = (BackupApksViewHolder) list.getChildViewHolder(installed);
        BackupApksAdapter adapter = (BackupApksAdapter) list.getAdapter();
        adapter.bindViewHolder(holder, adapter.getFileList().indexOf(new File(backups, "com.example.gone.apk")));
        Phone.longPress(installed, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapAndOkSharesTheInstalledApk() throws Exception {
        card("com.example.notes.apk").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        AppRowsTest.assertSharesApk(shadowOf(activity).getNextStartedActivity(), notes);
    }

    @Test
    public void longPressSharesInstallsAndDeletes() throws Exception {
        Phone.longPress(card("com.example.notes.apk"), 0);
        AppRowsTest.assertSharesApk(shadowOf(activity).getNextStartedActivity(), notes);

        Phone.longPress(card("com.example.notes.apk"), 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        IntentFilter installer = new IntentFilter(Intent.ACTION_INSTALL_PACKAGE);
        installer.addCategory(Intent.CATEGORY_DEFAULT);
        installer.addDataScheme("content");
        installer.addDataType("application/vnd.android.package-archive");
        Phone.addActivity(new ComponentName("com.example.installer", "com.example.installer.Install"), installer);
        Phone.longPress(card("com.example.notes.apk"), 1);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(FileProvider.getUriForFile(activity, "com.quarizo.express.apkshare.provider", new File(backups, "com.example.notes.apk")), install.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Phone.longPress(card("com.example.notes.apk"), 2);
        assertFalse(new File(backups, "com.example.notes.apk").exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
