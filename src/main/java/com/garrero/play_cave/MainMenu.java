/*
 * Shows the start menu as a custom-drawn surface with three stacked buttons (play, rules, exit)
 * and a drawn yes/no confirmation box, next to layout buttons and a banner ad. onTouch runs on the
 * UI thread and only stores touch points and a release flag in fields. A background DrawThread
 * reads those fields every frame, highlights the button under the last move point and acts on
 * taps: it opens the difficulty or rules screen and finishes, or it shows the confirmation box.
 * surfaceChanged sets all button bounds and back, surfaceCreated starts the loop, and
 * surfaceDestroyed stops the loop and waits for it to end.
 */
package com.garrero.play_cave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class MainMenu extends Activity implements View.OnTouchListener{
	private static final String BLOCK_ID = "YOUR_BLOCK_ID";

	float centerX;
	Pole back;
	/**
	 * Last down or up point. The value -1 means no touch, and it lies outside every button because
	 * all bounds are positive fractions of the surface size.
	 */
	float touchX = -1;
	float touchY = -1;
	/**
	 * Last move point, used only to choose the highlight colour of the main buttons.
	 */
	float xMove = -1;
	float yMove = -1;
	Intent intent;
	Intent ruleIntent;
	/**
	 * Bounds in surface pixels, all set in surfaceChanged. The centre fields are text baselines,
	 * and yes and no share one vertical range, so the no button has only x bounds.
	 */
	float x1but1, y1but1, x2but1, y2but1, centerBut1, x1but2, y1but2, x2but2, y2but2, centerBut2, x1but3, y1but3, x2but3, y2but3, centerBut3, x1butyes, y1butyes, x2butyes, y2butyes, centerX_but_yes, x1butno, x2butno, centerX_but_no, centerY_but_yes;
	Button startButton;
	Button ruleButton;
	Button exitButton;
	DrawView drawView;
	final String TAG = "Play_Cave";
	/**
	 * released is set only on ACTION_UP and cleared on ACTION_DOWN, so a button drawn by DrawView
	 * acts on a released tap, never on a touch that is still held.
	 */
	boolean touchUP = true;
	boolean released = false;
	boolean buttonTouched = false;
	boolean finish = false;
	/**
	 * While true, the confirmation box is drawn and the three main buttons are not hit-tested.
	 */
	boolean exit = false;
    long frameCounter;
    long fps;
    long lastFpsCalcUptime;
    /**
     * Length in milliseconds of the window over which measureFps averages frames.
     */
    long FPS_CALC_INTERVAL = 1000;
    private AdView mAdView;

@Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.menu);

	drawView = new DrawView(this);
	// The activity handles the surface's touches, and onTouch returns true so the whole gesture
	// keeps coming.
	drawView.setOnTouchListener(this);
	((LinearLayout) findViewById(R.id.container)).addView(drawView);
	
	intent =  new Intent(this, Dificult.class);
	ruleIntent =  new Intent(this, Rule.class);
	
	startButton = (Button) findViewById(R.id.StartButton);
	ruleButton = (Button) findViewById(R.id.SettingsButton);
	exitButton = (Button) findViewById(R.id.ExitButton);
	
	mAdView = (AdView) findViewById(R.id.banner_view);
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

	ruleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
        	startActivity(ruleIntent);
            }
        });
	
	startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
        	startActivity(intent);
            }
        });
	
	exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
        	finish();
            }
        });
    }

@Override
    public void onBackPressed() {
	// Back toggles the drawn confirmation box instead of leaving: the first press shows it and the
	// next press hides it.
	if(exit)
	{
	    exit = false;
	}
	else exit = true;
    }

public boolean onTouch(View v, MotionEvent event) {
	float currentX = event.getX();
	float currentY = event.getY();
	switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = currentX;
			touchY = currentY;
			released = false;
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = currentX;
			yMove = currentY;
			break;
		// The point is overwritten with the lift position, so the draw loop hit-tests where the
		// finger was released.
		case MotionEvent.ACTION_UP:
			touchX = currentX;
			touchY = currentY;
			released = true;
			buttonTouched = false;
			break;
	}
	return true;
}

/**
 * Called with -1, -1 to clear the stored tap after navigation.
 */
