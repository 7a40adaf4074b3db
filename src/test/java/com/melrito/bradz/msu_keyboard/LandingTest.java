/*
 * Checks that the landing screen's Get started button launches the tutorial activity while the
 * landing activity stays open, with Parse reset afterwards.
 */
package com.melrito.bradz.msu_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {
    @After
    public void resetParse() {
        ParseReset.destroy();
    }

    @Test
    public void getStartedOpensTutorialAndLandingStays() {
        ActivityContainerMain main = Robolectric.setupActivity(ActivityContainerMain.class);
        main.findViewById(R.id.get_started_button).performClick();

        // Robolectric records started intents instead of launching them, and the component's class
        // name identifies the target.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySliderContainer.class.getName(), next.getComponent().getClassName());
        assertFalse(main.isFinishing());
    }
}
