/*
 * Shows a list of test categories loaded from BloodDataMgr, with a banner ad and a background
 * image that keeps fading out and in. Tapping a row starts simResultActivity and passes that row's
 * nId as the "QID" extra. The inner adapter reads the activity's dataList directly, so onCreate
 * loads the list before it attaches the adapter. The fade timer and the ad view are both created
 * in onCreate and released in onDestroy.
 */
package jbk.app.BloodTest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class simActivity extends Activity {

    /**
     * Set back to null when an ad fails to load, so later code checks it before use.
     */
    private AdView adMobView;

    /**
     * The timer restarts itself from onFinish, so it keeps running until onDestroy cancels it.
     */
    private CountDownTimer _backGalleryTimer = null;
    MyButtonListAdapter m_adapter_1 = null;

    ArrayList<CategoryData>    dataList    = null;

    private int                 MAX                   = 33;
    /**
     * Current alpha (0–255 scale) of the background image; onTick keeps it between 20 and 255.
     */
    int nBackAlpha  = 255;
    /**
     * 0 makes onTick lower the alpha and 1 makes it raise it; onFinish flips the value at the end
     * of each 4-second run.
     */
    int nBackMode = 0;

    public simActivity() {

    }

    /**
     * Builds a full-width ad view 50 dp high, puts it in the R.id.ad container and requests an ad.
     */
    public void admobBannerAd() {
        RelativeLayout rl = findViewById(R.id.ad);

        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 50);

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
            public void onAdFailedToLoad(LoadAdError adError) {
                // Destroying the view and clearing the field here means onDestroy skips a second
                // destroy for a view that never loaded.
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
        // Ticks come about every 60 ms for 4 s, roughly 66 ticks. At 5 alpha per tick, a fade from
        // 255 reaches the floor after 47 ticks (255 − 47×5 = 20), about 2.8 s. The alpha then
        // stays at 20 until the run ends.
        _backGalleryTimer = new CountDownTimer(4000, 60) {

            public void onTick(long millisUntilFinished) {
                if(nBackMode == 0)
                {
                    nBackAlpha -= 5;
                }else{
                    nBackAlpha += 5;
                }

                // The clamps stop the alpha from drifting past either end while the mode waits for
                // onFinish to flip.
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
                // Flipping the mode and restarting the same timer makes the fade loop, alternating
                // out and in, until onDestroy cancels it.
                if(nBackMode == 0 ) nBackMode = 1; else nBackMode = 0;

                _backGalleryTimer.start();
            }
        };
        _backGalleryTimer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sim);

        getWindow().setStatusBarColor (Color.parseColor("#ffffff"));

        admobBannerAd();

        backAnimation();

        BloodDataMgr mgr = new BloodDataMgr(this);
        // This must come before setAdapter, because the adapter's getCount dereferences dataList
        // as soon as it is attached.
        dataList = mgr.getCategoryData();

        ListView m_id_listview = findViewById(R.id.listView1);
        // A transparent cache hint lets the background image show through the list while it
        // scrolls.
        m_id_listview.setCacheColorHint(Color.parseColor("#00000000"));
        m_id_listview.setAdapter(m_adapter_1 = new MyButtonListAdapter(this));

         m_id_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	           @Override
	           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(simActivity.this, simResultActivity.class);
                    // The row position indexes dataList the same way getView does. A category
                    // whose nId is 0 makes simResultActivity finish at once, because it treats 0
                    // as a missing id.
                    intent.putExtra("QID", dataList.get(position).nId);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        	}
	        });


    }

    /**
     * Adapts the outer dataList to rows of R.layout.list_item, showing each category's des text.
     */
    public class MyButtonListAdapter extends BaseAdapter {
        Context maincon;
        LayoutInflater Inflater;

        public MyButtonListAdapter(Context c) {
            super();
            maincon = c;
            Inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return dataList.size();
        }

        /**
         * Returns null, so callers read items from dataList by position, as the click listener
         * does.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as it is, and only its text is replaced below.
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.list_item, parent, false);
            }

            CategoryData data = dataList.get(position);

            TextView  tv        = convertView.findViewById(R.id.textView1);
            tv.setText(data.des);

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling is needed because onFinish restarts the timer, which would otherwise keep
        // changing a view of a destroyed activity.
        _backGalleryTimer.cancel();
        if(adMobView != null) {
            adMobView.destroy();
        }
    }

    public void onReceive(int nExecuteCode)
    {

    }

}
