/*
 * Builds the share intent this keyboard targets and turns the package manager's matches for it
 * into app entries, each marked valid and labelled with its application's display name.
 */
package com.melrito.generic_emojikeyboard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

/**
 * Finds the apps that can take the content this keyboard shares.
 */
public class ActivityStackService {
    /**
     * @return The kind of intent this keyboard hands content to
     */
    public static Intent getSampleIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The wildcard subtype matches apps that accept any image type.
        intent.setType("image/*");
        return intent;
    }

    /**
     * @return A valid entry, named by its application's label, for each activity that handles intent
     */
    public static ArrayList<ActivityStackStore> listValidActivities(PackageManager pm, Intent intent) {
        ArrayList<ActivityStackStore> values = new ArrayList<ActivityStackStore>();
        // Flag 0 adds no extra filtering; entries are one per matching activity, so an app with
        // two share activities appears twice.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            values.add(new ActivityStackStore(
                    pm.getApplicationLabel(info.activityInfo.applicationInfo).toString(),
                    info.activityInfo.processName,
                    true));
        }
        return values;
    }
}
