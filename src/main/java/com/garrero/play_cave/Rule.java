/*
 * Shows the rule layout as its screen; pressing back opens MainMenu and finishes this activity
 * instead of the default back navigation.
 */
package com.garrero.play_cave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Rule extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rule);
    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainMenu.class));
        finish();
    }
}