public void reset(float touchX, float touchY){
	this.touchX = touchX;
	this.touchY = touchY;
}

	class DrawView extends SurfaceView implements SurfaceHolder.Callback {

		public DrawView(Context context) {
			super(context);
			getHolder().addCallback(this);
			res = context.getResources();
		}

		float h;
		float w;
		Resources res;

		class DrawThread extends Thread {

			/**
			 * Volatile, so the loop sees setRunning(false) written by the UI thread in
			 * surfaceDestroyed.
			 */
			private volatile boolean running = false;

			private Paint paint = new Paint();

			private SurfaceHolder surfaceHolder;

			public DrawThread(SurfaceHolder surfaceHolder) {
				this.surfaceHolder = surfaceHolder;
			}

			public void setRunning(boolean running) {
				this.running = running;
			}

			@Override
			public void run() {
				while (running) {
					Canvas canvas = null;
					try {
						canvas = surfaceHolder.lockCanvas(null);
						// lockCanvas returns null when the surface is not ready. The finally block
						// still runs but posts nothing, and the loop tries again without sleeping.
						if (canvas == null)
							continue;
						canvas.drawColor(Color.rgb(255, 228, 196));
						// back is created in surfaceChanged, which may run after this loop has
						// started in surfaceCreated. Until then the frame shows only the background.
						if (back == null)
							continue;
						back.draw(canvas, paint);
						paint.setSubpixelText(true);
						
// кнопка play
						if ( xMove >= x1but1 && xMove <= w-x1but1 && yMove >= y1but1 && yMove <= y2but1 ) {
							paint.setColor(Color.rgb(205, 92, 92));
						} else {
							paint.setColor(Color.rgb(110, 139, 61));
						}
						paint.setStyle(Paint.Style.FILL);
						paint.setStrokeWidth(3);
						// The same rectangle is drawn filled and then stroked with width 3, which
						// gives a black border.
						canvas.drawRect(x1but1, y1but1, x2but1, y2but1, paint);
						paint.setColor(Color.BLACK);
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(x1but1, y1but1, x2but1, y2but1, paint);
						paint.setColor(Color.WHITE);
						paint.setStyle(Paint.Style.FILL);
						paint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText(getResources().getString(R.string.play), centerX, centerBut1, paint);

// кнопка rule
						if ( xMove >= x1but2 && xMove <= x2but2 && yMove >= y1but2 && yMove <= y2but2 ) {
							paint.setColor(Color.rgb(205, 92, 92));
						} else {
							paint.setColor(Color.rgb(110, 139, 61));
						}
						paint.setStyle(Paint.Style.FILL);
						paint.setStrokeWidth(3);
						canvas.drawRect(x1but2, y1but2, x2but2, y2but2, paint);
						paint.setColor(Color.BLACK);
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(x1but2, y1but2, x2but2, y2but2, paint);
						paint.setColor(Color.WHITE);
						paint.setStyle(Paint.Style.FILL);
						paint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText(getResources().getString(R.string.rule), centerX, centerBut2, paint);

// кнопка exit
						if ( xMove >= x1but3 && xMove <= x2but3 && yMove >= y1but3 && yMove <= y2but3 ) {
							paint.setColor(Color.rgb(205, 92, 92));
						} else {
							paint.setColor(Color.rgb(110, 139, 61));
						}
						paint.setStyle(Paint.Style.FILL);
						paint.setStrokeWidth(3);
						canvas.drawRect(x1but3, y1but3, x2but3, y2but3, paint);
						paint.setColor(Color.BLACK);
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(x1but3, y1but3, x2but3, y2but3, paint);
						paint.setColor(Color.WHITE);
						paint.setStyle(Paint.Style.FILL);
						paint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText(getResources().getString(R.string.exit), centerX, centerBut3, paint);

						
//эмуляция окна подтверждения
						if ( exit ) {
							Paint paintTemp = new Paint();
							paintTemp.setShadowLayer(50, 0, 0, Color.BLACK);
							paintTemp.setColor(Color.WHITE);
							// Margins are a tenth of the width and a third of the height. With
							// w=1080 and h=1920 the box spans x 108..972 and y 640..1280, and the
							// question text sits at 960-972/5=765.6.
							canvas.drawRect(w/10, h/3, w-w/10, h-h/3, paintTemp);
							paintTemp.setColor(Color.BLACK);
							paintTemp.setTextSize(40);
							paintTemp.setStrokeWidth(3);
							paintTemp.setTextAlign(Paint.Align.CENTER);
							canvas.drawText(getResources().getString(R.string.are_you_sure), centerX, h/2-(w-w/10)/5, paintTemp);

							paint.setColor(Color.rgb(110, 139, 61));
							paint.setStyle(Paint.Style.FILL);
							paint.setStrokeWidth(3);
							canvas.drawRect(x1butyes, y1butyes, x2butyes, y2butyes, paint);
							paint.setColor(Color.BLACK);
							paint.setStyle(Paint.Style.STROKE);
							canvas.drawRect(x1butyes, y1butyes, x2butyes, y2butyes, paint);
							paint.setColor(Color.WHITE);
							paint.setStyle(Paint.Style.FILL);
							paint.setTextAlign(Paint.Align.CENTER);
							canvas.drawText(getResources().getString(R.string.exit_yes), centerX_but_yes, centerY_but_yes, paint);

							paint.setColor(Color.rgb(110, 139, 61));
							paint.setStyle(Paint.Style.FILL);
							paint.setStrokeWidth(3);
							canvas.drawRect(x1butno, y1butyes, x2butno, y2butyes, paint);
							paint.setColor(Color.BLACK);
							paint.setStyle(Paint.Style.STROKE);
							canvas.drawRect(x1butno, y1butyes, x2butno, y2butyes, paint);
							paint.setColor(Color.WHITE);
							paint.setStyle(Paint.Style.FILL);
							paint.setTextAlign(Paint.Align.CENTER);
							canvas.drawText(getResources().getString(R.string.exit_no), centerX_but_no, centerY_but_yes, paint);

							// Yes does not check released: any down point inside it finishes the
							// activity on the next frame.
							if ( touchX >= x1butyes && touchX <= x2butyes && touchY >= y1butyes && touchY <= y2butyes ) {
								finish();
							}
							// No acts on the released tap and then clears every stored coordinate
							// and the release flag, so the same tap does not hit a main button
							// after the box closes.
							if ( released && touchX >= x1butno && touchX <= x2butno && touchY >= y1butyes && touchY <= y2butyes ) {
								exit = false;
								released = false;
								touchX = -1;
								touchY = -1;
								xMove = -1;
								yMove = -1;
							}
						}

						if ( !exit ) {

							// On a hit, buttonTouched is set even without a release. Navigation
							// happens only after ACTION_UP has set released, and it then clears the
							// flag and the coordinates before finishing.
							if ( touchX >= x1but1 && touchX <= w-x1but1 && touchY >= y1but1 && touchY <= y2but1 ) {
								buttonTouched = true;
								if ( released ) {
									startActivity(intent);
									released = false;
									reset(-1, -1);
									finish();
								}
							}

							if ( touchX >= x1but2 && touchX <= x2but2 && touchY >= y1but2 && touchY <= y2but2 ) {
								buttonTouched = true;
								if ( released ) {
									startActivity(ruleIntent);
									released = false;
									reset(-1, -1);
									finish();
								}
							}
							// Exit reacts on touch down. It clears the stored points so that later
							// frames test no stale point against the box buttons.
							if ( touchX >= x1but3 && touchX <= x2but3 && touchY >= y1but3 && touchY <= y2but3 ) {
								exit = true;
								touchX = -1;
								touchY = -1;
								xMove = -1;
								yMove = -1;
							}
						} else {buttonTouched = false;}
						// With the 20 ms pause each frame lasts at least 20 ms, so the loop draws
						// at most about 50 frames a second.
						sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						if (canvas != null) {
							// Posting in finally releases the locked canvas even after continue or
							// an exception.
							surfaceHolder.unlockCanvasAndPost(canvas);
							Log.i(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
						}
					}
					
				}
			}
		}

		private DrawThread drawThread;

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Example with w=1080 and h=1920: button 1 spans x 180..900 and y 960..1095, with its
			// baseline at 1027.5+33.75=1061.25. Each next button starts w/4=270 lower, so the
			// buttons start at 1230 and 1500, leaving a gap of w/8 between them.
			h = height;
			w = width;
			centerX = w/2;
			x1but1 = w/6;
			y1but1 = h/2;
			x2but1 = w-x1but1;
			y2but1 = y1but1+w/8;
			centerBut1 = (y1but1+y2but1)/2+(y2but1-y1but1)/4;

			x1but2 = x1but1;
			y1but2 = y1but1+w/4;
			x2but2 = w-x1but1;
			y2but2 = y1but2+w/8;
			centerBut2 = (y1but2+y2but2)/2+(y2but2-y1but2)/4;

			x1but3 = x1but1;
			y1but3 = y1but2+w/4;
			x2but3 = w-x1but2;
			y2but3 = y1but3+w/8;
			centerBut3 = (y1but3+y2but3)/2+(y2but3-y1but3)/4;


			// With w=1080 and h=1920, yes spans x 216..486 and no spans x 594..864. Both span y
			// 960..1140, and the shared baseline is 1050+45=1095.
			x1butyes = w/10+w/10;
			y1butyes = h/2;
			x2butyes = w/10+w/10+w/4;
			y2butyes = h/2+w/6;

			x1butno = w-(w/10+w/10+w/4);
			x2butno = w-(w/10+w/10);

			centerX_but_yes = (x2butyes+x1butyes)/2;
			centerY_but_yes = (y1butyes+y2butyes)/2+(y2butyes-y1butyes)/4;

			centerX_but_no = (x2butno+x1butno)/2;
			
			// Rebuilt on every size change, so the board background always matches the current
			// surface size.
			back = new Pole(w, h);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// A new thread is made each time the surface is created, because a finished Thread
			// cannot be started again.
			drawThread = new DrawThread(getHolder());
			drawThread.setRunning(true);
			drawThread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Clearing running first lets the loop leave after its current frame. The join is
			// retried after each interruption until the thread has ended.
			boolean retry = true;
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
	 * Counts frames, and once more than 1000 ms have passed computes fps = frames*1000/delta. For
	 * example, 55 frames over 1100 ms give 50. Because lastFpsCalcUptime starts at 0, the first
	 * call divides by the whole uptime.
	 */
	private void measureFps() {
		frameCounter++;
		long now = SystemClock.uptimeMillis();
		long delta = now - lastFpsCalcUptime;
		if (delta > FPS_CALC_INTERVAL) {
			fps = frameCounter * FPS_CALC_INTERVAL / delta;
			frameCounter = 0;
			lastFpsCalcUptime = now;
		}
	}
}
