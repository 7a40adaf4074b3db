/*
 * Appends tab-separated event records to a private file that persists across runs; callers create
 * an instance with any context and call saveRecord once per event.
 */
package com.melrito.generic_emojikeyboard;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps user events in a log file in the app's private storage; each record is appended, so
 * records from earlier runs stay.
 */
public class EventLog {
    private static String TAG = "EventLog";
    private static final String FILE_NAME = "event_log";

    private Context context;

    public EventLog(Context context) {
        this.context = context;
    }

    /**
     * Appends one line: the time, the activity's name and the event
     */
    public void saveRecord(Activity activity, String event) {
        // One record per line, e.g. "millis\tActivitySliderContainer\tevent"; getLocalClassName
        // drops the app's package prefix.
        String record = System.currentTimeMillis() + "\t" + activity.getLocalClassName() + "\t" + event + "\n";
        // MODE_APPEND creates the file when missing, and try-with-resources closes the stream
        // after each write.
        try (OutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_APPEND)) {
            out.write(record.getBytes("UTF-8"));
        } catch (IOException e) {
            // Failures are only logged, so the caller never sees a lost record.
            Log.e(TAG, "Could not save record: " + event, e);
        }
    }
}
