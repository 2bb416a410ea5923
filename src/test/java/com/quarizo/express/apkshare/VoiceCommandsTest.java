package com.quarizo.express.apkshare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.speech.RecognizerIntent;

import com.quarizo.express.apkshare.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceCommandsTest {

    private ApplicationInfo notes;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Phone.installApp("com.example.clock", "Clock", true, 2000);
        notes = Phone.installApp("com.example.notes", "Notes", false, 3000);
        activity = Phone.start();
    }

    /** Picks the voice command item and hands back the phrases as the phone's recognizer would. */
    static void say(MainActivity activity, String... phrases) {
        shadowOf(activity).clickMenuItem(R.id.action_voice);
        Intent recognize = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrases)));
        shadowOf(activity).receiveResult(recognize, Activity.RESULT_OK, heard);
        Phone.idle();
    }

    @Test
    public void shareSharesTheNamedApp() throws Exception {
        say(activity, "Share Notes", "chair notes");
        AppRowsTest.assertSharesApk(shadowOf(activity).getNextStartedActivity(), notes);
    }

    @Test
    public void backupSavesTheNamedApp() throws Exception {
        say(activity, "backup notes");
        File backup = new File(Environment.getExternalStorageDirectory(), "Apk_Backup/com.example.notes.apk");
        assertArrayEquals(Files.readAllBytes(new File(notes.publicSourceDir).toPath()), Files.readAllBytes(backup.toPath()));
        assertEquals("Backup Done Successfully at" + backup.getParent(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchStartsTheNamedApp() {
        say(activity, "launch clock");
        assertEquals(new ComponentName("com.example.clock", "com.example.clock.Main"), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void anUnmatchedNameOrCommandAsksAgain() {
        say(activity, "share calculator");
        assertEquals("Please Try Again!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        say(activity, "open notes");
        assertEquals("Please Try Again!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
