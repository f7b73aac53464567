/*
 * A timed bubble-popping game: a five-by-seven grid of bubbles is painted on a SurfaceView by a
 * background thread, while touches on the UI thread flip each cell's flag from 0 to 1 and play a
 * sound. The render thread counts ticks and shows them as a zero-padded counter. When the touch
 * handler finds all 35 flags set, it freezes the count into fintime and switches start to 1, so
 * the next frames show a result screen. Tapping the try-again image there relaunches the activity
 * with fresh state. Surface callbacks start and stop the thread, and ads are requested at layout
 * setup, on completion and on back press.
 */
package com.torvavel.pressbubble;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

/**
 * Acts as its own SurfaceHolder callback, so the render thread's lifetime follows the drawing
 * surface rather than the activity's pause and resume.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback {	
    
    private SurfaceView surface;
	private SurfaceHolder holder; 			
    private Paint backgroundPaint;
    private Paint backgroundbordorPaint;
    private Paint bordorPaint;
    private Paint textPaint;
    private Paint textPaint2;
    private Paint textPaintstroke;
    private Paint textPaintstroke2;
    private Paint textresult;
    private Paint textresult2;
    private Paint textresultstroke;
    private Paint textresultstroke2;
    private Paint textComment;
    private Paint textComment2;
    /**
     * 0 while the grid is being played and 1 once every bubble is popped; it selects both the
     * screen doDraw paints and whether touches test bubbles or the try-again image.
     */
    int start;
    /**
     * Tick count bumped once per render-loop pass; it keeps rising after completion, and only a
     * new activity instance starts it again from 0.
     */
    int time;
    /**
     * time divided by 100 using integer division, so a time of 2550 gives 25; it feeds the counter
     * and is copied into fintime.
     */
    int sec;
    int countdown;
    private MyThread thread;
    private int flag;
    /**
     * One flag per bubble: the first digit is the column (1 to 5), the second the row (1 to 7); 0
     * draws the round bitmap and 1 the flat one. onTouchEvent writes them on the UI thread and
     * doDraw reads them on the render thread.
     */
    int r11,r12,r13,r14,r15,r16,r17;
    int r21,r22,r23,r24,r25,r26,r27;
    int r31,r32,r33,r34,r35,r36,r37;
    int r41,r42,r43,r44,r45,r46,r47;
    int r51,r52,r53,r54,r55,r56,r57;
    /**
     * Value of sec captured at the moment the last bubble is popped; the result screen shows it.
     */
    int fintime;
    /**
     * Canvas width saved on every frame so the touch handler can work out where the centred
     * try-again image sits; it stays 0 until the first frame is drawn.
     */
    int serwidth;
    int serhight;
    private InterstitialAd interstitial;
    Bitmap bubble;
    Bitmap bubbleflat;
    Bitmap tryagain;
    MediaPlayer press;
    Typeface fontuse;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // Window features must be requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        fontuse = Typeface.createFromAsset(getAssets(), "font/DS-DIGIB.ttf");
        
        //for interstitial ad
  		interstitial = new InterstitialAd(this);
  		// The ad unit has to be set before the first loadAd call in onBackPressed or onTouchEvent.
  		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        
        flag = 0 ;
         
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        
        time=0;
        start=0;
        fintime=0;
        
    	// All 35 cells start unpopped; the completion test in onTouchEvent needs every one to
    	// reach 1.
    	r11=0;r12=0;r13=0;r14=0;r15=0;r16=0;r17 =0;
    	r21=0;r22=0;r23=0;r24=0;r25=0;r26=0;r27 =0;
    	r31=0;r32=0;r33=0;r34=0;r35=0;r36=0;r37 =0;
    	r41=0;r42=0;r43=0;r44=0;r45=0;r46=0;r47 =0;
    	r51=0;r52=0;r53=0;r54=0;r55=0;r56=0;r57 =0;
        
        // This black paint replaces the white one above and fills the play area inside the border.
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);
        
        // Painted over the whole canvas first, so the 10 px strip left around the black rectangle
        // shows as a white frame.
        backgroundbordorPaint = new Paint();
        backgroundbordorPaint.setColor(Color.WHITE);
        
        // Large paint with the loaded digital typeface; it draws both the running counter and the
        // three result lines.
        textresult = new Paint();
        textresult.setColor(Color.CYAN);
        textresult.setTextSize(120);
        textresult.setAntiAlias(true);
        textresult.setTextAlign(Align.CENTER);
        textresult.setTypeface(fontuse);
        
        textresultstroke = new Paint();
        textresultstroke .setColor(Color.WHITE);
        textresultstroke .setStyle(Style.STROKE);
        textresultstroke .setStrokeWidth(6);
        textresultstroke .setTextSize(70);
        textresultstroke .setAntiAlias(true);
        textresultstroke .setTextAlign(Align.CENTER);
        
        textresult2 = new Paint();
        textresult2.setColor(Color.BLUE);
        textresult2.setTextSize(70);
        textresult2.setAntiAlias(true);
        textresult2.setTextAlign(Align.CENTER);
        
        textPaint = new Paint();
        textPaint.setColor(Color.BLUE);
        textPaint.setTextSize(70);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
        
        textPaintstroke = new Paint();
        textPaintstroke.setColor(Color.WHITE);
        textPaintstroke.setStyle(Style.STROKE);
        textPaintstroke.setStrokeWidth(10);
        textPaintstroke.setTextSize(70);
        textPaintstroke.setAntiAlias(true);
        textPaintstroke.setTextAlign(Align.CENTER);
        
        textPaint2 = new Paint();
        textPaint2.setColor(Color.MAGENTA);
        textPaint2.setTextSize(70);
        textPaint2.setAntiAlias(true);
        textPaint2.setTextAlign(Align.CENTER);
        
        textPaintstroke2 = new Paint();
        textPaintstroke2.setColor(Color.WHITE);
        textPaintstroke2.setStyle(Style.STROKE);
        textPaintstroke2.setStrokeWidth(10);
        textPaintstroke2.setTextSize(70);
        textPaintstroke2.setAntiAlias(true);
        textPaintstroke2.setTextAlign(Align.CENTER);
        
        textComment = new Paint();
        textComment.setColor(Color.WHITE);
        textComment.setTextSize(250);
        textComment.setAntiAlias(true);
        textComment.setTextAlign(Align.CENTER);
        
        textComment2 = new Paint();
        textComment2.setColor(Color.WHITE);
        textComment2.setTextSize(50);
        textComment2.setAntiAlias(true);
        textComment2.setTextAlign(Align.CENTER);
        
        // Grid positions for drawing and for hit testing are computed from this bitmap's width and
        // height alone; bubbleflat is drawn at the same spots.
        bubble = BitmapFactory.decodeResource(getResources(), R.drawable.bubble);
        bubbleflat = BitmapFactory.decodeResource(getResources(), R.drawable.bubbleflat);
        tryagain = BitmapFactory.decodeResource(getResources(), R.drawable.tryagain);
        // One player is reused for every pop, and onDestroy releases it.
        press = MediaPlayer.create(this,R.raw.press);
        
        // The layout must be inflated before fngenview, which looks up the surface and banner
        // views by id.
        setContentView(R.layout.main);
        fngenview();
        
    }

