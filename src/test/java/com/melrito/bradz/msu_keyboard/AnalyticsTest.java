/*
 * Checks the tutorial's analytics end to end: opening ActivitySliderContainer must append its
 * records to the EventLog file, and Parse must send an AppOpened request to the configured server.
 * Parse is torn down after each test so that the next Application can initialise it again.
 */
package com.melrito.bradz.msu_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Application;
import android.net.Uri;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetParse() {
        ParseReset.destroy();
    }

    private List<String> records() throws Exception {
        // Same file name that EventLog writes; readAllLines strips the line endings.
        return Files.readAllLines(new File(app.getFilesDir(), "event_log").toPath());
    }

    private long count(String event) throws Exception {
        // Matches the tail of an EventLog line, whose middle field is the activity's local class
        // name.
        return records().stream().filter(record -> record.endsWith("\tActivitySliderContainer\t" + event)).count();
    }

    @Test
    public void openingTutorialRecordsOpenAndSlidesShownAndKeepsEarlierRecords() throws Exception {
        Robolectric.setupActivity(ActivitySliderContainer.class);
        // A fresh file holds exactly one open record and at least one record for slide 0.
        assertEquals(1, count(app.getString(R.string.mixpanel_tag_1)));
        assertTrue(count(app.getString(R.string.mixpanel_tag_2, 0)) > 0);
        List<String> first = records();

        ActivitySliderContainer activity = Robolectric.setupActivity(ActivitySliderContainer.class);
        assertEquals(2, count(app.getString(R.string.mixpanel_tag_1)));
        // The second run's file begins with the first run's lines, proving records are appended.
        assertEquals(first, records().subList(0, first.size()));

        // One record per call, none from a fragment that is not attached
        long shown = count(app.getString(R.string.mixpanel_tag_2, 1));
        SliderTest.slide(activity, 1).sendNotificationOnPosition(1);
        // A fragment with no activity writes nothing, so the count rises by exactly one.
        new SliderFragment().sendNotificationOnPosition(1);
        assertEquals(shown + 1, count(app.getString(R.string.mixpanel_tag_2, 1)));
    }

    @Test
    public void appOpenedReachesTheConfiguredServer() throws Exception {
        // getPort gives -1 for a URL without a port, which ServerSocket rejects, so the resource
        // needs an explicit port.
        int port = Uri.parse(app.getString(R.string.parse_server)).getPort();
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            // The accept timeout fails the test after 20 seconds instead of hanging.
            server.setSoTimeout(20000);
            shadowOf(app).grantPermissions(permission.INTERNET, permission.ACCESS_NETWORK_STATE);
            ParseReset.destroy();
            app.onCreate(); // Parse again, with those permissions

            Robolectric.setupActivity(ActivitySliderContainer.class);
            try (Socket client = server.accept()) {
                String request = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
                // Only the request line is read, and its method and path are the assertion.
                assertTrue(request, request.startsWith("POST /parse/events/AppOpened"));
            }
        }
    }
}
