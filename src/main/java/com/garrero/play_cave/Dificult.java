/*
 * Lets the player pick a difficulty from a list built from a string-array resource, then opens
 * Menu with the chosen row's index and closes itself. A banner ad is set up and requested after
 * the list. Back opens MainMenu rather than the previous screen.
 */
package com.garrero.play_cave;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

public class Dificult extends Activity{

    private static final String BLOCK_ID = "YOUR_BLOCK_ID";

    ListView dificult;
    Intent intent;

    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dificult);

        // One Intent is built here and reused by the click listener, which only adds the "arg"
        // extra before starting it.
        intent = new Intent(this, Menu.class);

        dificult = (ListView) findViewById(R.id.dificult);

        ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(this,
                R.array.dif, R.layout.difficult_select);

        dificult.setAdapter(adapter);

        ColorDrawable dw = new ColorDrawable(Color.BLACK);
        dificult.setDivider(dw);
        dificult.setDividerHeight(2);

        dificult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position is the zero-based row index, so tapping the third entry of R.array.dif
                // sends 2.
                intent.putExtra("arg", position);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so back from Menu does not
                // return here.
                finish();

            }
        });

        mAdView = (AdView) findViewById(R.id.ads2);
        mAdView.setBlockId(BLOCK_ID);
        mAdView.setAdSize(AdSize.BANNER_320x100);

        AdRequest adRequest = new AdRequest.Builder().build();


        mAdView.setAdEventListener(new com.yandex.mobile.ads.AdEventListener.SimpleAdEventListener() {
            @Override
            public void onAdLoaded() {

            }
        });

        mAdView.loadAd(adRequest);

    }

    @Override
    public void onBackPressed(){

        startActivity(new Intent(this, MainMenu.class));

        finish();

    }
}
