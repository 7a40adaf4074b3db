package com.melrito.bradz.msu_keyboard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.parse.ParseAnalytics;
import com.melrito.generic_emojikeyboard.EventLog;

/**
 * Four-slide setup tutorial. The last slide stays reachable, and paging is locked on it once this
 * keyboard is enabled and set as default.
 */
public class ActivitySliderContainer extends FragmentActivity {
    private static String TAG = "ActivitySliderContainer";

    private static ViewPager mPager; // Container that controls slide activities for tutorial
    private PagerAdapter mPagerAdapter; // Creates an ordered structure of its children (slides fragments)
    private SliderFragment[] fragment; // A fragment represents a behavior or a portion of user interface in an activity.

    /**
     * These fields are static so that the static determineSetupStepNumber can read them. That
     * method needs createSliderFragment to have assigned mPager first.
     */
    private static SliderFragment main_fragment;
    private static InputMethodManager mImm;

    protected void onPause() {
        super.onPause();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set activity view
        setContentView(R.layout.activity_screen_slide);

        // Create input method manager
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Track app open in the background
        ParseAnalytics.trackAppOpenedInBackground(getIntent());

        // Create event logger that tracks user events
        EventLog el = new EventLog(this.getApplicationContext());
        // The record is saved on every creation, including recreation after rotation.
        el.saveRecord(this, getResources().getString(R.string.mixpanel_tag_1));

        // Create a number of SliderFragments (according to number of tutorial steps)
        fragment = new SliderFragment[] {
                new SliderFragment(), new SliderFragment(),
                new SliderFragment(), new SliderFragment(),
        };

        // Set the arguments to be passed into each tutorial step
        setFragmentArgument(0, R.string.container_slide_1, R.drawable.container_slider_emojis, false);
        setFragmentArgument(1, R.string.container_slide_2, R.drawable.container_slider_stickers, false);
        setFragmentArgument(2, R.string.container_slide_3, R.drawable.container_slider_gifs, false);
        // Only the last slide gets constrain set to true. onWindowFocusChanged and onBackPressed
        // treat that slide as the setup screen.
        setFragmentArgument(3, R.string.container_slide_4, R.drawable.ic_launcher_alt, true);

        // Initialize Slider Fragment containing all tutorial steps
        createSliderFragment();

        // If user has already enabled and set keyboard as default (i.e. has completed tutorial), skip tutorial
        if (UncachedInputMethodManagerUtils.isThisImeCurrent(this, mImm)) {
            // This has to come after createSliderFragment, because mPager is only assigned there.
            skipTutorial();
        }

        // reload on rotate
        if (savedInstanceState != null) {
            // This runs after the skip above, so a saved position overrides the jump to the last
            // slide.
            mPager.setCurrentItem(savedInstanceState.getInt("currentPosition", 0));
        }
    } // end of onCreate

    /**
     * Initializes mPager (SliderFragment container) and mPagerAdapter (connects each tutorial step)
     */
    public void createSliderFragment() {
        // Instantiate a ViewPager and a PagerAdapter
        mPager = (ViewPager) findViewById(R.id.pager);
        // The arguments must be set on every fragment before this point, since the adapter hands
        // out those same instances.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
    }

    /**
     * Sets the arguments of the slide fragment at the given position
     * (passed from onCreate())
     */
    public void setFragmentArgument(int position, int text, int drawable, boolean constrain) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("text", text);
        args.putInt("drawable", drawable);
        args.putBoolean("constrain", constrain);
        // position must be in 0..3. Any other value throws ArrayIndexOutOfBoundsException.
        fragment[position].setArguments(args);
    }

    /**
     * Skips the tutorial, literally, by going to the last slide
     */
    public void skipTutorial() {
        // With four slides this selects index 3.
        mPager.setCurrentItem(fragment.length-1);
    }

    /**
     * Goes to slide given by index (only if index is not negative and before the current slide)
     * @param index position of slide to go to
     */
    public void setPosition(int index) {
        // Only moves backwards. An index equal to or past the current slide is ignored.
        if(index >= 0 && index < mPager.getCurrentItem()) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * Determines tutorial step number based off InputMethodManager status
     * 0 - Input Method Not Enabled
     * 1 - Input Method Enabled
     * 2 - Input Method Enabled and Default
     * @return Tutorial step number (or whether it is enabled or not)
     */
    public static int determineSetupStepNumber() {
        int step_number;
        // Both checks read mPager's context, so mPager must already be set.
        if (!UncachedInputMethodManagerUtils.isThisImeEnabled(mPager.getContext(), mImm)) {
            step_number = 0;
            Log.i(TAG, "Input Method Not Enabled!");
        } else if (!UncachedInputMethodManagerUtils.isThisImeCurrent(mPager.getContext(), mImm)) {
            step_number = 1;
            Log.i(TAG, "Input Method Not Default!");
        } else {
            step_number = 2;
            Log.i(TAG, "Input Method Enabled and Default!");
        }
        return step_number;
    }

    /**
     * Determines if app popups should be loaded based on if the app is enabled and set to default
     * @param hasFocus Whether or not the window has focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Popup state is kept on the last slide only.
            SliderFragment last_fragment = fragment[fragment.length-1];
            int popups_shown = last_fragment.getPopupsShown();
            int step_number = determineSetupStepNumber();

            // Closes pop-up boxes that may still be visible after user has returned
            // from enabling/selecting input method
            if(step_number == 0 && popups_shown > 0) {
                // With the keyboard not enabled, both popups are reset. With it enabled but not
                // default, only popup 2 is reset.
                last_fragment.resetPopup(1);
                last_fragment.resetPopup(2);
            } else if(step_number == 1 && popups_shown > 1) {
                last_fragment.resetPopup(2);
            }

            // Initialize Slides Fragment starting at appropriate tutorial step
            if (step_number > 0 || popups_shown > 0) {
                // Runs on every focus gain after any setup progress. The adapter is rebuilt and
                // the pager is sent to the last slide, which overrides a restored position.
                createSliderFragment();
                skipTutorial();
            }
        }
    }

    /**
     * Goes to previous tutorial slide (unless you're on the first one) when Back is pressed
     */
    @Override
    public void onBackPressed() {
        // Back leaves the activity on slide 0, or on the last slide once setup is at step 2.
        // Anywhere else it steps back one slide.
        if (mPager.getCurrentItem() == 0 || (mPager.getCurrentItem() == fragment.length - 1 && determineSetupStepNumber() > 1)) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button.  This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putInt("currentPosition", mPager.getCurrentItem());
    }

    /**
     * A simple pager adapter that represents the SliderFragment objects, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.i(TAG, "Position: " + position);
            return fragment[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, the restored fragment
            fragment[position] = (SliderFragment) super.instantiateItem(container, position);
            return fragment[position];
        }

        @Override
        public int getCount() {
            return fragment.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // Called on every primary-item update, so the notification can fire more than once for
            // the same position.
            fragment[position].sendNotificationOnPosition(position);

            ContentPager cp = (ContentPager) findViewById(R.id.pager);
            // R.id.pager must be a ContentPager or the cast fails. Swiping is disabled only on the
            // last slide when the keyboard is enabled and default.
            if(position == fragment.length-1 && determineSetupStepNumber() > 1) {
                cp.enabled(false);
            } else {
                cp.enabled(true);
            }
        }
    } // end of PagerAdapter
}
