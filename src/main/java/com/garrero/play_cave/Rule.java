package com.garrero.play_cave;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

public class Rule extends Activity {

    /**
     * Shows the rule layout. The intent and the colour drawable that are read here are not used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rule);

        Intent intent = getIntent();
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainMenu.class));
        finish();
    }
}
