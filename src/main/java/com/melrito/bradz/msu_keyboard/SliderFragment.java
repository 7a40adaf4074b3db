/*
 * Builds one tutorial slide from its arguments: string id "text", drawable id "drawable" and the
 * flag "constrain". On a constrained slide the setup steps show, and each step's button marks its
 * popup as shown, refreshes visibility through showPopups and then opens the matching system
 * screen. The host can count the popups that are up, hide one again with resetPopup, and log the
 * slide's display through EventLog.
 */
package com.melrito.bradz.msu_keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrito.generic_emojikeyboard.EventLog;

/**
 * One tutorial slide: its text and image, and on the setup slide (constrain) the two setup steps
 * with a popup each.
 */
public class SliderFragment extends Fragment {
    /**
     * Indexed directly by popup number 1 or 2; as fields they outlive a rebuild of the view, and
     * showPopups reapplies them there.
     */
    private boolean[] popupShown = new boolean[3]; // popups 1 and 2 of the setup slide
    /**
     * Stay null on slides without setup steps, and showPopups skips null entries.
     */
    private View[] popups = new View[3]; // their views, once the view is created

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment created without arguments gets null here and fails on the next getInt.
        Bundle args = getArguments();
        View slide = inflater.inflate(R.layout.fragment_slide, container, false);
        ((TextView) slide.findViewById(R.id.slide_text)).setText(args.getInt("text"));
        ((ImageView) slide.findViewById(R.id.slide_image)).setImageResource(args.getInt("drawable"));

        // getBoolean gives false for an absent key, so a slide without the flag shows no setup
        // steps.
        if (args.getBoolean("constrain")) {
            slide.findViewById(R.id.setup_steps).setVisibility(View.VISIBLE);
            popups[1] = slide.findViewById(R.id.popup_1);
            popups[2] = slide.findViewById(R.id.popup_2);
            // Applies the saved flags at once, so a rebuilt view starts with the popups already
            // shown still visible.
            showPopups();

            // Step 1: enable this keyboard in the system's input method settings
            slide.findViewById(R.id.enable_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before startActivity so the popup is up when the user comes
                    // back from settings.
                    popupShown[1] = true;
                    showPopups();
                    startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                }
            });

            // Step 2: make it the default input method
            slide.findViewById(R.id.default_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupShown[2] = true;
                    showPopups();
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
                }
            });
        }
        return slide;
    }

    /**
     * Shows each popup that is set to shown, and hides the others
     */
    private void showPopups() {
        // Starts at 1 to match the popup numbering.
        for (int i = 1; i < popups.length; i++) {
            if (popups[i] != null) {
                popups[i].setVisibility(popupShown[i] ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * @return How many setup popups are shown (0, 1 or 2)
     */
    public int getPopupsShown() {
        int shown = 0;
        // Counts every slot; this class sets only slots 1 and 2 to true, so the result is 0 to 2.
        for (boolean popup : popupShown) {
            if (popup) {
                shown++;
            }
        }
        return shown;
    }

    /**
     * Hides the given popup (1 or 2)
     */
    public void resetPopup(int popup) {
        // A number outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        popupShown[popup] = false;
        showPopups();
    }

    /**
     * Records that the slide at the given position was shown (nothing when not attached)
     */
    public void sendNotificationOnPosition(int position) {
        // getActivity is null before attach and after detach, and then nothing is written.
        Activity activity = getActivity();
        if (activity != null) {
            // The event text is the tag resource formatted with the position as its argument, e.g.
            // position 1 gives the tag for slide 1.
            new EventLog(activity.getApplicationContext()).saveRecord(activity, getString(R.string.mixpanel_tag_2, position));
        }
    }
}
