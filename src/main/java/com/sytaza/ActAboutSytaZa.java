/*
 * Shows the about screen inside the shared BaseActivity frame: it inflates the about layout, shows
 * only the back control in the header, gives the details text the regular font, and slides out to
 * the right on back.
 */
package com.sytaza;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.common.SetFontsToApp;

public class ActAboutSytaZa extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is added as a child of linearContentLayout, the inherited container, so the
		// inherited header controls stay above it.
		ViewGroup.inflate(this, R.layout.act_about_selfie, linearContentLayout);
		
		
		txtHeader.setVisibility(View.VISIBLE);
		txtHeader.setText("About SytaZa");
		ivBack.setVisibility(View.VISIBLE);
		ivDone.setVisibility(View.GONE); 
		btnMenu.setVisibility(View.GONE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		SetFontsToApp   setFontsToApp = new SetFontsToApp();
		TextView tvAboutDetails = (TextView) findViewById(R.id.tvAboutDetails);
		setFontsToApp.setTextViewChatInReg(ActAboutSytaZa.this, tvAboutDetails);
		
		
	
	}
	
	/**
	 * The transition override comes after super.onBackPressed(), so the slide-left/slide-right
	 * animation is used for this exit.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}
}
