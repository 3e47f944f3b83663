/*
 * Main screen: on start it preloads the exit ad, refreshes the bundled quiz database when the
 * stored data version differs, and starts two endless fade animations driven by CountDownTimers
 * that restart themselves in onFinish. Three buttons open the quiz screens with a fade transition,
 * and one opens the review popup. The back key shows either the review popup or the exit ad
 * dialog, depending on counters read from Config. onDestroy cancels both timers, which stops the
 * restart loops.
 */
package jbk.app.BloodTest;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jbk.app.Utils.JBUtil;

public class BloodTestActivity extends Activity {
	/**
	 * Index 0 to 3 of the blood-type label pair currently crossfading: A→AB, AB→B, B→O, O→A.
	 */
	private int nAniState = 0;
	private ImageView iv_a;
	private ImageView iv_ab;
	private ImageView iv_b;
	private ImageView iv_o;
	/**
	 * The outgoing label starts at alpha 140 and the incoming one at 0; each cycle ends with these
	 * values swapped.
	 */
	private int nGalleryLeftAlpha = 140;
	private int nGalleryRightAlpha = 0;
	private CountDownTimer _leftGalleryTimer = null;
	private CountDownTimer _backGalleryTimer = null;
	
	/**
	 * Background image alpha, kept between 20 and 255 by the clamps in backAnimation.
	 */
	int nBackAlpha = 255;

	/**
	 * 0 while the background fades out, 1 while it fades in.
	 */
	int nBackMode = 0;
	// 액티비티가 처음 생성될 때 실핼
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // 종료 팝업 광고 preload
		JBPopupAd.preLoadExitAd(this);
		
        // 상태바 색상변경-----------------------------
        // Sets a white status bar.
        getWindow().setStatusBarColor(Color.parseColor("#ffffff"));

        
        // extract database
        BloodConfig cfg = new BloodConfig(this);
    	BloodDataMgr mgr = new BloodDataMgr(this);
    	// getVersion also stores the new version, so the copy runs once per version change,
    	// including the first run, when the stored value is 0.
    	if( cfg.getVersion() != BloodTest.version )
    	{
        	// The result is discarded; the call opens and closes BloodTest.db, which creates the
        	// database file on a fresh install before copydb overwrites it.
        	mgr.getCategoryData();
    		
        	copydb(this);
    	}
    	
    	setTextAnimation();
    	backAnimation();
    	
