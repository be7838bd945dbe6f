/*
 * Instructions screen that uses interstitialOrder row 1; its OK button shows a preloaded
 * interstitial if one is loaded, and otherwise, or once that ad is closed, opens MainActivity and
 * finishes.
 */
package com.pelvalix.mirroring.pro.tv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvalix.mirroring.pro.tv.entity.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class UseActivity extends InterstitialActivity {

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initActivity makes the super.onCreate call, which is why the missing-call lint check is
		// suppressed; row 1 falls back to row 0 when only one row exists.
		super.initActivity(savedInstanceState, R.layout.instructions_activity, 1);
		setContentView(R.layout.instructions_activity);
		
        Button okButton = findViewById(R.id.buttonOK);
        okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(hasLoadedInterstitial()){
					showLoadedInterstitial();
				}else{
					goToMain();
				}
			}
		});
	}
	
	@Override
	public void onAdClosed(Interstitial interstitial){
		super.onAdClosed(interstitial);
		// The closed entry is loaded again before leaving.
		loadInterstitial(interstitial);
		goToMain();
	}
	
	public void goToMain(){
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
}
