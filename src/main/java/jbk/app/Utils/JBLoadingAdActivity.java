/*
 * Runs a launch sequence: a delayed start, storage permission checks, then an optional app-open
 * ad, ending in onAdEnd. startApp posts the read-permission check after onStep milliseconds. A
 * held or granted read permission leads to the write check, and the write step leads to
 * onPermissionCheckEnd and ShowMeTheMoney. ShowMeTheMoney counts launches in Config and loads an
 * ad only from the third call on, and only when PR.isVailAdToday allows it. The ad failure
 * callbacks check mAPPDEAD, which onStop sets, so failures that arrive after the activity stops do
 * not reach onAdEnd.
 */
package jbk.app.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import jbk.app.BloodTest.Config;
import jbk.app.BloodTest.PR;

public class JBLoadingAdActivity extends Activity {

   /**
    * Reset to false by startApp and set to true by onStop; both failure callbacks return early
    * while it is true.
    */
   boolean mAPPDEAD = false;
   ProgressBar pb = null;

     /**
      * Request codes passed to requestPermissions and matched in onRequestPermissionsResult; they
      * must differ so the two answers can be told apart.
      */
     private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 7;
     private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 8;

     /**
      * If read permission is missing it asks for it, and the chain resumes in
      * onRequestPermissionsResult; otherwise it goes straight on to the write check.
      */
     private void isREAD_EXTERNAL_STORAGE_Permission() {

         if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

             if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {


                 ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

             } else {

                 ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

             }
         }
         else
         {
             isWRITE_EXTERNAL_STORAGE_Permission();
         }
     }

     /**
      * Same pattern for write permission; when it is already held, the chain ends by calling
      * onPermissionCheckEnd directly.
      */
     private void isWRITE_EXTERNAL_STORAGE_Permission() {

         if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

             if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                 ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

             } else {

                 ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

             }
         }
         else
         {
             onPermissionCheckEnd();
         }
     }
     
     /**
      * Last step of the permission chain, reached directly when both permissions are held or from
      * onRequestPermissionsResult.
      */
     public void onPermissionCheckEnd() {

		 ShowMeTheMoney();
     }

    /**
     * Created in ShowMeTheMoney and read later by onAdShowedFullScreenContent, so the ad path
     * relies on ShowMeTheMoney having run first.
     */
    Config config = null;

    /**
     * Rebuilt on every runAdmobOpenningAd call; fullCallback is set only after an ad has loaded.
     */
    AppOpenAd.AppOpenAdLoadCallback loadCallback = null;
    FullScreenContentCallback fullCallback = null;



	@Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResult) {
       switch (requestCode) {
           case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {

               // An empty grantResult array, which Android passes when a request is cancelled,
               // counts as a denial; a read denial finishes before the write check runs.
               if( grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED )
               {
                   isWRITE_EXTERNAL_STORAGE_Permission();
               }
               else
               {
                   Toast.makeText(this, "You do not have read permissions.", Toast.LENGTH_LONG).show();
                   finish();
               }
               break;
           }

           case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
           {

               if( grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED )
               {
                   onPermissionCheckEnd();
               }
               else
               {
                   // A write denial still runs onPermissionCheckEnd before the toast and finish,
                   // so ShowMeTheMoney runs on both outcomes.
                   onPermissionCheckEnd();
                   Toast.makeText(this, "You do not have write permissions.", Toast.LENGTH_LONG).show();

                   finish();
               }
               break;
           }
           default:
               break;
       }
	}	



	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one, such as the main thread.
	 */
	public void startApp( ProgressBar pb, int onStep ) {

        mAPPDEAD = false;
        this.pb = pb;

        new Handler().postDelayed( new Runnable() {

            @Override
            public void run() {

                isREAD_EXTERNAL_STORAGE_Permission();
            }
        }, onStep);
	}

	 /**
	  * AD_CNT defaults to 0: the first call stores 1 and the second stores 2, and both skip the
	  * ad; from the third call on the count stays at 2 and the ad path is taken.
	  */
	 public void ShowMeTheMoney() {

         config = new Config(this);
         int cntAds = config.getFlagData( Config.AD_CNT, 0);

         // Only show the opening ad once the app has been launched at least twice
         if( cntAds >= 2 )
         {
             // When PR reports that today's ad is not allowed, the flow ends at once without
             // loading anything.
             if( PR.isVailAdToday( config, Config.FLAG_LAST_AD ) )
             {
                 runAdmobOpenningAd( );
             }
             else
             {
                 onAdEnd();
             }
         }
         else
         {
             config.setFlagData(Config.AD_CNT, cntAds +1);
             onAdEnd();
         }
	}


     /**
      * Reached when the ad flow ends by any route; it is empty here and, being public, can be
      * overridden.
      */
     public void onAdEnd() {
         
     }

     /**
      * Loads an app-open ad asynchronously in portrait, using the application context from
      * PR.myApplication and the unit ID in JBUtil.ADMOB_OPENNING; the result arrives in
      * loadCallback.
      */
     public void runAdmobOpenningAd() {

         // Admob
         loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
             @Override
             public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {

                 fullCallback = new FullScreenContentCallback() {
                     @Override
                     public void onAdFailedToShowFullScreenContent(AdError adError) {
                         if( mAPPDEAD ) return;
                         onAdEnd();
                     }

                     @Override
                     public void onAdShowedFullScreenContent() {
                         // FLAG_LAST_AD is recorded only once the ad actually shows, so a failed
                         // load or show leaves it unchanged.
                         PR.setAdToday(config, Config.FLAG_LAST_AD);
                     }

                     @Override
                     public void onAdDismissedFullScreenContent() {
                         onAdEnd();
                     }
                 };

                 // Shows the ad on this activity as soon as it loads; the outcome comes back
                 // through fullCallback.
                 appOpenAd.show( JBLoadingAdActivity.this, fullCallback );
             }

             @Override
             public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                 if( mAPPDEAD ) return;
                 onAdEnd();
             }
         };

         AdRequest request = new AdRequest.Builder().build();
         AppOpenAd.load(PR.myApplication, JBUtil.ADMOB_OPENNING, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
     }

     /**
      * Leaving this empty and not calling super keeps the back button from closing the activity
      * during loading.
      */
     @Override
     public void onBackPressed() {

     }

     @Override
     public void onStop() {
		 super.onStop();
         // Set after super.onStop, so any failure callback that runs after this point skips
         // onAdEnd.
         mAPPDEAD = true;
	 }
  }