    	// Each screen-opening button applies the same fade in and fade out transition.
    	Button button1 = findViewById(R.id.button1);
    	button1.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	Intent intent=new Intent(BloodTestActivity.this,simActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		    }
		});
    	
    	Button button3 = findViewById(R.id.button3);
    	button3.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	Intent intent=new Intent(BloodTestActivity.this,loveActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		    }
		});
    	
    	Button button2 = findViewById(R.id.button2);
    	button2.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	JBUtil.reviewPopup(BloodTestActivity.this);
		    }
		});
    	
    	Button button4 = findViewById(R.id.button4);
    	button4.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	Intent intent=new Intent(BloodTestActivity.this,sungActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		    }
		});
    }

    /**
     * Both timers are created in onCreate, so they are non-null here; cancelling them stops the
     * loops that onFinish would otherwise keep restarting.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        _leftGalleryTimer.cancel();
        _backGalleryTimer.cancel();
    }

    public void onReceive(int v)
    {

    }

    /**
     * Example: with 5 recorded launches and the review flag still 0, the review popup shows
     * instead of the exit dialog. The exit action runs only from the dialog's exit button.
     */
    @Override
    public void onBackPressed() 
	{
    	Config config = new Config(this);
		int nExeCount =  config.getFlagData(Config.FLAG_APP_EXCUTE_CNT, 0);
		 int nReviewEnd =  config.getFlagData(Config.FLAG_REVIEW_END, 0);
		 if(nExeCount>=3 && nReviewEnd==0) {
			 JBUtil.reviewPopup(BloodTestActivity.this);
		 }else {
		    JBPopupAd.exitPopup(BloodTestActivity.this, new JBPopupAd.OnExitListener() {
				@Override
				public void onExit() {
					JBUtil.exitApp(BloodTestActivity.this);
				}
		    });
		 }
    }
    
    /**
     * One half-cycle lasts 3.5 s with a tick about every 60 ms (about 58 ticks). Fading out from
     * 255 by 5 per tick reaches the floor of 20 after 47 ticks and holds there until the mode
     * flips.
     */
    private void backAnimation()
    {
    	final ImageView iv_aa = findViewById(R.id.imageView2);
    	
    	_backGalleryTimer = new CountDownTimer(3500, 60) {

			public void onTick(long millisUntilFinished) {
				// Mode 0 fades out and mode 1 fades in; onFinish flips the mode and restarts the
				// timer, so the pulse goes on until onDestroy cancels it.
				if( nBackMode == 0 )
				{
					nBackAlpha -= 5;
				}
				else
				{
					nBackAlpha += 5;
				}
				
				// The clamps keep the value inside the range the mode flip expects, so the next
				// half-cycle starts from 20 or 255.
				if( nBackAlpha > 255 )
					nBackAlpha = 255;
				
				if( nBackAlpha < 20 )
					nBackAlpha = 20;
				
				iv_aa.setAlpha(nBackAlpha);
				
		     }

		     public void onFinish() {
		    	 // 다음으로 이동....
		    	 
		    	 if( nBackMode == 0 )
		    		 nBackMode = 1;
		    	 else
		    		 nBackMode = 0;
		    	 
		    	 // Restarting from onFinish makes the timer loop until onDestroy cancels it.
		    	 _backGalleryTimer.start();
		     }
		  };
		  
		  _backGalleryTimer.start();
    }
    
    /**
     * Each 4.5 s cycle (about 75 ticks) fades one label out and the next in; 140 / 5 = 28 ticks
     * finish the crossfade, and both labels then hold until onFinish moves to the next pair.
     */
    private void setTextAnimation()
    {
    	// 혈액형 글자 애니메이션....
    	iv_a = findViewById(R.id.ImageView01);
		iv_ab = findViewById(R.id.ImageView03);
		iv_b = findViewById(R.id.ImageView02);
		iv_o = findViewById(R.id.ImageView04);
		
		iv_a.setAlpha(nGalleryLeftAlpha);
		iv_ab.setAlpha(nGalleryRightAlpha);
		
		// Only the first pair (A and AB) is visible at the start, matching nAniState 0.
		iv_b.setVisibility(View.GONE);
		iv_o.setVisibility(View.GONE);
		
		_leftGalleryTimer = new CountDownTimer(4500, 60) {

			public void onTick(long millisUntilFinished) {
				nGalleryLeftAlpha -= 5;
				nGalleryRightAlpha += 5;
				
				if( nGalleryRightAlpha > 140 )
					nGalleryRightAlpha = 140;
				
				if( nGalleryLeftAlpha < 0 )
					nGalleryLeftAlpha = 0;
				
				// The shared alpha pair is applied to whichever two labels the current state
				// selects.
				if( nAniState == 0 )
				{
					iv_a.setAlpha(nGalleryLeftAlpha);
					iv_ab.setAlpha(nGalleryRightAlpha);
				}
				else if( nAniState == 1 )
				{
					iv_ab.setAlpha(nGalleryLeftAlpha);
					iv_b.setAlpha(nGalleryRightAlpha);
				}
				else if( nAniState == 2 )
				{
					iv_b.setAlpha(nGalleryLeftAlpha);
					iv_o.setAlpha(nGalleryRightAlpha);
				}
				else if( nAniState == 3 )
				{
					iv_o.setAlpha(nGalleryLeftAlpha);
					iv_a.setAlpha(nGalleryRightAlpha);
				}
		     }

		     public void onFinish() {
		    	 // 다음으로 이동....
		    	 nAniState++;
				
		    	 // Wraps after state 3, so O→A is followed by A→AB again.
		    	 if( nAniState > 3 )
		    		 nAniState = 0;
		    	 
		    	 // Resetting before the state's views are set ensures the new outgoing label
		    	 // starts fully at 140 and the incoming one at 0.
		    	 nGalleryLeftAlpha = 140;
		    	 nGalleryRightAlpha = 0;
				
		    	 // Only the two labels of the new pair stay visible; the other two are set to
		    	 // GONE.
		    	 if( nAniState == 0 )
		    	 {
		    		iv_a.setVisibility(View.VISIBLE);
		    		iv_ab.setVisibility(View.VISIBLE);
		    		iv_b.setVisibility(View.GONE);
		    		iv_o.setVisibility(View.GONE);
		    		iv_a.setAlpha(nGalleryLeftAlpha);
		    		iv_ab.setAlpha(nGalleryRightAlpha);
		    	 }
		    	 else if( nAniState == 1 )
		    	 {
		    		iv_a.setVisibility(View.GONE);
		    		iv_ab.setVisibility(View.VISIBLE);
		    		iv_b.setVisibility(View.VISIBLE);
		    		iv_o.setVisibility(View.GONE);
		    		iv_ab.setAlpha(nGalleryLeftAlpha);
		    		iv_b.setAlpha(nGalleryRightAlpha);
		    	 }
		    	 else if( nAniState == 2 )
		    	 {
		    		 iv_a.setVisibility(View.GONE);
			    	 iv_ab.setVisibility(View.GONE);
			    	 iv_b.setVisibility(View.VISIBLE);
			    	 iv_o.setVisibility(View.VISIBLE);
			    	 iv_b.setAlpha(nGalleryLeftAlpha);
			    	 iv_o.setAlpha(nGalleryRightAlpha);
		    	 }
		    	 else if( nAniState == 3 )
		    	 {
		    		 iv_a.setVisibility(View.VISIBLE);
			    	 iv_ab.setVisibility(View.GONE);
			    	 iv_b.setVisibility(View.GONE);
			    	 iv_o.setVisibility(View.VISIBLE);
			    	 iv_o.setAlpha(nGalleryLeftAlpha);
			    	 iv_a.setAlpha(nGalleryRightAlpha);
		    	 }
		    	 
		    	 _leftGalleryTimer.start();
		     }
		  };
    	
		  _leftGalleryTimer.start();
    }
    
    /**
     * Overwrites the app's BloodTest.db with the copy bundled in assets, in 1024-byte chunks. An
     * IOException is only printed, which can leave a partly written or empty database behind.
     */
    private void copydb(Activity act)
    {
    	AssetManager am = act.getAssets();
    	File outfile = act.getDatabasePath("BloodTest.db");
    	
    	InputStream is = null;
    	BufferedInputStream bis = null;
    	
    	FileOutputStream fos = null;
    	BufferedOutputStream bos = null;
    	
    	try {
    		is = am.open("BloodTest.db");
    		bis = new BufferedInputStream(is);
    		
    		// An existing file is deleted and recreated empty before the stream writes into it.
    		if(outfile.exists()) {
    			outfile.delete();
    			outfile.createNewFile();
    		}
    		fos = new FileOutputStream( outfile );
    		bos = new BufferedOutputStream(fos);
    		
    		int read = -1;
    		byte[] buffer = new byte[1024];
    		// read returns -1 at the end of the asset; each chunk writes only the bytes actually
    		// read.
    		while( (read=bis.read(buffer, 0, 1024)) != -1 )
    		{
    			bos.write(buffer, 0, read);
    		}
    		
    		bos.flush();
    		
    		fos.close();
    		bos.close();
    		
    		is.close();
    		bis.close();
    		
    	} catch( IOException e )
    	{
    		e.printStackTrace();
    	}
    }
}
