/*
 * Shows the container_main layout and sets up its get-started image so that a tap opens the
 * ActivitySliderContainer screen.
 */
package com.melrito.bradz.msu_keyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ActivityContainerMain extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initButtons runs, because findViewById looks the button up
        // in this layout.
        setContentView(R.layout.container_main);
        initButtons();
    }

    public void initButtons() {
        ImageView get_started = (ImageView) findViewById(R.id.get_started_button);
        // The anonymous listener reaches the outer activity through ActivityContainerMain.this,
        // which the intent needs as its context.
        get_started.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityContainerMain.this, ActivitySliderContainer.class);
                ActivityContainerMain.this.startActivity(intent);
            }
        } );
    }
}