/**
 * Called right after loadAd, so it shows an ad only if one is already loaded at that moment;
 * otherwise nothing happens.
 */
public void displayInterstitial() {

		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		
	}
    
    private void fngenview() {
    	
    	// Registering the callback is what makes surfaceCreated start the render thread; the
    	// holder is kept for draw to lock canvases on.
    	surface=findViewById(R.id.coin_surface);
    	holder = surface.getHolder();
    	surface.getHolder().addCallback(this);
    	
    	AdRequest adRequest = new AdRequest.Builder().build();	
		AdView adView2 = findViewById(R.id.adView2);
		adView2.loadAd(adRequest);	
		 
    }
  	
  	
  	protected void onPause() {
   
		super.onPause();
		
	}

	protected void onResume() {

	
		super.onResume();
		
	}		

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}


	
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	
    	// A new thread is made each time a surface appears, because surfaceDestroyed stops the old
    	// one and sets the field to null.
    	thread = new MyThread();
        thread.start();		
		
    }
		
	private class MyThread extends Thread {
		private volatile boolean running = true;

		@Override
		public void run() {
			
			// The sleep sets a minimum of 1 ms per pass, and each pass also includes a full frame
			// draw, so time counts loop passes rather than exact milliseconds.
			while (running) {
				try {
					TimeUnit.MILLISECONDS.sleep(1);
					
					time=time+1;
					sec=time/100;
					draw();
					
				} catch (InterruptedException exInterupted) {
					// The interrupt sent by safeStop lands here when it arrives during the sleep,
					// ending the loop.
					running = false;
				};

			}
		}
		
		/**
		 * Clearing the flag ends the loop at its next check, and the interrupt wakes a sleeping
		 * thread so it does not wait out the sleep first.
		 */
		public void safeStop() {
			running = false;
			interrupt();
		}
	}
	
	/**
	 * lockCanvas can return null when no surface is available, in which case the frame is skipped.
	 * The finally block posts the canvas even if doDraw throws, so the surface is never left
	 * locked.
	 */
	private void draw() {
		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas();
			if (canvas != null) {
				doDraw(canvas);
			}
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
private void doDraw(Canvas c) {
	
	// The touch handler uses the literal 10 for the same inset, so the two must be kept equal.
	int ser_border = 10;
	
	int width = c.getWidth();
    int height = c.getHeight();
    serwidth=width;
    serhight=height;
    c.drawRect(0,0,width,height,backgroundbordorPaint);
	c.drawRect(ser_border,ser_border,width-ser_border,height-ser_border,backgroundPaint);
	
	// Column n starts at x = ser_border + (n-1) times the bubble width, and row m at y = (m + 0.3)
	// times the bubble height. With a 100 px bubble, column 3 is at x 210, and rows run from y 130
	// to y 730.
	if(start==0) {
		
		int bubbrow1 = 0+ser_border;
		
		// Each cell chooses its bitmap from its flag, so a popped bubble appears flat on the next
		// frame after the touch.
		if(r11==0) c.drawBitmap(bubble,bubbrow1,(float)(bubble.getHeight()*1.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow1,(float)(bubble.getHeight()*1.3),null);
		
		if(r12==0) c.drawBitmap(bubble,bubbrow1,(float)(bubble.getHeight()*2.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow1,(float)(bubble.getHeight()*2.3),null);
		
		if(r13==0) c.drawBitmap(bubble,bubbrow1,(float)(bubble.getHeight()*3.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow1,(float)(bubble.getHeight()*3.3),null);
		
		if(r14==0) c.drawBitmap(bubble,bubbrow1,(float)(bubble.getHeight()*4.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow1,(float)(bubble.getHeight()*4.3),null);
		
		if(r15==0) c.drawBitmap(bubble,bubbrow1,(float)(bubble.getHeight()*5.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow1,(float)(bubble.getHeight()*5.3),null);
		
		if(r16==0) c.drawBitmap(bubble,bubbrow1,(float)(bubble.getHeight()*6.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow1,(float)(bubble.getHeight()*6.3),null);
		
		if(r17==0) c.drawBitmap(bubble,bubbrow1,(float)(bubble.getHeight()*7.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow1,(float)(bubble.getHeight()*7.3),null);
		
		int bubbrow2 = bubble.getWidth()+ser_border;

		if(r21==0) c.drawBitmap(bubble,bubbrow2,(float)(bubble.getHeight()*1.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow2,(float)(bubble.getHeight()*1.3),null);
		
		if(r22==0) c.drawBitmap(bubble,bubbrow2,(float)(bubble.getHeight()*2.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow2,(float)(bubble.getHeight()*2.3),null);
		
		if(r23==0) c.drawBitmap(bubble,bubbrow2,(float)(bubble.getHeight()*3.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow2,(float)(bubble.getHeight()*3.3),null);
		
		if(r24==0) c.drawBitmap(bubble,bubbrow2,(float)(bubble.getHeight()*4.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow2,(float)(bubble.getHeight()*4.3),null);
		
		if(r25==0) c.drawBitmap(bubble,bubbrow2,(float)(bubble.getHeight()*5.3),null);
    	else c.drawBitmap(bubbleflat,bubbrow2,(float)(bubble.getHeight()*5.3),null);
		
		if(r26==0) c.drawBitmap(bubble,bubbrow2,(float)(bubble.getHeight()*6.3),null);
		else c.drawBitmap(bubbleflat,bubbrow2,(float)(bubble.getHeight()*6.3),null);
		
		if(r27==0) c.drawBitmap(bubble,bubbrow2,(float)(bubble.getHeight()*7.3),null);
		else c.drawBitmap(bubbleflat,bubbrow2,(float)(bubble.getHeight()*7.3),null);
		
		int bubbrow3 = bubble.getWidth()*2+ser_border;
		
		if(r31==0) c.drawBitmap(bubble,bubbrow3,(float)(bubble.getHeight()*1.3),null);
		else c.drawBitmap(bubbleflat,bubbrow3,(float)(bubble.getHeight()*1.3),null);
		
		if(r32==0) c.drawBitmap(bubble,bubbrow3,(float)(bubble.getHeight()*2.3),null);
		else c.drawBitmap(bubbleflat,bubbrow3,(float)(bubble.getHeight()*2.3),null);
		
		if(r33==0) c.drawBitmap(bubble,bubbrow3,(float)(bubble.getHeight()*3.3),null);
		else c.drawBitmap(bubbleflat,bubbrow3,(float)(bubble.getHeight()*3.3),null);
		
		if(r34==0) c.drawBitmap(bubble,bubbrow3,(float)(bubble.getHeight()*4.3),null);
		else c.drawBitmap(bubbleflat,bubbrow3,(float)(bubble.getHeight()*4.3),null);
	
		if(r35==0) c.drawBitmap(bubble,bubbrow3,(float)(bubble.getHeight()*5.3),null);
		else c.drawBitmap(bubbleflat,bubbrow3,(float)(bubble.getHeight()*5.3),null);
		
		if(r36==0) c.drawBitmap(bubble,bubbrow3,(float)(bubble.getHeight()*6.3),null);
		else c.drawBitmap(bubbleflat,bubbrow3,(float)(bubble.getHeight()*6.3),null);
		
		if(r37==0) c.drawBitmap(bubble,bubbrow3,(float)(bubble.getHeight()*7.3),null);
		else c.drawBitmap(bubbleflat,bubbrow3,(float)(bubble.getHeight()*7.3),null);
		
		int bubbrow4 = bubble.getWidth()*3+ser_border;
		
		if(r41==0) c.drawBitmap(bubble,bubbrow4,(float)(bubble.getHeight()*1.3),null);
		else c.drawBitmap(bubbleflat,bubbrow4,(float)(bubble.getHeight()*1.3),null);
		
		if(r42==0) c.drawBitmap(bubble,bubbrow4,(float)(bubble.getHeight()*2.3),null);
		else c.drawBitmap(bubbleflat,bubbrow4,(float)(bubble.getHeight()*2.3),null);
		
		if(r43==0) c.drawBitmap(bubble,bubbrow4,(float)(bubble.getHeight()*3.3),null);
		else c.drawBitmap(bubbleflat,bubbrow4,(float)(bubble.getHeight()*3.3),null);
		
		if(r44==0) c.drawBitmap(bubble,bubbrow4,(float)(bubble.getHeight()*4.3),null);
		else c.drawBitmap(bubbleflat,bubbrow4,(float)(bubble.getHeight()*4.3),null);
	
		if(r45==0) c.drawBitmap(bubble,bubbrow4,(float)(bubble.getHeight()*5.3),null);
		else c.drawBitmap(bubbleflat,bubbrow4,(float)(bubble.getHeight()*5.3),null);
		
		if(r46==0) c.drawBitmap(bubble,bubbrow4,(float)(bubble.getHeight()*6.3),null);
		else c.drawBitmap(bubbleflat,bubbrow4,(float)(bubble.getHeight()*6.3),null);
		
		if(r47==0) c.drawBitmap(bubble,bubbrow4,(float)(bubble.getHeight()*7.3),null);
		else c.drawBitmap(bubbleflat,bubbrow4,(float)(bubble.getHeight()*7.3),null);
		
		int bubbrow5 = bubble.getWidth()*4+ser_border;
		
		if(r51==0) c.drawBitmap(bubble,bubbrow5,(float)(bubble.getHeight()*1.3),null);
		else c.drawBitmap(bubbleflat,bubbrow5,(float)(bubble.getHeight()*1.3),null);
		
		if(r52==0) c.drawBitmap(bubble,bubbrow5,(float)(bubble.getHeight()*2.3),null);
		else c.drawBitmap(bubbleflat,bubbrow5,(float)(bubble.getHeight()*2.3),null);
		
		if(r53==0) c.drawBitmap(bubble,bubbrow5,(float)(bubble.getHeight()*3.3),null);
		else c.drawBitmap(bubbleflat,bubbrow5,(float)(bubble.getHeight()*3.3),null);
		
		if(r54==0) c.drawBitmap(bubble,bubbrow5,(float)(bubble.getHeight()*4.3),null);
		else c.drawBitmap(bubbleflat,bubbrow5,(float)(bubble.getHeight()*4.3),null);
		
		if(r55==0) c.drawBitmap(bubble,bubbrow5,(float)(bubble.getHeight()*5.3),null);
		else c.drawBitmap(bubbleflat,bubbrow5,(float)(bubble.getHeight()*5.3),null);
		
		if(r56==0) c.drawBitmap(bubble,bubbrow5,(float)(bubble.getHeight()*6.3),null);
		else c.drawBitmap(bubbleflat,bubbrow5,(float)(bubble.getHeight()*6.3),null);
		
		if(r57==0) c.drawBitmap(bubble,bubbrow5,(float)(bubble.getHeight()*7.3),null);
		else c.drawBitmap(bubbleflat,bubbrow5,(float)(bubble.getHeight()*7.3),null);
		
		// elapsed time counter
    	c.drawText(strcountdown(sec)   , width/2, bubble.getHeight()*1, textresult  );
		
	}
	
	// Entered on every frame after completion; the grid is no longer drawn, only the frozen
	// result.
	if(start==1) {
		
    	c.drawText("Your done"      , width/2, bubble.getHeight()*2, textresult  );
		
    	c.drawText("in"   , width/2, bubble.getHeight()*3, textresult  );
    	
    	// For a fintime of 25, this draws "25 Sec.".
    	c.drawText(String.valueOf(fintime)+" Sec."   , width/2, bubble.getHeight()*4, textresult  );
    	
      	
    	// Centred horizontally with its top at six bubble heights; onTouchEvent tests the same
    	// rectangle, using serwidth for the width.
    	c.drawBitmap(tryagain,(width/2)-(tryagain.getWidth()/2),bubble.getHeight()*6,null);
    	
	}

}

/**
 * Left-pads the decimal form of counts with zeros to six characters. For example, 25 becomes
 * "000025". A value that already has six or more digits, such as 1234567, is returned unchanged.
 */
private String strcountdown(int counts )
{
	String rtnval="";
	int digit=6;
	
	// left-pad with zeros up to six digits
	if (String.valueOf(counts).length()<digit) {
		
		int loop = digit-String.valueOf(counts).length();
		for (int j = 0; j < loop; j++) {
					
			rtnval = rtnval+"0";
		}
		
	}
	
	rtnval = rtnval+String.valueOf(counts);
	
	return rtnval;
}
		
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// tell the thread to shut down and wait for it, or else it might touch the Surface after we return
        try {
            thread.safeStop();
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt status that catching the exception cleared, so the caller can
            // still see it.
            Thread.currentThread().interrupt();
        } finally {
            // Clearing the field lets the next surfaceCreated start a fresh thread instead of
            // reusing one that has finished.
            thread = null;
        }   	
		
		
	}
	
	/**
	 * Does not call the superclass, so Back never closes the activity by itself. With flag at 0,
	 * as onCreate sets it, it requests an interstitial and then asks for confirmation.
	 */
	public void onBackPressed() {
		if (flag==0)
		{

		AdRequest adRequest = new AdRequest.Builder().build();			
  		interstitial.loadAd(adRequest);
  		displayInterstitial();
			
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
	 
      	// Setting Dialog Title
      	alertDialog.setTitle("Exit Application...");
	 
		// Setting Dialog Message
		alertDialog.setMessage("Do you want to exit?");
	 
	 
		// Setting Positive "YES" Button
		alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
	 
			public void onClick(DialogInterface dialog, int which) {
				// finish closes this activity, and System.exit then ends the whole process.
				finish();
				System.exit(0);			 
			}
		});
		// Setting Negative "NO" Button
		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
	 
			public void onClick(DialogInterface dialog, int which) {
				// Dismissing the dialog leaves the game and its counter running.
				dialog.cancel();
			}
		});
	 
			// Showing Alert Message
			alertDialog.show();
		}
			}  
	
	/**
	 * Hit boxes use strict inequalities, and neighbouring boxes share edges. With a 100 px bubble,
	 * column 1 spans 10 < x < 110 and column 2 spans 110 < x < 210, so a touch at exactly x 110
	 * pops nothing. Touching a bubble that is already popped still sets its flag to 1 and replays
	 * the sound.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		
		int tx = (int) event.getX();
		int ty = (int) event.getY();
		
		 // Only the initial press of a touch is handled, so dragging across bubbles pops nothing.
		 if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    
		    // Must mirror ser_border and the column formula in doDraw, or taps will miss the drawn
		    // bubbles.
		    int bubbrow1 = 10;
		    int bubbrow2 = bubble.getWidth()*1+ 10;
			int bubbrow3 = bubble.getWidth()*2+ 10;
			int bubbrow4 = bubble.getWidth()*3+ 10;
			int bubbrow5 = bubble.getWidth()*4+ 10;
			
			// The same 1.3 to 7.3 row offsets that doDraw uses; each box extends one bubble height
			// below its offset.
			float bubheight1 = (float)(bubble.getHeight()*1.3);
			float bubheight2 = (float)(bubble.getHeight()*2.3);
			float bubheight3 = (float)(bubble.getHeight()*3.3);
			float bubheight4 = (float)(bubble.getHeight()*4.3);
			float bubheight5 = (float)(bubble.getHeight()*5.3);
			float bubheight6 = (float)(bubble.getHeight()*6.3);
			float bubheight7 = (float)(bubble.getHeight()*7.3);
			
		    if(start==0) {
		    	
		    
		    if((tx>bubbrow1)&&(tx<bubbrow2)&&(ty>bubheight1)&&(ty<bubble.getHeight()+bubheight1)) {
			  
			  r11 = 1;
			  press.start();
			  }
		    
		    if((tx>bubbrow1)&&(tx<bubbrow2)&&(ty>bubheight2)&&(ty<bubble.getHeight()+bubheight2)) {
		    	  
			  r12 = 1;
			  press.start();
			  }
		    
		    if((tx>bubbrow1)&&(tx<bubbrow2)&&(ty>bubheight3)&&(ty<bubble.getHeight()+bubheight3)) {

		    	  
			  r13 = 1;
			  press.start();
			  }
			  
		    if((tx>bubbrow1)&&(tx<bubbrow2)&&(ty>bubheight4)&&(ty<bubble.getHeight()+bubheight4)) {
		    	  
			  r14 = 1;
			  press.start();
			  }
			  
			  if((tx>bubbrow1)&&(tx<bubbrow2)&&(ty>bubheight5)&&(ty<bubble.getHeight()+bubheight5)) {
				  
			  r15 = 1;
			  press.start();
			  }
			  
			  if((tx>bubbrow1)&&(tx<bubbrow2)&&(ty>bubheight6)&&(ty<bubble.getHeight()+bubheight6))  {
				  
			  r16 = 1;  
			  press.start();
			  }
			  
			  if((tx>bubbrow1)&&(tx<bubbrow2)&&(ty>bubheight7)&&(ty<bubble.getHeight()+bubheight7)) {
				  
			  r17 = 1;  
			  press.start();
			  }	   

			  //row 2

			  if((tx>bubbrow2)&&(tx<bubbrow3)&&(ty>bubheight1)&&(ty<bubble.getHeight()+bubheight1)) {
			 
				  
			  r21 = 1;
			  press.start();
			  }
		    
		    if((tx>bubbrow2)&&(tx<bubbrow3)&&(ty>bubheight2)&&(ty<bubble.getHeight()+bubheight2)) {
		    	  
			  r22 = 1;
			  press.start();
			  }
		    
		    if((tx>bubbrow2)&&(tx<bubbrow3)&&(ty>bubheight3)&&(ty<bubble.getHeight()+bubheight3)) {

		    	  
			  r23 = 1;
			  press.start();
			  }
			  
		    if((tx>bubbrow2)&&(tx<bubbrow3)&&(ty>bubheight4)&&(ty<bubble.getHeight()+bubheight4)) {
		    	  
			  r24 = 1;
			  press.start();
			  }
			  
			  if((tx>bubbrow2)&&(tx<bubbrow3)&&(ty>bubheight5)&&(ty<bubble.getHeight()+bubheight5)) {
				  
			  r25 = 1;
			  press.start();
			  }
			  
			  if((tx>bubbrow2)&&(tx<bubbrow3)&&(ty>bubheight6)&&(ty<bubble.getHeight()+bubheight6))  {
				  
			  r26 = 1;  
			  press.start();
			  }
			  
			  if((tx>bubbrow2)&&(tx<bubbrow3)&&(ty>bubheight7)&&(ty<bubble.getHeight()+bubheight7)) {
				  
			  r27 = 1;  
			  press.start();
			  }	  

			  //row3
			  
			  if((tx>bubbrow3)&&(tx<bubbrow4)&&(ty>bubheight1)&&(ty<bubble.getHeight()+bubheight1)) {
				 
				  
				  r31 = 1;
				  press.start();
				  }
			    
			    if((tx>bubbrow3)&&(tx<bubbrow4)&&(ty>bubheight2)&&(ty<bubble.getHeight()+bubheight2)) {
			    	  
				  r32 = 1;
				  press.start();
				  }
			    
			    if((tx>bubbrow3)&&(tx<bubbrow4)&&(ty>bubheight3)&&(ty<bubble.getHeight()+bubheight3)) {

					  r33 = 1;
					  press.start();
			    	 
				  }
				  
			    if((tx>bubbrow3)&&(tx<bubbrow4)&&(ty>bubheight4)&&(ty<bubble.getHeight()+bubheight4)) {
			    	  
				  r34 = 1;
				  press.start();
				  }
				  
				  if((tx>bubbrow3)&&(tx<bubbrow4)&&(ty>bubheight5)&&(ty<bubble.getHeight()+bubheight5)) {
					  
				  r35 = 1;
				  press.start();
				  }
				  
				  if((tx>bubbrow3)&&(tx<bubbrow4)&&(ty>bubheight6)&&(ty<bubble.getHeight()+bubheight6))  {
					  
				  r36 = 1;  
				  press.start();
				  }
				  
				  if((tx>bubbrow3)&&(tx<bubbrow4)&&(ty>bubheight7)&&(ty<bubble.getHeight()+bubheight7)) {
					  
				  r37 = 1;  
				  press.start();
				  }	  

				  //row4
				
				  if((tx>bubbrow4)&&(tx<bubbrow5)&&(ty>bubheight1)&&(ty<bubble.getHeight()+bubheight1)) {
					 
					  
					  r41 = 1;
					  press.start();
					  }
				    
				    if((tx>bubbrow4)&&(tx<bubbrow5)&&(ty>bubheight2)&&(ty<bubble.getHeight()+bubheight2)) {
				    	  
					  r42 = 1;
					  press.start();
					  }
				    
				    if((tx>bubbrow4)&&(tx<bubbrow5)&&(ty>bubheight3)&&(ty<bubble.getHeight()+bubheight3)) {
					  
					  r43 = 1;
					  press.start();
				    	  
					  }
					  
				    if((tx>bubbrow4)&&(tx<bubbrow5)&&(ty>bubheight4)&&(ty<bubble.getHeight()+bubheight4)) {
				    	  
					  r44 = 1;
					  press.start();
					  }
					  
					  if((tx>bubbrow4)&&(tx<bubbrow5)&&(ty>bubheight5)&&(ty<bubble.getHeight()+bubheight5)) {
						  
					  r45 = 1;
					  press.start();
					  }
					  
					  if((tx>bubbrow4)&&(tx<bubbrow5)&&(ty>bubheight6)&&(ty<bubble.getHeight()+bubheight6))  {
						  
					  r46 = 1;  
					  press.start();
					  }
					  
					  if((tx>bubbrow4)&&(tx<bubbrow5)&&(ty>bubheight7)&&(ty<bubble.getHeight()+bubheight7)) {
						  
					  r47 = 1;  
					  press.start();
					  }	  

					  //row5
					  
					  if((tx>bubbrow5)&&(tx<bubble.getHeight()+bubbrow5)&&(ty>bubheight1)&&(ty<bubble.getHeight()+bubheight1)) {
						 
						  
						  r51 = 1;
						  press.start();
						  }
					    
					    if((tx>bubbrow5)&&(tx<bubble.getHeight()+bubbrow5)&&(ty>bubheight2)&&(ty<bubble.getHeight()+bubheight2)) {
					    	  
						  r52 = 1;
						  press.start();
						  }
					    
					    if((tx>bubbrow5)&&(tx<bubble.getHeight()+bubbrow5)&&(ty>bubheight3)&&(ty<bubble.getHeight()+bubheight3)) {
						  
						  r53 = 1;
						  press.start();
					    	  
						  }
						  
					    if((tx>bubbrow5)&&(tx<bubble.getHeight()+bubbrow5)&&(ty>bubheight4)&&(ty<bubble.getHeight()+bubheight4)) {
					    	  
						  r54 = 1;
						  press.start();
						  }
						  
						  if((tx>bubbrow5)&&(tx<bubble.getHeight()+bubbrow5)&&(ty>bubheight5)&&(ty<bubble.getHeight()+bubheight5)) {
							  
						  r55 = 1;
						  press.start();
						  }
						  
						  if((tx>bubbrow5)&&(tx<bubble.getHeight()+bubbrow5)&&(ty>bubheight6)&&(ty<bubble.getHeight()+bubheight6))  {
							  
						  r56 = 1;  
						  press.start();
						  }
						  
						  if((tx>bubbrow5)&&(tx<bubble.getHeight()+bubbrow5)&&(ty>bubheight7)&&(ty<bubble.getHeight()+bubheight7)) {
							  
						  r57 = 1;  
						  press.start();
						  }
					    
		    }
				  
			  // Checked after this touch's pops are applied, so the press that pops the last
			  // bubble also ends the game. The start==0 guard makes this run only once, fixing
			  // fintime at the sec value the render thread last wrote.
			  if((start==0)&&
			     (r11 == 1) && (r12 == 1) && (r13 == 1) && (r14 == 1) && (r15 == 1) && (r16 == 1) && (r17 == 1)&&
			     (r21 == 1) && (r22 == 1) && (r23 == 1) && (r24 == 1) && (r25 == 1) && (r26 == 1) && (r27 == 1)&&
			     (r31 == 1) && (r32 == 1) && (r33 == 1) && (r34 == 1) && (r35 == 1) && (r36 == 1) && (r37 == 1)&&
			     (r41 == 1) && (r42 == 1) && (r43 == 1) && (r44 == 1) && (r45 == 1) && (r46 == 1) && (r47 == 1)&&
			     (r51 == 1) && (r52 == 1) && (r53 == 1) && (r54 == 1) && (r55 == 1) && (r56 == 1) && (r57 == 1)){
			  
			  start=1;
			  fintime=sec;
			  
			  AdRequest adRequest = new AdRequest.Builder().build();			
	  		  interstitial.loadAd(adRequest);
	  		  displayInterstitial();	
			 
				  }
			  // Uses serwidth from the most recent frame to rebuild the centred try-again
			  // rectangle drawn by doDraw.
			  if ((start==1)&&(tx>(serwidth/2)-(tryagain.getWidth()/2))&&(tx<(serwidth/2)+(tryagain.getWidth()/2))&&(ty>bubble.getHeight()*6)&&(ty<(bubble.getHeight()*6)+tryagain.getHeight()))
			  {
				 // Runs the override below, which finishes this instance and starts a new one with
				 // the same intent, so every field starts again from onCreate.
				 onRestart(); 
			  }
			 
		 }
		// The touch is reported with the superclass result whether or not a bubble or button was
		// hit.
		return super.onTouchEvent(event);
	}
	
	/**
	 * The system also calls this when a stopped activity comes back to the foreground, so
	 * returning to the app relaunches the game with a reset grid and counter.
	 */
	@Override
    protected void  onRestart()
    {
        super.onRestart();
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Each restart creates a new instance, so this one's player is freed here.
        press.release();
        super.onDestroy();
    }
	
	
}
