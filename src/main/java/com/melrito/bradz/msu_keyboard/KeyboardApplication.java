/*
 * Runs once per process when the Application is created, before any activity, so Parse is
 * configured from the application id, client key and server URL string resources before anything
 * else runs.
 */
package com.melrito.bradz.msu_keyboard;

import android.app.Application;

import com.parse.Parse;

/**
 * Initialises Parse with the server settings in the app's resources.
 */
public class KeyboardApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server))
                .build());
    }
}
