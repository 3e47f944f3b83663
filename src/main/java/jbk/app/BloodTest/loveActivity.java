/*
 * Screen where the user taps two images to pick a man's and a woman's blood type, each tap cycling
 * A, B, O, AB and back to A. The start button turns the pair into a result type from 1 to 16 and
 * opens loveResultActivity with it under the "TYPE" extra. A banner ad is loaded at the bottom,
 * and a CountDownTimer restarts itself so the background image fades in and out until onDestroy
 * cancels it.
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

public class loveActivity extends Activity {

	/**
	 * Kept in a field so onFinish can restart the same timer and onDestroy can cancel it.
	 */
	private CountDownTimer _backGalleryTimer = null;

	/**
	 * Both start at 0, the Blood_A index, which matches the A images set in onCreate.
	 */
	int manBlood_image_idx = 0;
	int girlBlood_image_idx = 0;

	private int MAX = 33;
	private AdView adMobView;

	/**
	 * Indexes that the click cycles below step through and the start button reads.
	 */
	private int Blood_A = 0;
	private int Blood_B = 1;
	private int Blood_O = 2;
	private int Blood_AB = 3;

	/**
	 * Shared by every tick of the background timer. The mode flips only in onFinish.
	 */
	int nBackAlpha = 255;
	int nBackMode = 0; // 0 darken, 1 lighten

	/**
	 * Adds a full-width, 50dp-high banner into the R.id.ad container and requests an ad.
	 */
	public void admobBannerAd() {

		final RelativeLayout rlparent = findViewById(R.id.ad);

		AdSize adSize = new AdSize( AdSize.FULL_WIDTH , 50 );

		adMobView = new AdView(this);
		adMobView.setAdSize(adSize);
		adMobView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		rlparent.addView(adMobView);

		AdRequest adRequestloading = new AdRequest.Builder().build();
		adMobView.loadAd(adRequestloading);

		// On a failed load the view is destroyed and the field nulled, so onDestroy does not
		// destroy it a second time.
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
		setContentView(R.layout.love);

		getWindow().setStatusBarColor(Color.parseColor("#ffffff"));

		backAnimation();

		admobBannerAd();

		final ImageView manBloodImage = findViewById(R.id.spinner1);
		manBloodImage.setImageResource(R.drawable.a);

		// Each tap moves one step in the cycle A to B to O to AB to A, updating the image and the
		// stored index together.
		manBloodImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (manBlood_image_idx == Blood_A) {
					manBloodImage.setImageResource(R.drawable.b);
					manBlood_image_idx = Blood_B;
				} else if (manBlood_image_idx == Blood_B) {
					manBloodImage.setImageResource(R.drawable.o);
					manBlood_image_idx = Blood_O;
				} else if (manBlood_image_idx == Blood_O) {
					manBloodImage.setImageResource(R.drawable.ab);

					manBlood_image_idx = Blood_AB;
				} else {
					manBloodImage.setImageResource(R.drawable.a);
					manBlood_image_idx = Blood_A;
				}
			}
			});

		final ImageView girlBloodImage = findViewById(R.id.spinner2);
		girlBloodImage.setImageResource(R.drawable.f_a);

		// Same cycle as the man's image, using the f_ drawables.
		girlBloodImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (girlBlood_image_idx == Blood_A) {
					girlBloodImage.setImageResource(R.drawable.f_b);
					girlBlood_image_idx = Blood_B;
				} else if (girlBlood_image_idx == Blood_B) {
					girlBloodImage.setImageResource(R.drawable.f_o);
					girlBlood_image_idx = Blood_O;
				} else if (girlBlood_image_idx == Blood_O) {
					girlBloodImage.setImageResource(R.drawable.f_ab);
					girlBlood_image_idx = Blood_AB;
				} else {
					girlBloodImage.setImageResource(R.drawable.f_a);
					girlBlood_image_idx = Blood_A;
				}
			}
		});

		Button btnStart = findViewById(R.id.button1);

		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stays 0 if no branch matches, and loveResultActivity finishes immediately on 0.
				// Each branch gives man index times 4 plus woman index plus 1. For example, man B
				// (1) and woman O (2) give 1*4+2+1 = 7.
				int nRatingType = 0;

				//-------------------------------------------------------------
				// 남자 혈액형 x 여자 혈액형 조합을 결과 type값 (1~16)으로 변환

				if ((manBlood_image_idx == Blood_A) && (girlBlood_image_idx == Blood_A))
				{
					nRatingType = 1;
				}
				else if ((manBlood_image_idx == Blood_A) && (girlBlood_image_idx == Blood_B))
				{
					nRatingType = 2;
				}
				else if ((manBlood_image_idx == Blood_A) && (girlBlood_image_idx == Blood_O))

				{
					nRatingType = 3;
				}
				else if ((manBlood_image_idx == Blood_A) && (girlBlood_image_idx == Blood_AB)) {
					nRatingType = 4;
				}
				else if ((manBlood_image_idx == Blood_B) && (girlBlood_image_idx == Blood_A)) {
					nRatingType = 5;
				}
				else if ((manBlood_image_idx == Blood_B) && (girlBlood_image_idx == Blood_B)) {
					nRatingType = 6;
				}
				else if ((manBlood_image_idx == Blood_B) && (girlBlood_image_idx == Blood_O)) {
					nRatingType = 7;
				}
				else if ((manBlood_image_idx == Blood_B) && (girlBlood_image_idx == Blood_AB)) {
					nRatingType = 8;
				}
				else if ((manBlood_image_idx == Blood_O) && (girlBlood_image_idx == Blood_A)) {
					nRatingType = 9;
				}
				else if ((manBlood_image_idx == Blood_O) && (girlBlood_image_idx == Blood_B)) {
					nRatingType = 10;
				}
				else if ((manBlood_image_idx == Blood_O) && (girlBlood_image_idx == Blood_O)) {
					nRatingType = 11;
				}
				else if ((manBlood_image_idx == Blood_O) && (girlBlood_image_idx == Blood_AB)){
					nRatingType = 12;
				}
				else if ((manBlood_image_idx == Blood_AB) && (girlBlood_image_idx == Blood_A)){
					nRatingType = 13;
				}
				else if ((manBlood_image_idx == Blood_AB) && (girlBlood_image_idx == Blood_B)){
					nRatingType = 14;
				}
				else if ((manBlood_image_idx == Blood_AB) && (girlBlood_image_idx == Blood_O)){
					nRatingType = 15;
				}
				else if ((manBlood_image_idx == Blood_AB) && (girlBlood_image_idx == Blood_AB)){
					nRatingType = 16;
				}


				// LoveResult Activity 떄리기위한 intent선언
				Intent intent = new Intent(loveActivity.this, loveResultActivity.class);
				// The "TYPE" key must match the getIntExtra call in loveResultActivity.
				intent.putExtra("TYPE", nRatingType); // 결과를 보여주기 위한 type값 putExtra configuration
				//-------------------------------------------------------------

				startActivity(intent);

				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

			}
		});
	}

	private void backAnimation() {

		final ImageView iv_aa = findViewById(R.id.imageView1);

		// Runs for 4000 ms with 60 ms ticks, about 66 ticks per run. At 5 alpha per tick, going
		// from 255 down to the clamp of 20 takes 47 ticks, and the alpha then holds at 20 until
		// onFinish reverses the direction.
		_backGalleryTimer = new CountDownTimer(4000, 60) {
			public void onTick(long millisUntilFinished) {

				if(nBackMode ==0)
					nBackAlpha -= 5;
				else
					nBackAlpha += 5;

				// Clamps keep the alpha within 20 to 255, so the image never fully disappears.
				if(nBackAlpha>255)
					nBackAlpha = 255;

				if(nBackAlpha<20)
					nBackAlpha = 20;

				iv_aa.setAlpha(nBackAlpha);

			}

			// Flips between darkening and lightening, then restarts the timer, so it loops until
			// onDestroy cancels it.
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
		// Stops the self-restarting timer. Without this, onFinish would keep restarting it after
		// the screen is gone.
		_backGalleryTimer.cancel();
		if(adMobView != null)
			adMobView.destroy();
	}

	public void onReceive(int index) {
	}
}
