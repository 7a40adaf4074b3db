/*
 * Renders the two first screens to PNG files: the landing activity built and resumed, then a click
 * on Get started, then the tutorial built from the very intent the landing started. NATIVE
 * graphics mode makes drawing produce real pixels.
 */
package com.melrito.bradz.msu_keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (see README): opens the app as the launcher does, taps "Get started" and saves both
 * screens under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity main = Robolectric.buildActivity(ActivityContainerMain.class).setup().get();
        save(main, "target/landing.png");
        main.findViewById(R.id.get_started_button).performClick();
        save(Robolectric.buildActivity(ActivitySliderContainer.class, shadowOf(main).getNextStartedActivity()).setup().get(), "target/tutorial.png");
    }

    private static void save(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, as createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream fails
        // when target/ is missing.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
