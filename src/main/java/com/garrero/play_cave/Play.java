/*
 * Runs one puzzle level on a SurfaceView: a background thread redraws the board, the level
 * caption, an exit dialog and a win panel about every 20 ms, while the UI thread only writes touch
 * coordinates into fields that the thread reads. The board is built once the surface is first
 * sized; its light grid is restored then from the PLAY_CAVE preferences and written back in
 * onPause. Back opens the exit dialog instead of closing, and the draw thread hit-tests its
 * buttons and the win panel's buttons against the last touch, starting other activities and
 * finishing this one. A banner ad is loaded on creation.
 */
package com.garrero.play_cave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

public class Play extends Activity implements View.OnTouchListener {

	// Идентификатор рекламного блока
	private static final String BLOCK_ID = "R-M-464534-2";
	private AdView mAdView;

	Level level;
	Pole pole;

	/**
	 * Last finger-down position, or -1 when no finger is down; buttons are tested against it every
	 * frame, so a held press keeps hitting the same button.
	 */
	float touchX = -1;
	float touchY = -1;
	float xMove = -1;
	float yMove = -1;
	boolean touchUP = true;

	/**
	 * Exit dialog Yes button in pixels, set in surfaceChanged; the No button reuses its top and
	 * bottom, so it has only x bounds.
	 */
	float x1butyes;
	float x2butyes;
	float y1butyes;
	float y2butyes;

	float centerX_but_yes;
	float centerY_but_yes;
	float centerX_but_no;
	float x1butno;
	float x2butno;

	long lastFpsCalcUptime;
	long frameCounter;
	long fps;

	long FPS_CALC_INTERVAL = 1000; // Millis

	boolean win = false;
	boolean[][] restoreM;
	SharedPreferences save;
	Button button;
	DrawView drawView;
	/**
	 * Level number from the launching intent, 0 if absent; it picks the board layout and prefixes
	 * every preference key.
	 */
	int lev;

