package com.sytaza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytaza.httpparser.AsyncCall;

/**
 * Screen with the common header (back, title, done, menu); subclasses inflate their content
 * into linearContentLayout.
 */
public class BaseActivity extends Activity {

	protected App app;
	protected AsyncCall asyncCall;
	protected Intent intent;

	protected TextView txtHeader;
	protected ImageView ivBack, ivDone, btnMenu;
	protected LinearLayout linearContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_base);
		app = (App) getApplication();
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivDone = (ImageView) findViewById(R.id.ivDone);
		btnMenu = (ImageView) findViewById(R.id.btnMenu);
		linearContentLayout = (LinearLayout) findViewById(R.id.linearContentLayout);
	}

	// hides the header's action buttons, leaving the title and back arrow
	public void setHeaderhidden() {
		ivDone.setVisibility(View.GONE);
		btnMenu.setVisibility(View.GONE);
	}
}
