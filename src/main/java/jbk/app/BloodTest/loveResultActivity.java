/*
 * Shows the couple result for the "TYPE" extra sent by loveActivity. The type, from 1 to 16, is
 * decoded into a man's and a woman's blood type, and those types pick both the labels and the
 * images. The score and text come from BloodDataMgr.getLoveData. The share button sends them as
 * plain text through a chooser. The banner ad and the looping background fade work as in
 * loveActivity.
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

public class loveResultActivity extends Activity {

	private CountDownTimer _backGalleryTimer = null;

	private int mType = 0; // loveActivity에서 받은 type값을 적용. 결과값 표현을 위한 type값
	private LoveData mData = null; // BloodDataMgr에서 가져온 궁합 데이터

	private String manBloodType = null; // 남자 혈액형 타입 표식 변수 선언
	private String girlBloodType = null; // 여자 혈액형 타입 표식 변수 선언

	private int MAX = 33;

	int nBackAlpha = 255;
	int nBackMode = 0; // 0 darken, 1 lighten

	private AdView adMobView;

	public void admobBannerAd() {

		final RelativeLayout rlparent = findViewById(R.id.ad);

		AdSize adSize = new AdSize( AdSize.FULL_WIDTH , 50 );

		adMobView = new AdView(this);
		adMobView.setAdSize(adSize);
		adMobView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		rlparent.addView(adMobView);

		AdRequest adRequestloading = new AdRequest.Builder().build();
		adMobView.loadAd(adRequestloading);

		adMobView.setAdListener(new AdListener(){
			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
				if(adMobView != null){
					adMobView.destroy();
					adMobView = null;
				}
			}

			@Override
			public void onAdClicked() {}
			@Override
			public void onAdClosed() {}
			@Override
			public void onAdLoaded() {}
			@Override
			public void onAdOpened() {}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.love_result);

		getWindow().setStatusBarColor(Color.parseColor("#ffffff"));

		// Defaults to 0 when the extra is missing, which is caught by the check below.
		mType = getIntent().getIntExtra("TYPE", 0);

		// Runs before the 0 check. For type 0 both labels fall through to "AB", but the activity
		// finishes before they are used.
		setBloodType();

		// Leaves before the timer, ad and data lookup are set up, so _backGalleryTimer stays null
		// on this path.
		if (mType == 0) {
			finish();
			return;
		}

		backAnimation();

		admobBannerAd();

		ImageView imgBloodType1 = findViewById(R.id.imageView5);

		// 남자 혈액형별 이미지 선언
		if ((mType > 0) && (mType <= 4)) {
			imgBloodType1.setImageResource(R.drawable.a);
		} else if ((mType > 4) && (mType <= 8)) {
			imgBloodType1.setImageResource(R.drawable.b);
		} else if ((mType > 8) && (mType <= 12)) {
			imgBloodType1.setImageResource(R.drawable.o);
		} else {
			imgBloodType1.setImageResource(R.drawable.ab);
		}

		ImageView imgBloodType2 = findViewById(R.id.imageView6);

		//	여자 혈액형별 이미지 선언
		if ((mType == 1) || (mType == 5) || (mType == 9) || (mType == 13)) {
			imgBloodType2.setImageResource(R.drawable.f_a);
		} else if ((mType == 2) || (mType == 6) || (mType == 10) || (mType == 14)) {
			imgBloodType2.setImageResource(R.drawable.f_b);
		} else if ((mType == 3) || (mType == 7) || (mType == 11) || (mType == 15)) {
			imgBloodType2.setImageResource(R.drawable.f_o);
		} else {
			imgBloodType2.setImageResource(R.drawable.f_ab);
		}

		mData = new BloodDataMgr(this).getLoveData(mType);

		TextView txtScore = findViewById(R.id.TextView03);
		// Appending "" turns the int into text, because TextView.setText(int) would treat the
		// number as a string resource id.
		txtScore.setText(mData.nScore+"");

		TextView txtCont = findViewById(R.id.textView4);
		txtCont.setText(mData.sBody);

		Button btnShare = findViewById(R.id.button1);

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//----------------------------------------------------
				String storeLink = "\n\n[앱 다운로드]\nhttps://play.google.com/store/apps/details?id=jbk.app.BloodTest";
				String title = "<"+getString(R.string.app_name)+">";
				// The labels come from setBloodType, so they match the images chosen in onCreate.
				String result = "\n혈액형 궁합\n\n" + manBloodType + "(남자) ♡ " + girlBloodType + "(여자)\n\n커플 점수는 " + mData.nScore+"점.\n\n" + mData.sBody;
				String body = title+result+storeLink;

				// ACTION_SEND with text/plain lets any app that accepts shared text receive the
				// message, chosen through a system chooser.
				Intent msg = new Intent(Intent.ACTION_SEND);
				msg.addCategory(Intent.CATEGORY_DEFAULT);
				msg.setType("text/plain");
				msg.putExtra(Intent.EXTRA_TEXT, body);
				startActivity(Intent.createChooser(msg, "공유"));
				//----------------------------------------------------

			}
		});
	}

	/**
	 * Uses the same decoding rules as the image selection in onCreate. Both must change together
	 * if the type numbering changes.
	 */
	private void setBloodType()
	{

		if ((mType > 0) && (mType <= 4)) {
			manBloodType = "A";
		} else if ((mType > 4) && (mType <= 8)) {
			manBloodType = "B";
		} else if ((mType > 8) && (mType <= 12)) {
			manBloodType = "O";
		} else {
			manBloodType = "AB";
		}

		if ((mType == 1) || (mType == 5) || (mType == 9) || (mType == 13)) {
			girlBloodType = "A";
		} else if ((mType == 2) || (mType == 6) || (mType == 10) || (mType == 14)) {
			girlBloodType = "B";
		} else if ((mType == 3) || (mType == 7) || (mType == 11) || (mType == 15)) {
			girlBloodType = "O";
		} else {
			girlBloodType = "AB";
		}
	}

	private void backAnimation() {

		final ImageView iv_aa = findViewById(R.id.imageView2);

		// Same looping fade as loveActivity: alpha stays between 20 and 255 until onDestroy cancels
		// the timer.
		_backGalleryTimer = new CountDownTimer(4000, 60) {
			public void onTick(long millisUntilFinished) {

				if(nBackMode ==0)
					nBackAlpha -= 5;
				else
					nBackAlpha += 5;

				if(nBackAlpha>255)
					nBackAlpha = 255;

				if(nBackAlpha<20)
					nBackAlpha = 20;

				iv_aa.setAlpha(nBackAlpha);

			}

			public void onFinish() {

				if(nBackMode ==0)
					nBackMode = 1;
				else
					nBackMode = 0;

				_backGalleryTimer.start();
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the early finish for type 0, where backAnimation never runs.
		if(_backGalleryTimer != null)
			_backGalleryTimer.cancel();
		if(adMobView != null)
			adMobView.destroy();
	}

	public void onReceive(int index) {
	}
}