	final String TAG = "Play_Cave";
	boolean exit = false;
	Intent nextIntent;
	Intent menuIntent;
	String LOG_TAG = "MOE";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.play);

		drawView = new DrawView(this);
		drawView.setOnTouchListener(this);
		((LinearLayout) findViewById(R.id.container)).addView(drawView);

		// Определить какой уровень запущен
		lev = getIntent().getIntExtra("level", 0);

		// The win panel relaunches this activity with the following level number in this intent.
		nextIntent = new Intent(Play.this, Play.class);
		menuIntent = new Intent(Play.this, Menu.class);
		// Integer division, so level 205 sends 2.
		menuIntent.putExtra("arg", lev / 100);

		Log.d(LOG_TAG, "onCreate");

		// Находим наш AdView
		mAdView = (AdView) findViewById(R.id.ads3);
		mAdView.setBlockId(BLOCK_ID);
		mAdView.setAdSize(AdSize.BANNER_320x100);

		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.setAdEventListener(new AdEventListener.SimpleAdEventListener() {
			public void onAdLoaded() {
			}
		});

		mAdView.loadAd(adRequest);
	}

	protected void onDestroy() {
		super.onDestroy();
		Log.d(LOG_TAG, "onDestroy");
	}

	protected void onPause() {
		super.onPause();
		// Before the surface is first sized there is no board, and nothing to save.
		if (pole == null)
			return;
		// Each cell is stored under the level, "light" and a running index k taken row by row, so
		// on a 5-row level 3 the cell at row 1, column 0 gets key "3light5". surfaceChanged reads
		// with the same order, so the two loops must stay in step.
		save = getSharedPreferences("PLAY_CAVE", MODE_PRIVATE);
		SharedPreferences.Editor ed = save.edit();
		int k = 0;
		for (int i = 0; i < pole.light.length; i++) {
			for (int j = 0; j < pole.light.length; j++) {
				ed.putBoolean(String.valueOf(lev) + "light" + k,
						pole.light[i][j]);
				k++;
			}
		}
		// commit writes synchronously, so the grid is on disk before the pause finishes.
		ed.commit();
		Log.d(LOG_TAG, "onPause");
	}

	protected void onRestart() {
		super.onRestart();
		Log.d(LOG_TAG, "onRestart");
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d(LOG_TAG, "onRestoreInstanceState");
	}

	protected void onResume() {

		super.onResume();
		Log.d(LOG_TAG, "onResume ");

	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(LOG_TAG, "onSaveInstanceState");
	}

	protected void onStart() {
		super.onStart();
		Log.d(LOG_TAG, "onStart");
	}

	protected void onStop() {
		super.onStop();
		Log.d(LOG_TAG, "onStop");
	}

	public void reset(float x, float y) {
		touchX = x;
		touchY = y;

	}

	class DrawView extends SurfaceView implements SurfaceHolder.Callback {

		class DrawThread extends Thread {

			private volatile boolean running = false;
			private SurfaceHolder surfaceHolder;
			private Paint paint;

			public DrawThread(SurfaceHolder surfaceHolder) {
				paint = new Paint();
				this.surfaceHolder = surfaceHolder;
			}

			public void setRunning(boolean run) {
				running = run;
			}

			/**
			 * Draws the confirm dialog each frame while exit is true and acts on a touch inside
			 * Yes (open menu, finish) or No (close dialog, clear touch and move coordinates).
			 */
			public void exit(Canvas canvas) {

				Paint paint = new Paint();
				paint.setShadowLayer(50f, 0f, 0f, Color.BLACK);
				paint.setColor(Color.WHITE);

				// Panel spans the middle third of the height, inset a tenth of the width on each
				// side.
				canvas.drawRect(w / 10, h / 3, w - w / 10, h - h / 3, paint);

				paint.setColor(Color.BLACK);
				paint.setTextSize(40);
				paint.setStrokeWidth(3);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(getResources().getString(R.string.are_you_sure),
						w / 2, h / 2 - (w - w / 10) / 5, paint);

				// YES BUTON

				this.paint.setColor(Color.rgb(110, 139, 61));
				this.paint.setStyle(Paint.Style.FILL);
				this.paint.setStrokeWidth(3);

				canvas.drawRect(x1butyes, y1butyes, x2butyes, y2butyes,
						this.paint);

				this.paint.setColor(Color.BLACK);
				this.paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(x1butyes, y1butyes, x2butyes, y2butyes,
						this.paint);

				this.paint.setColor(Color.WHITE);
				this.paint.setStyle(Paint.Style.FILL);
				this.paint.setTextAlign(Paint.Align.CENTER);
				// Label baseline sits a quarter of the button height below its centre so the text
				// looks centred.
				canvas.drawText(getResources().getString(R.string.exit_yes),
						centerX_but_yes, centerY_but_yes, this.paint);

				// NO BUTON

				this.paint.setColor(Color.rgb(110, 139, 61));
				this.paint.setStyle(Paint.Style.FILL);
				this.paint.setStrokeWidth(3);

				canvas.drawRect(x1butno, y1butyes, x2butno, y2butyes,
						this.paint);

				this.paint.setColor(Color.BLACK);
				this.paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(x1butno, y1butyes, x2butno, y2butyes,
						this.paint);

				this.paint.setColor(Color.WHITE);
				this.paint.setStyle(Paint.Style.FILL);
				this.paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(getResources().getString(R.string.exit_no),
						centerX_but_no, centerY_but_yes, this.paint);

				// TOUCH

				if ((touchX >= x1butyes) && (touchX <= x2butyes)
						&& (touchY >= y1butyes) && (touchY <= y2butyes)) {
					startActivity(menuIntent);
					touchX = -1;
					touchY = -1;
					finish();
				}

				if ((touchX >= x1butno) && (touchX <= x2butno)
						&& (touchY >= y1butyes) && (touchY <= y2butyes)) {
					// Resetting the touch keeps the same press from reaching the board once the
					// dialog is gone.
					exit = false;
					touchX = -1;
					touchY = -1;
					xMove = -1;
					yMove = -1;
				}

			}

			/**
			 * Draws the win banner in the top quarter and handles its two buttons; it runs every
			 * frame while the board reports a win.
			 */
			public void winner(Canvas canvas) {
				win = true;
				paint.setShadowLayer(36f, 0, 0, Color.BLACK);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawRect(0, 0, w, h / 4, paint);

				String textWin = getResources().getString(R.string.winner);
				float xText = w / 2;
				float yText = h / 10;
				paint.setShadowLayer(0f, 0f, 0f, Color.GRAY);
				paint.setColor(Color.BLACK);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(textWin, xText, yText, paint);

				// For w 1000 and h 2000, NEXT spans x 566 to 900, RESTART x 100 to 433, both y 265
				// to 415; the cast applies to h before dividing.
				int x1 = (int) (w - (w / 10 + w / 3)); // NEXT
				int x2 = (int) (w - w / 10);
				int x3 = (int) (w / 10); // RESTART
				int x4 = (int) (w / 10 + w / 3);
				int y1 = (int) h / 8 + 15;
				int y2 = (int) h / 5 + 15;

				// DRAW BUTTON

				paint.setColor(Color.rgb(110, 139, 61));
				canvas.drawRect(x1, y1, x2, y2, paint); // NEXT
				canvas.drawRect(x3, y1, x4, y2, paint); // RESTART

				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				canvas.drawRect(x3, y1, x4, y2, paint); // RESTART
				canvas.drawRect(x1, y1, x2, y2, paint); // NEXT

				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.FILL);

				// When level.nextLevel rejects lev + 1, the right button leads to the menu
				// instead.
				if (level.nextLevel(lev + 1))
					canvas.drawText(getResources().getString(R.string.next_level),
							(x2 + x1) / 2, (y2 + y1) / 2 + (y2 - y1) / 4, paint);
				else
					canvas.drawText(getResources().getString(R.string.menu),
							(x2 + x1) / 2, (y2 + y1) / 2 + (y2 - y1) / 4, paint);
				
				canvas.drawText(getResources().getString(R.string.restart), 
						(x4 + x3) / 2, (y2 + y1) / 2 + (y2 - y1) / 4, paint);

				// Marks this level solved in MyPref with value 1; it is rewritten on every frame
				// the panel shows.
				save = getSharedPreferences("MyPref", MODE_PRIVATE);
				SharedPreferences.Editor ed = save.edit();
				ed.putInt(String.valueOf(lev), 1);
				ed.commit();

				int xTouch = (int) touchX;
				int yTouch = (int) touchY;

				if ((xTouch >= x1) && (xTouch <= x2) && (yTouch >= y1)
						&& (yTouch <= y2)) {
					if (level.nextLevel(lev + 1)) {
						nextIntent.putExtra("level", lev + 1);
						startActivity(nextIntent);
						touchX = -1;
						touchY = -1;
						finish();
					}

					else {
						startActivity(menuIntent);
						touchX = -1;
						touchY = -1;
						finish();
					}
				}

				if ((xTouch >= x3) && (xTouch <= x4) && (yTouch >= y1)
						&& (yTouch <= y2)) {
					// Restart only resets the board; the activity stays open.
					pole.reset();
				}

			}

			@Override
			public void run() {

				Canvas canvas;

				while (running) {

					canvas = null;
					try {
						// Without a canvas there is nothing to draw or post, so the frame is
						// skipped.
						canvas = surfaceHolder.lockCanvas(null);
						if (canvas == null)
							continue;

						canvas.drawColor(Color.rgb(255, 228, 196));

						// pole is built in surfaceChanged, which may run after this loop has
						// started in surfaceCreated. Until then the frame shows only the background.
						if (pole == null)
							continue;

						// While the exit dialog shows, a tap goes to its buttons, not to the board.
						pole.onDraw(canvas, paint, exit ? -1 : touchX, touchY);

						paint.setColor(Color.BLACK);

						String textLevel = getResources().getString(R.string.level)
								+ " " + lev;

						// Caption shows the layout's row count twice, e.g. "5X5" for five rows.
						String textLevel2 = level.getLevel(lev).length + "X"
								+ level.getLevel(lev).length;

						float xLevel = w / 2;
						float yLevel = h / 8;
						float xLevel2 = w / 2;
						float yLevel2 = h / 5;

						canvas.drawText(textLevel, xLevel, yLevel, paint);
						canvas.drawText(textLevel2, xLevel2, yLevel2, paint);

						if (exit) {
							exit(canvas);
						}

						if (pole.win)
							winner(canvas);

						// About 20 ms between frames; an interrupt is only logged and the loop
						// goes on while running is true.
						sleep(20);
					}

					catch (InterruptedException e) {
						e.printStackTrace();
					}

					finally {
						// continue still passes through here, so a locked canvas is always posted,
						// including the background-only frames.
						if (canvas != null) {
							surfaceHolder.unlockCanvasAndPost(canvas);
							Log.i(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
						}
					}
				}
			}
		}

		float w;
		float h;
		Resources res;

		private DrawThread drawThread;

		public DrawView(Context context) {
			super(context);
			getHolder().addCallback(this);
			res = context.getResources();
			button = new Button(context);

		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

			// Every size change recomputes the exit dialog buttons from the new width and height.
			h = height;
			w = width;

			x1butyes = w / 10 + w / 10;
			y1butyes = h / 2;
			x2butyes = w / 10 + w / 10 + w / 4;
			// Button height is a sixth of the width, not of the height.
			y2butyes = h / 2 + w / 6;

			x1butno = w - (w / 10 + w / 10 + w / 4);
			x2butno = w - (w / 10 + w / 10);

			centerX_but_yes = (x2butyes + x1butyes) / 2;
			centerY_but_yes = (y1butyes + y2butyes) / 2 + (y2butyes - y1butyes)
					/ 4;
			centerX_but_no = (x2butno + x1butno) / 2;

			// Level is rebuilt on every size change, but the board only once, so board state
			// survives later size changes.
			level = new Level();
			if (pole == null) {
				pole = new Pole(w, h, level.getLevel(lev));

				save = getSharedPreferences("PLAY_CAVE", MODE_PRIVATE);
				int k = 0;

				for (int i = 0; i < pole.light.length; i++) {
					for (int j = 0; j < pole.light.length; j++) {
						// A cell with no saved value starts unlit.
						pole.light[i][j] = save.getBoolean(String.valueOf(lev)
								+ "light" + k, false);

						k++;
					}
				}

			}
		}

		public void surfaceCreated(SurfaceHolder holder) {
			// A new thread per surface, since a finished Thread cannot be started again.
			drawThread = new DrawThread(getHolder());
			drawThread.setRunning(true);
			drawThread.start();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			boolean retry = true;
			// Stop the loop, then join until the thread ends so no canvas is locked after the
			// surface is gone; an interrupt just retries the join.
			drawThread.setRunning(false);
			while (retry) {
				try {
					drawThread.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Runs on the UI thread and only stores coordinates; all hit-testing happens in the draw
	 * thread.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();

		switch (action) {

		case MotionEvent.ACTION_DOWN:
			touchX = x;
			touchY = y;

			break;

		case MotionEvent.ACTION_MOVE:
			xMove = x;
			yMove = y;

			break;

		case MotionEvent.ACTION_UP:

			// Clearing the touch on release stops buttons and the board from acting on a finished
			// press.
			touchX = -1;
			touchY = -1;
			pole.touchUP(true);

			break;
		}

		return true;
	}

	/**
	 * Replaces the default back behaviour; the draw thread shows the dialog on its next frame.
	 */
	public void onBackPressed() {
		exit = true;
	}

	private void measureFps() {
		// Measure frame rate (unit: frames per second).
		frameCounter++;
		long currentTimestamp = SystemClock.uptimeMillis(); // Возвращает
															// миллисекунды с
															// момента загрузки.
		long delay = currentTimestamp - lastFpsCalcUptime;

		if (delay > FPS_CALC_INTERVAL) { // Пора вновь посчитать FPS
			// Averages over the elapsed interval: 45 frames in 1500 ms gives 1000 * 45 / 1500 =
			// 30.
			fps = FPS_CALC_INTERVAL * frameCounter / delay;
			frameCounter = 0;
			lastFpsCalcUptime = currentTimestamp;
		}
	}

}
