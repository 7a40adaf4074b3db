/*
 * Drives ActivitySliderContainer's tutorial pager under Robolectric: slide content, back
 * navigation, swipe locking, the setup step read from the system, the setup popups and state
 * across recreation. setKeyboard fakes what InputMethodManager and the secure settings report,
 * which UncachedInputMethodManagerUtils reads on each call. Helpers find the pager, a slide's
 * fragment by its pager tag, and whether a touch gets consumed.
 */
package com.melrito.bradz.msu_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {
    /**
     * Expected text and image by position for slides 0 to 3; slide 3 is the setup slide.
     */
    private static final int[] TEXTS = {R.string.container_slide_1, R.string.container_slide_2, R.string.container_slide_3, R.string.container_slide_4};
    private static final int[] IMAGES = {R.drawable.container_slider_emojis, R.drawable.container_slider_stickers, R.drawable.container_slider_gifs, R.drawable.ic_launcher_alt};

    @After
    public void resetParse() {
        ParseReset.destroy();
    }

    /** Sets this keyboard's state as the system reports it */
    private static void setKeyboard(boolean enabled, boolean isDefault) {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the app's own package so getThisEnabledIme matches it, and its getId is the id
        // written as default.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), app.getPackageName() + ".Keyboard", "MSU Keyboard", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // An empty enabled list stands for a disabled keyboard.
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(ime) : Collections.<InputMethodInfo>emptyList());
        // Any id other than this keyboard's makes it not current.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, isDefault ? ime.getId() : "other.keyboard/.Ime");
    }

    private static ContentPager pager(ActivitySliderContainer activity) {
        return (ContentPager) activity.findViewById(R.id.pager);
    }

    static SliderFragment slide(ActivitySliderContainer activity, int position) {
        // The tag form FragmentPagerAdapter gives each page; the lookup returns null for a page
        // never created.
        return (SliderFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private static boolean swipes(ActivitySliderContainer activity) {
        // A down event at (10,10); ViewPager consumes it when it has pages, so true means swiping
        // is on and false means ContentPager is disabled.
        return pager(activity).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void slidesShowTheirOwnTextAndImageAndBackStepsToSlideZero() {
        ActivitySliderContainer activity = Robolectric.setupActivity(ActivitySliderContainer.class);
        for (int i = 0; i < TEXTS.length; i++) {
            // Selecting the page first makes sure its fragment exists.
            pager(activity).setCurrentItem(i);
            View view = slide(activity, i).getView();
            assertEquals(activity.getString(TEXTS[i]), ((TextView) view.findViewById(R.id.slide_text)).getText().toString());
            assertEquals(IMAGES[i], shadowOf(((ImageView) view.findViewById(R.id.slide_image)).getDrawable()).getCreatedFromResId());
            // Setup steps show on slide 3 and nowhere else.
            assertEquals(i == 3, view.findViewById(R.id.setup_steps).getVisibility() == View.VISIBLE);
        }
        // With no keyboard set up, swiping stays enabled.
        assertTrue(swipes(activity));

        // Back from slide 3 steps to 2, then 1, then 0, without leaving.
        for (int i = 2; i >= 0; i--) {
            activity.onBackPressed();
            assertEquals(i, pager(activity).getCurrentItem());
        }
        assertFalse(activity.isFinishing());
        // Back on slide 0 finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void atStepTwoTutorialOpensOnLastSlideLockedAndBackLeaves() {
        // Enabled and default, which is setup step 2.
        setKeyboard(true, true);
        ActivitySliderContainer activity = Robolectric.setupActivity(ActivitySliderContainer.class);
        assertEquals(3, pager(activity).getCurrentItem());
        assertFalse(swipes(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setupStepIsReadAfreshFromTheSystem() {
        Robolectric.setupActivity(ActivitySliderContainer.class);
        // Robolectric reports no enabled input method by default, so the step is 0.
        assertEquals(0, ActivitySliderContainer.determineSetupStepNumber());
        setKeyboard(false, true); // named default but not enabled
        // Default alone does not count, because isThisImeCurrent needs the enabled entry.
        assertEquals(0, ActivitySliderContainer.determineSetupStepNumber());
        setKeyboard(true, false);
        assertEquals(1, ActivitySliderContainer.determineSetupStepNumber());
        setKeyboard(true, true);
        assertEquals(2, ActivitySliderContainer.determineSetupStepNumber());
    }

    @Test
    public void setupStepsShowPopupsAndFocusResetsThoseNoLongerNeeded() {
        ActivitySliderContainer activity = Robolectric.setupActivity(ActivitySliderContainer.class);
        pager(activity).setCurrentItem(3);
        SliderFragment setup = slide(activity, 3);

        // Step 1 opens the system input method settings and shows popup 1.
        setup.getView().findViewById(R.id.enable_button).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, setup.getPopupsShown());
        setup.getView().findViewById(R.id.default_button).performClick();
        assertEquals(2, setup.getPopupsShown());

        // Enabled, not default: popup 2 closes, popup 1 stays, on the setup slide
        setKeyboard(true, false);
        // Moving away first proves that focus brings the pager back to the setup slide.
        pager(activity).setCurrentItem(1);
        // Regaining focus stands for returning from the system screens.
        activity.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, setup.getView().findViewById(R.id.popup_1).getVisibility());
        assertEquals(1, setup.getPopupsShown());
        assertEquals(3, pager(activity).getCurrentItem());

        // Not enabled: both close
        setKeyboard(false, false);
        activity.onWindowFocusChanged(true);
        assertEquals(0, setup.getPopupsShown());
        assertEquals(3, pager(activity).getCurrentItem());
    }

    @Test
    public void slideSurvivesRecreate() {
        ActivityController<ActivitySliderContainer> controller = Robolectric.buildActivity(ActivitySliderContainer.class).setup();
        pager(controller.get()).setCurrentItem(2);
        // recreate() ends with the window's focus, as on a device
        ActivitySliderContainer activity = controller.recreate().get();
        assertEquals(2, pager(activity).getCurrentItem());
        // Focus resets the restored slide's popup
        pager(activity).setCurrentItem(3);
        slide(activity, 3).getView().findViewById(R.id.enable_button).performClick();
        activity.onWindowFocusChanged(true);
        assertEquals(View.GONE, slide(activity, 3).getView().findViewById(R.id.popup_1).getVisibility());
    }

    @Test
    public void setPositionMovesBackOnly() {
        ActivitySliderContainer activity = Robolectric.setupActivity(ActivitySliderContainer.class);
        pager(activity).setCurrentItem(2);
        // Forward moves and negative positions are both ignored.
        activity.setPosition(3);
        activity.setPosition(-1);
        assertEquals(2, pager(activity).getCurrentItem());
        activity.setPosition(1);
        assertEquals(1, pager(activity).getCurrentItem());
    }
}
