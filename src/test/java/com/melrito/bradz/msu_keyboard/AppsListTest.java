/*
 * Exercises the apps list screen against a faked package manager and process list: two installed
 * apps handle the share intent, while the others are only running. It checks which apps appear, in
 * what order, and with a valid or invalid icon.
 */
package com.melrito.bradz.msu_keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrito.generic_emojikeyboard.ActivityStackService;
import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppsListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's PackageManager, so installs and resolve entries made here are
     * what ActivityStackService sees.
     */
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());

    @After
    public void resetParse() {
        ParseReset.destroy();
    }

    private ApplicationInfo install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // getApplicationLabel returns nonLocalizedLabel, which becomes the row text.
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        return info.applicationInfo;
    }

    private void handleSampleIntent(ApplicationInfo application) {
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = application.packageName;
        resolve.activityInfo.name = application.packageName + ".Share";
        resolve.activityInfo.processName = application.packageName;
        resolve.activityInfo.applicationInfo = application;
        // Registers the app for the exact intent from getSampleIntent, so queryIntentActivities
        // lists it, with its package as process name.
        packages.addResolveInfoForIntent(ActivityStackService.getSampleIntent(), resolve);
    }

    private static void assertRow(ListView list, int position, String name, int icon) {
        // A null convertView forces a fresh row.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.application_copy)).getText().toString());
        // getCreatedFromResId yields the drawable's resource id, so icons are compared by
        // resource.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.application_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sharingAppsComeFirstThenOtherRunningAppsByName() {
        handleSampleIntent(install("com.zoo", "Zoo"));
        handleSampleIntent(install("com.apple", "apple"));
        install("com.other", "Other");
        install("com.empty", "Empty");
        ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Each RunningAppProcessInfo takes a process name, a pid and a package list.
        shadowOf(activities).setProcesses(Arrays.asList(
                new RunningAppProcessInfo("com.zoo", 1, new String[] {"com.zoo"}), // already listed
                new RunningAppProcessInfo("com.other", 2, new String[] {"com.other"}),
                new RunningAppProcessInfo("com.gone", 3, new String[] {"com.gone"}), // not installed
                new RunningAppProcessInfo("com.empty", 4, new String[0]))); // no packages

        ListView list = (ListView) Robolectric.setupActivity(ActivityStackViewActivity.class).findViewById(R.id.listViewStore);
        // Of the four processes only com.other adds a row: com.zoo is already a sharing row,
        // com.gone is not installed and com.empty names no package, so 2 + 1 = 3.
        assertEquals(3, list.getAdapter().getCount());
        // Zoo before apple fits both registration order and plain String order, where uppercase
        // sorts before lowercase.
        assertRow(list, 0, "Zoo", R.drawable.icon_valid);
        assertRow(list, 1, "apple", R.drawable.icon_valid);
        assertRow(list, 2, "Other", R.drawable.icon_invalid);
    }
}
