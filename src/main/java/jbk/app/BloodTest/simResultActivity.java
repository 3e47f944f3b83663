/*
 * Shows the result text for the category id received as the "QID" extra, with a banner ad and the
 * same looping background fade as the list screen. onCreate finishes at once when the id is
 * missing (0); otherwise it loads the category list and the result text from BloodDataMgr. The
 * share button sends plain text built from the app name, a heading, the category title found by
 * getTitleText and the result. onDestroy releases the timer and the ad view.
 */
package jbk.app.BloodTest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class simResultActivity extends Activity {

    /**
     * Cleared to null when loading fails, so onDestroy checks it before destroying.
     */
    private AdView adMobView;
    private CountDownTimer _backGalleryTimer = null;

    /**
     * Category id taken from the intent; 0 means none was passed.
     */
    private int     mQID                        = 0;
    private int	    MAX                 		= 33;
    int                 nBackAlpha   		        = 255;
    int                 nBackMode   		        = 0;

    ArrayList<CategoryData>    dataList    = null;

    public simResultActivity() {

    }

    public void admobBannerAd() {
        RelativeLayout rl = findViewById(R.id.ad);

        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 50);

        // Ad view 50 dp high at full width, added to the R.id.ad container before the request.
        this.adMobView = new AdView(this);
        this.adMobView.setAdSize(adSize);
        this.adMobView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        rl.addView(this.adMobView);

        AdRequest adRequest = new AdRequest.Builder().build();
        this.adMobView.loadAd(adRequest);

        adMobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError  adError) {
                // After a failed load the view is destroyed and dropped here, so onDestroy does
                // not destroy it again.
                if(adMobView != null) {
                    adMobView.destroy();
                    adMobView = null;
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    private void backAnimation() {
        final ImageView iv_aa = findViewById(R.id.imageView1);
        // Same fade as the list screen: 5 alpha per ~60 ms tick, clamped to 20–255, with the
        // direction flipped and the timer restarted every 4 s.
        _backGalleryTimer = new CountDownTimer(4000, 60) {

            public void onTick(long millisUntilFinished) {
                if(nBackMode == 0)
                {
                    nBackAlpha -= 5;
                }else{
                    nBackAlpha += 5;
                }

                if(nBackAlpha > 255)
                {
                    nBackAlpha = 255;
                }

                if(nBackAlpha < 20)
                {
                    nBackAlpha = 20;
                }
                iv_aa.setAlpha(nBackAlpha);
            }
            public void onFinish() {
                if(nBackMode == 0 ) nBackMode = 1; else nBackMode = 0;

                _backGalleryTimer.start();
            }
        };
        _backGalleryTimer.start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_result);

        getWindow().setStatusBarColor (Color.parseColor("#ffffff"));

        mQID = getIntent().getIntExtra("QID", 0);
        // Returning early leaves the timer and the ad view unset, which is why onDestroy checks
        // both for null.
        if(mQID == 0) {
            finish();
            return;
        }

        admobBannerAd();

        backAnimation();

        BloodDataMgr mgr = new BloodDataMgr(this);
        // The full category list is kept only so that getTitleText can find the title when the
        // user shares.
        dataList    = mgr.getCategoryData();

        // Final, so the share listener can capture it and share exactly the text on screen.
        final String    sResult = mgr.getResultData(mQID);

        TextView TV_8 = findViewById(R.id.textView8);
        TV_8.setText(sResult);


        Button btn_share    = findViewById(R.id.button1);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent msg = new Intent(Intent.ACTION_SEND);
                msg.addCategory(Intent.CATEGORY_DEFAULT);
                msg.setType("text/plain");
                // The message puts the app name in angle brackets, then a heading, the category
                // title, the result and a store download line, separated by blank lines.
                msg.putExtra(Intent.EXTRA_TEXT, "<"+getString(R.string.app_name)+">" +"\n심리 테스트\n\n" + getTitleText() + "\n\n" + sResult + "\n\n[앱 다운로드]\nhttps://play.google.com/store/apps/details?id=jbk.app.BloodTest");
                startActivity(Intent.createChooser(msg, "공유"));
            }
        });

    }

    /**
     * Scans dataList in order for the entry whose nId equals mQID and returns its des. The first
     * match wins if ids repeat, and the method returns null when none matches.
     */
    public String getTitleText()
    {
        int size    = dataList.size();

        for(int i=0; i<size; i++)
        {
            CategoryData    data    = dataList.get(i);
            if(data.nId == mQID)
                return data.des;
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The early finish in onCreate skips backAnimation, so the timer can still be null here.
        if(_backGalleryTimer != null) {
            _backGalleryTimer.cancel();
        }
        if(adMobView != null) {
            adMobView.destroy();
        }
    }

    public void onReceive(int nExecuteCode)
    {

    }
}
