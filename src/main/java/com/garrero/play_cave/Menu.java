/*
 * Lists the levels of one board size chosen on the previous screen and starts Play for the tapped
 * row. onCreate turns the "arg" extra into a board size, and fillData builds one Product per
 * matching level from Level and the saved completion flags, then sets the click handler.
 * boxAdapter shows those rows in the list. Back returns to the Dificult screen.
 */
package com.garrero.play_cave;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

import java.util.ArrayList;

public class Menu extends Activity {
    private static final String BLOCK_ID = "YOUR_BLOCK_ID";

    ListView lvMain;
	TextView tvOK;
	Level level;
	boxAdapter boxAdapter;
	int arg;
	Intent intent;
	SharedPreferences save;
    /**
     * Filled once by fillData, before the adapter that displays it is created.
     */
    ArrayList<Product> products = new ArrayList<Product>();
    private AdView mAdView;

    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);
	    
	    // Reused for every tap; the click handler adds the "level" extra before starting it.
	    intent =  new Intent(this, Play.class);
	    
	    lvMain = (ListView) findViewById(R.id.lvMain);
	    tvOK = (TextView) findViewById(R.id.tvOK);
	    
	    level = new Level();
	    
	    arg = getIntent().getIntExtra("arg", 0);

	    // The passed value is stored with 6 added, so it can be compared with levelSize. An extra
	    // of 0, which is also the default, matches levels with levelSize equal to 6.
	    arg = arg+6;
	    
	    ColorDrawable divcolor = new ColorDrawable(Color.BLACK);
	    
	    lvMain.setDivider(divcolor);
	    lvMain.setDividerHeight(2);
	    
	    fillData();
	    
	    boxAdapter = new boxAdapter(this, products);
	    
	    lvMain.setAdapter(boxAdapter);
	    
	    mAdView = (AdView) findViewById(R.id.ads1);
		mAdView.setBlockId(BLOCK_ID);
	    // Размер баннера
	    mAdView.setAdSize(AdSize.BANNER_320x100);
	    // Создание объекта, содержащего данные для запроса
	    final AdRequest adRequest = new AdRequest.Builder().build();
	    // Установка слушателя для отслеживания событий, связанных с баннером
	    mAdView.setAdEventListener(new AdEventListener.SimpleAdEventListener() {
	        @Override
	        public void onAdLoaded() {
	        }
	    });

	    // Загрузка объявления в объект AdView
	    mAdView.loadAd(adRequest);
	}

    @Override
    public void onBackPressed() {
    	    // Opens Dificult and finishes, so going back from Dificult does not return to this
    	    // list.
    	    startActivity(new Intent(this, Dificult.class));
    	    finish();
        }
    
    void fillData() {
    	
 		// Levels are numbered from 1 to many() inclusive. Only those whose levelSize equals arg
 		// are listed, so a row's position and its level number i can differ.
 		for(int i = 1; i <= level.many(); i++){
 			if(level.levelSize(i) == arg){
 	            // Completion is read from "MyPref" under the level number as a string: a missing
 	            // key or 0 shows the "no" label, and any other value shows "yes".
 	            save = getSharedPreferences("MyPref", MODE_PRIVATE);
 	    		if (save.getInt(String.valueOf(i), 0) == 0) {
 	    			products.add(new Product(getResources().getString(R.string.level)+" "+i, level.levelSize(i)+"X"+level.levelSize(i), getResources().getString(R.string.no)));
 	    		} else {
 	    			products.add(new Product(getResources().getString(R.string.level)+" "+i, level.levelSize(i)+"X"+level.levelSize(i), getResources().getString(R.string.yes)));
 	    		}
 			}
 		}
 	    
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The extra combines the row with the size group: an incoming arg of 2 (stored as
				// 8) and a tap on the third row give 3+2*100=203.
				intent.putExtra("level", position+1+(arg-6)*100); 
				startActivity(intent);
				finish();
				
			}});

    	}
}
