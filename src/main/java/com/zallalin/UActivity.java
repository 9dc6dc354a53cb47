/*
 * A pass-through Activity that opens PrivacyActivity and then finishes at once, so it does not
 * remain on the back stack.
 */
package com.zallalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.seagames.div.PrivacyActivity;

public class UActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, PrivacyActivity.class));
        finish();
    }
}
