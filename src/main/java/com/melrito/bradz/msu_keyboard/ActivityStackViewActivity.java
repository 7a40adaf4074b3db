/*
 * Shows running applications next to the ones ActivityStackService reports, in a ListView.
 * initListview starts from ActivityStackService.listValidActivities. listAllActivities then
 * appends each running process whose label is not already present, marked not valid. The list is
 * sorted with valid entries first, then by name, and handed to ActivityStackAdapter.
 */
package com.melrito.bradz.msu_keyboard;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.melrito.generic_emojikeyboard.ActivityStackService;
import com.melrito.generic_emojikeyboard.ActivityStackStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityStackViewActivity extends Activity {
    private static String TAG = "ActivityContainerApplication";

    ArrayList<ActivityStackStore> values;
    ListView storeView;
    ActivityStackAdapter storeAdapter;

    /**
     * Appends to validValues and returns that same list, so the caller's list is changed in place
     * and its existing entries are kept.
     */
    public static ArrayList<ActivityStackStore> listAllActivities(Context self, ArrayList<ActivityStackStore> validValues) {
        PackageManager pm = self.getPackageManager();

        ActivityManager aManager = (ActivityManager) self.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> rapInfoList = aManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo rapInfo : rapInfoList) {
            if (rapInfo.pkgList.length != 0) {
                boolean found = false;
                try {
                    for (ActivityStackStore application : validValues) {
                        // Matching is by display label, not by package. The process name is looked
                        // up as a package name and its label is compared with each stored name, so
                        // two packages sharing one label add only one entry.
                        if (application.getApplicationName().equals((pm.getApplicationLabel(pm.getApplicationInfo(rapInfo.processName, PackageManager.GET_META_DATA)).toString()))) {
                            found = true;
                            break;
                        }
                    }

                    // New entries carry the label, the process name and a valid flag of false, so
                    // they sort after every valid entry.
                    if (!found) {
                        validValues.add(
                                new ActivityStackStore(
                                        pm.getApplicationLabel(
                                                pm.getApplicationInfo(
                                                        rapInfo.processName,
                                                        PackageManager.GET_META_DATA)
                                        ).toString(),
                                        rapInfo.processName,
                                        false
                                )
                        );
                    }
                } catch (Exception e) {
                    // A failed lookup, such as a process name that is not an installed package,
                    // skips only that process and the loop goes on.
                    e.printStackTrace();
                    Log.d("", "NameNotFoundException :" + rapInfo.pkgList[0]);
                }
            }
        }

        return validValues;
    }

    public class ApplicationNameSort implements Comparator<ActivityStackStore> {

        @Override
        public int compare(ActivityStackStore o1, ActivityStackStore o2) {
            // Valid entries sort first. Entries with the same validity are ordered by
            // case-sensitive String.compareTo, so "Zoo" comes before "apple".
            if(o1.getValid() && !o2.getValid()) return -1;
            else if(o2.getValid() && !o1.getValid()) return 1;
            return o1.getApplicationName().compareTo(o2.getApplicationName());
        }

    }

    public void initListview() {
        // Populate the list view, valid applications first, then by name
        storeView = (ListView) findViewById(R.id.listViewStore);
        values = listAllActivities(this, ActivityStackService.listValidActivities(this.getPackageManager(), ActivityStackService.getSampleIntent()));

        Collections.sort(values, new ApplicationNameSort());

        storeAdapter = new ActivityStackAdapter(this, values);
        storeView.setAdapter(storeAdapter);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_application);
        initListview();
    }
}
