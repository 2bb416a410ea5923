package com.quarizo.express.apkshare.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.quarizo.express.apkshare.helpers.AllAppsAsyncTask;

/**
 * The launcher: shows a progress bar while AllAppsAsyncTask builds the app lists; the task then
 * finishes this activity and starts MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        new AllAppsAsyncTask(this).execute();
    }
}
