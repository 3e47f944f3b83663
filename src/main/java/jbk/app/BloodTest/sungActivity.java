/*
 * Lets the user pick a gender and one of four blood types, then opens sungResultActivity for one
 * of three topics. Two image views act as the gender toggle and four act as the blood-type
 * selector. Their click handlers keep the bMan and nBloodType fields in step with which view shows
 * the highlight colour. Each topic button packs gender and blood type into one "TYPE" extra and
 * sends its own "QNUM" (0, 1 or 2). The background fade and the banner ad follow the same pattern
 * as the other screens.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class sungActivity extends Activity {

    /**
     * Becomes null after a failed ad load, so onDestroy checks it first.
     */
    private AdView adMobView;

    /**
     * Restarted by its own onFinish, so only onDestroy stops it.
     */
    private CountDownTimer _backGalleryTimer = null;

    /**
     * Starts false, which matches onCreate giving tv6 the highlight first.
     */
    private boolean         bMan                        = false;

    /**
     * Sent as nBloodType + 1 for a man and nBloodType + 5 for a woman, so TYPE never becomes 0.
     */
    private int             nBloodType                  = 0; // 0:A, 1:B, 2:O, 3:AB

    private int	            MAX                 		= 33;
    /**
     * Background alpha; onTick keeps it within 20–255.
     */
    int                     nBackAlpha   		        = 255;
    /**
     * 0 fades out and 1 fades in; it switches each time the 4-second timer finishes.
     */
    int                     nBackMode   		        = 0;

    public sungActivity() {

    }

    public void admobBannerAd() {
        RelativeLayout rl = findViewById(R.id.ad);

        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 50);

        // A full-width ad 50 dp high, placed in the R.id.ad container.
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
                // The view is destroyed and the field cleared so that onDestroy does not destroy
                // it a second time.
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
        // About 66 ticks of 60 ms in 4 s. A fade from 255 at 5 per tick reaches the floor of 20
        // after 47 ticks and holds there until the direction flips.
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
                // setAlpha(int) takes 0–255, the same scale as nBackAlpha.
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
        setContentView(R.layout.sung);

        getWindow().setStatusBarColor (Color.parseColor("#ffffff"));

        admobBannerAd();

        backAnimation();

        // All three topic buttons build the same TYPE and differ only in the QNUM they send.
        Button btn_start    = findViewById(R.id.button1);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sungActivity.this, sungResultActivity.class);
                // For example, a woman with blood type O (nBloodType 2) gives TYPE 7 and a man
                // with A gives TYPE 1. sungResultActivity reverses this by subtracting 4 when TYPE
                // is above 4.
                intent.putExtra("TYPE", (bMan == true)?nBloodType + 1:nBloodType + 5);
                // QNUM 0 is a valid topic, which is why sungResultActivity uses -1, not 0, as its
                // missing marker.
                intent.putExtra("QNUM", 0);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        btn_start    = findViewById(R.id.button2);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sungActivity.this, sungResultActivity.class);
                intent.putExtra("TYPE", (bMan == true)?nBloodType + 1:nBloodType + 5);
                // Second topic button, sending QNUM 1.
                intent.putExtra("QNUM", 1);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        btn_start    = findViewById(R.id.button3);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sungActivity.this, sungResultActivity.class);
                intent.putExtra("TYPE", (bMan == true)?nBloodType + 1:nBloodType + 5);
                // Third topic button, sending QNUM 2.
                intent.putExtra("QNUM", 2);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        // Despite their names, these are ImageViews, and their background colour marks which
        // gender is selected.
        final ImageView tv5         = findViewById(R.id.textView5);
        final ImageView tv6         = findViewById(R.id.textView6);
        tv5.setBackgroundColor(Color.parseColor("#00000000"));
        // tv6 starts highlighted to match bMan's initial false.
        tv6.setBackgroundColor(Color.parseColor("#668eb4f6"));
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only repaints when the choice actually changes. Tapping the already selected
                // view does nothing.
                if(bMan == false) {
                    tv5.setBackgroundColor(Color.parseColor("#668eb4f6"));
                    tv6.setBackgroundColor(Color.parseColor("#00000000"));
                    bMan = true;
                }

            }
        });

        tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the tv5 handler: it switches back to bMan false and moves the
                // highlight to tv6.
                if(bMan == true) {
                    tv5.setBackgroundColor(Color.parseColor("#00000000"));
                    tv6.setBackgroundColor(Color.parseColor("#668eb4f6"));
                    bMan = false;
                }

            }
        });

        // The four blood-type views map in order to nBloodType 0–3.
        final ImageView tv12         = findViewById(R.id.textView12);
        final ImageView tv13         = findViewById(R.id.textView13);
        final ImageView tv14         = findViewById(R.id.textView14);
        final ImageView tv15         = findViewById(R.id.textView15);

        // tv12 starts highlighted to match nBloodType's initial 0.
        tv12.setBackgroundColor(Color.parseColor("#668eb4f6"));
        tv13.setBackgroundColor(Color.parseColor("#00000000"));
        tv14.setBackgroundColor(Color.parseColor("#00000000"));
        tv15.setBackgroundColor(Color.parseColor("#00000000"));

        tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler clears all four backgrounds, highlights its own view and then
                // stores its index, so exactly one view stays highlighted.
                if(nBloodType != 0) {
                    tv12.setBackgroundColor(Color.parseColor("#668eb4f6"));
                    tv13.setBackgroundColor(Color.parseColor("#00000000"));
                    tv14.setBackgroundColor(Color.parseColor("#00000000"));
                    tv15.setBackgroundColor(Color.parseColor("#00000000"));

                    nBloodType  = 0;
                }

            }
        });

        tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects index 1, shown on tv13.
                if(nBloodType != 1) {
                    tv12.setBackgroundColor(Color.parseColor("#00000000"));
                    tv13.setBackgroundColor(Color.parseColor("#668eb4f6"));
                    tv14.setBackgroundColor(Color.parseColor("#00000000"));
                    tv15.setBackgroundColor(Color.parseColor("#00000000"));

                    nBloodType  = 1;
                }

            }
        });

        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects index 2, shown on tv14.
                if(nBloodType != 2) {
                    tv12.setBackgroundColor(Color.parseColor("#00000000"));
                    tv13.setBackgroundColor(Color.parseColor("#00000000"));
                    tv14.setBackgroundColor(Color.parseColor("#668eb4f6"));
                    tv15.setBackgroundColor(Color.parseColor("#00000000"));

                    nBloodType  = 2;
                }

            }
        });

        tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects index 3, shown on tv15.
                if(nBloodType != 3) {
                    tv12.setBackgroundColor(Color.parseColor("#00000000"));
                    tv13.setBackgroundColor(Color.parseColor("#00000000"));
                    tv14.setBackgroundColor(Color.parseColor("#00000000"));
                    tv15.setBackgroundColor(Color.parseColor("#668eb4f6"));

                    nBloodType  = 3;
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-restarting fade so that it no longer touches the destroyed activity's
        // image view.
        _backGalleryTimer.cancel();
        if(adMobView != null) {
            adMobView.destroy();
        }
    }

    public void onReceive(int nExecuteCode)
    {

    }

}
