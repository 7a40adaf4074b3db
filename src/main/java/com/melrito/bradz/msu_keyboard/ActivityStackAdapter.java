/*
 * Shows a list of ActivityStackStore entries as rows, each with the entry's application name and
 * an icon chosen by its valid flag. Count and items come straight from the caller's list. getView
 * inflates a grid_object_application row and tags it with the name so that a recycled row can be
 * reused.
 */
package com.melrito.bradz.msu_keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrito.generic_emojikeyboard.ActivityStackStore;

import java.util.ArrayList;

public class ActivityStackAdapter extends BaseAdapter {
    private static String TAG = "ContainerStoreAdapter";

    /**
     * Holds the same list object the caller passed in; it is not copied.
     */
    private final ArrayList<ActivityStackStore> applications;

    private Context self;
    /**
     * These point only at the views of the most recently inflated row, and each inflation
     * overwrites them.
     */
    private TextView application_text;
    private ImageView application_image;

    public ActivityStackAdapter(Context c, ArrayList<ActivityStackStore> applications) {
        self = c;
        this.applications = applications;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView;

        String applicationName = applications.get(position).getApplicationName();

        int image;
        if(applications.get(position).getValid()) {
            image = R.drawable.icon_valid;
        } else {
            image = R.drawable.icon_invalid;
        }

        // A recycled row is reused only when its tag is the same String object as this name, since
        // != compares references. Otherwise a fresh row is inflated. A reused row keeps the text
        // and icon it was built with.
        if (convertView == null || convertView.getTag() != applicationName) {

            LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            gridView = inflater.inflate(R.layout.grid_object_application, parent, false);

            application_text = (TextView) gridView.findViewById(R.id.application_copy);
            application_text.setText(applicationName);

            application_image = (ImageView) gridView.findViewById(R.id.application_image);
            application_image.setImageResource(image);

            gridView.setTag(applicationName);

        } else {
            gridView = convertView;
        }
        return gridView;
    }

    @Override
    public int getCount() {
        return applications.size();
    }

    @Override
    public Object getItem(int position) {
        return applications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

} // end of ActivityStackAdapter
