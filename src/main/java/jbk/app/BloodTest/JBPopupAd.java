/*
 * Preloads a medium-rectangle AdMob banner and later shows it inside a custom exit dialog. The
 * AdView, the dialog and the activity are kept in static fields shared across calls, so
 * preLoadExitAd must run before exitPopup to have an ad to show. A failed load destroys and clears
 * the view, in which case the dialog opens without an ad.
 */
package jbk.app.BloodTest;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class JBPopupAd 
{
	/**
	 * A single view shared across calls; it must be detached from one dialog before it can be
	 * added to the next.
	 */
	public static AdView adMobView;

	public static Activity mActivity;
	public static Dialog mExitDialog;
	
	// listener
	public interface OnExitListener
	{
	    public void onExit();
	}
	
	// 사전로딩
	public static void preLoadExitAd(Activity pthis)
	{
		mExitDialog = null;
		adMobView = new AdView(pthis);
		adMobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		
		adMobView.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); //광고단위 ID
		//리스너 설정
		adMobView.setAdListener(new AdListener()
		{
		    @Override
		    public void onAdClicked() {
		    }
		    @Override
		    public void onAdClosed() {
		    }
		    // Nulling the field makes exitPopup skip attaching the ad.
		    @Override
		    public void onAdFailedToLoad(LoadAdError errorcode)  {
		        if(adMobView != null) {
		        	adMobView.destroy();
		        	adMobView = null;
		        }
		    }
		    @Override
		    public void onAdOpened()  {
		    }
		    @Override
		    public void onAdLoaded()  {
		    }
		});
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobView.loadAd(adRequest);
	}
	
	// 팝업창 띄우기...
	public static void exitPopup(Activity pthis, OnExitListener listener)
	{
		// 1. 기본 변수 갖고있기
		mActivity = pthis;
		
		// 3. View 다이알로그 생성...
		final Dialog dialog = new Dialog(mActivity);
		
		LayoutInflater flater = mActivity.getLayoutInflater();
		View dialogView = flater.inflate(R.layout.adfit_back_popup, null);
		  
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setOwnerActivity(mActivity);
		dialog.setContentView(dialogView);
		
		// This button only closes the dialog; the app keeps running.
		Button closeBtn = dialog.findViewById(R.id.button2);
		closeBtn.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			// 팝업만 닫는다.
			RelativeLayout lay = dialog.findViewById(R.id.adLayout);
			// Detaching the shared AdView before dismissing lets a later exitPopup add it again,
			// because a view cannot be added while it still has a parent.
			lay.removeAllViews();
			  
		    dialog.dismiss();
		  }
		});
		// This button does the same cleanup, then calls the listener, which the main activity uses
		// to exit the app.
		Button exitBtn = dialog.findViewById(R.id.button1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			RelativeLayout lay = dialog.findViewById(R.id.adLayout);
			lay.removeAllViews();
				
		    dialog.dismiss();
		    
		    // Exit
		    if( listener != null )
		    	listener.onExit();
		  }
		});
		
		// Any exception while attaching the ad is ignored, so the dialog still opens without the
		// ad.
		try
		{
			if( adMobView != null ) {
				RelativeLayout lay = dialog.findViewById(R.id.adLayout);
				lay.addView(adMobView);
			}
		}
		catch (Exception e)
		{

		}
		
		// Because the dialog cannot be cancelled, back and outside taps do nothing; only the two
		// buttons close it.
		dialog.setCancelable(false);
		dialog.show();
	}

    
    
}
