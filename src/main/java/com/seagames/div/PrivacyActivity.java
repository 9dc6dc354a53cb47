/*
 * Shows the privacy notice once: after Agree is pressed, the stored flag sends every later launch
 * straight to MainActivity.
 */
package com.seagames.div;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dough.battle.R;
import com.teldavik.MainActivity;

public class PrivacyActivity extends Activity {

    private static final String KEY_AGREED = "privacy_agreed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the value 1 counts as agreed and the default 0 shows the notice; the skip path sets
        // no layout.
        if (PreferenceHelper.getInt(this, KEY_AGREED, 0) == 1) {
            openGame();
            return;
        }
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.btnAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.setInt(PrivacyActivity.this, KEY_AGREED, 1);
                openGame();
            }
        });
    }

    private void openGame() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the notice off the back stack, so Back from the game does not return to
        // it.
        finish();
    }
}
