/*
 * Holds ad unit ID strings and two helpers: one closes the app and kills its process, and one
 * shows a localized rating dialog. reviewPopup picks Korean or English texts from the default
 * locale. Both of its buttons set FLAG_REVIEW_END in Config, but only the positive button opens
 * the Play Store page.
 */
package jbk.app.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

import jbk.app.BloodTest.Config;
import jbk.app.BloodTest.PR;

public class JBUtil {

    /**
     * Public, static and not final, so these can be reassigned at runtime; runAdmobOpenningAd
     * reads ADMOB_OPENNING at load time.
     */
    public static String ADMOB_FULL       	= "YOUR_ADMOB_FULL_UNIT_ID";
    public static String ADMOB_OPENNING 	= "YOUR_ADMOB_OPENNING_UNIT_ID";

    public static String FB_FULL    		= "YOUR_FB_FULL_PLACEMENT_ID";

    public static String AD_ADFIT   		= "YOUR_ADFIT_UNIT_ID";
    public static String AD_ADFIT_POPUP 	= "YOUR_ADFIT_POPUP_UNIT_ID";

    /**
     * finishAndRemoveTask exists only from API 21 (LOLLIPOP), so older versions just finish;
     * killProcess then ends the process, so code after the call never runs.
     */
    public static void exitApp(Activity activity){
        activity.moveTaskToBack(true);
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP){
            activity.finishAndRemoveTask();
        }else{
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void reviewPopup( final Activity mAct )
    {
        String 	Str1, Str2, Str3, Str4;

        // Any language other than Korean falls back to the English texts.
        if( Locale.getDefault().getLanguage().equals( "ko" ) )
        {
            Str1 = "잘사용하고 계신가요?";
            Str2 = "Play 스토어에 '혈액형의 모든것'의\n사용경험을 남겨주세요.";
            Str3 = "좋아요!";
            Str4 = "안할래요";
        }
        else
        {
            Str1 = "Enjoying BloodTest?";
            Str2 = "Would you rate us on the Play Store?";
            Str3 = "OK, sure";
            Str4 = "No, thanks";
        }

        final Config dataMgr =  new Config(mAct);
        String strLeftBtn = "market://details?id=" + PR.PACKAGE_NAME;

        AlertDialog.Builder builder = new AlertDialog.Builder( mAct );
        builder.setTitle(Str1);
        builder.setMessage(Str2);
        builder.setPositiveButton( Str3, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is stored before the store is opened, so it is set whether or not the
                // launch succeeds.
                dataMgr.setFlagData(Config.FLAG_REVIEW_END, 1);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strLeftBtn) );
                try {
                    mAct.startActivity( intent );
                } catch (ActivityNotFoundException e) {
                    // No store app on this device.
                }
            }
        });
        
        builder.setNegativeButton( Str4, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining sets the same flag as agreeing; cancelling the dialog by back or an
                // outside tap calls neither listener, so the flag stays unset.
                dataMgr.setFlagData(Config.FLAG_REVIEW_END, 1);
            }
        });        
        
        builder.show();
    }	    	
}
