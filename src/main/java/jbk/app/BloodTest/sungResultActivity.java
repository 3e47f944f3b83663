/*
 * Shows a personality text for one gender and blood type combination and one topic, both taken
 * from intent extras. onCreate finishes when either extra is missing. Otherwise it starts the
 * background fade, loads the text with BloodDataMgr.getSungData, and decodes TYPE into gender and
 * blood type labels. It creates the banner ad last. The share button sends those labels and the
 * body text as plain text, and onDestroy releases whichever of the timer and ad view were created.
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

public class sungResultActivity extends Activity {

    private AdView adMobView;

    private CountDownTimer _backGalleryTimer = null;

    /**
     * Packed gender and blood type: 1–4 for a man and 5–8 for a woman; 0 means missing.
     */
    private int             mType                       = 0;
    /**
     * Topic index 0–2; -1 means missing.
     */
    private int             mQNUM                       = 0;

    /**
     * Blood type decoded from mType as 1–4, not the 0–3 indexes the sender uses.
     */
    private int             mBloodType                  = 0;

    private int	            MAX                 		= 33;
    int                     nBackAlpha   		        = 255;
    int                     nBackMode   		        = 0;

    public sungResultActivity() {

    }

    public void admobBannerAd() {
        RelativeLayout rl = findViewById(R.id.ad);

        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 50);

        // A full-width ad 50 dp high, added to the R.id.ad container.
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
                // After a failed load the view is destroyed and cleared so that onDestroy skips
                // it.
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
        // Same loop as the other screens: alpha moves 5 per ~60 ms tick within 20–255, and the
        // direction flips every 4 s.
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
        setContentView(R.layout.sung_result);

        getWindow().setStatusBarColor (Color.parseColor("#ffffff"));

        mType = getIntent().getIntExtra("TYPE", 0);
        // An early return here leaves both the timer and the ad view null, which onDestroy checks
        // for.
        if(mType == 0) {
            finish();
            return;
        }

        mQNUM = getIntent().getIntExtra("QNUM", -1);
        // The default is -1 because 0 is a real topic index.
        if(mQNUM == -1) {
            finish();
            return;
        }

        backAnimation();

        BloodDataMgr mgr = new BloodDataMgr(this);
        // Final, so the share listener sends the same body that is shown on screen.
        final String sBody   = mgr.getSungData(mType, mQNUM);

        final TextView tv5         = findViewById(R.id.textView5);
        final TextView tv6         = findViewById(R.id.textView6);
        // Reverses the sender's packing. For example, TYPE 7 is above 4, so the gender label is
        // the female one and mBloodType = 7 − 4 = 3, shown as "O".
        if(mType <= 4) {
            tv5.setText("남");
            tv5.setTextColor(Color.parseColor("#4F8AEE"));
            mBloodType      = mType;
        }
        else {
            tv5.setText("여");
            tv5.setTextColor(Color.parseColor("#ff66ff"));
            mBloodType      = mType - 4;
        }

        // A value outside 1–4 matches no branch and leaves tv6 with its layout text.
        if(mBloodType == 1) tv6.setText("A");
        else  if(mBloodType == 2) tv6.setText("B");
        else  if(mBloodType == 3) tv6.setText("O");
        else  if(mBloodType == 4) tv6.setText("AB");

        TextView TV_8 = findViewById(R.id.textView8);
        TV_8.setText(sBody);

        // Created only after both extras have passed the checks above, so a screen that closes
        // early never requests an ad.
        admobBannerAd();

        Button btn_share    = findViewById(R.id.button1);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent msg = new Intent(Intent.ACTION_SEND);
                msg.addCategory(Intent.CATEGORY_DEFAULT);
                msg.setType("text/plain");
                // The message puts the app name in angle brackets, then a heading, the gender
                // label from tv5 with a suffix, the blood type from tv6 with a suffix, the body
                // and a store download line.
                msg.putExtra(Intent.EXTRA_TEXT, "<"+getString(R.string.app_name)+">" +"\n혈액형 성격\n\n" + tv5.getText() + "자 : " + tv6.getText() + "형\n\n" + sBody + "\n\n[앱 다운로드]\nhttps://play.google.com/store/apps/details?id=jbk.app.BloodTest");
                startActivity(Intent.createChooser(msg, "공유"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both null checks are needed because onCreate can return before the timer or ad view is
        // created.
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
