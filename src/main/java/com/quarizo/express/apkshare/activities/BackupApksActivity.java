package com.quarizo.express.apkshare.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quarizo.express.apkshare.R;
import com.quarizo.express.apkshare.helpers.BackupApksAsyncTask;

/**
 * Lists the APKs saved in Apk_Backup; BackupApksAsyncTask fills the list.
 */
public class BackupApksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_apks);
        new BackupApksAsyncTask(this).execute();
    }
}
