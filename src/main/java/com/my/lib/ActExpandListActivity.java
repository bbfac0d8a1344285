/*
 * Fills a ListView with 50 CrossedPathModel rows made in a loop, each holding an id, a type, an
 * image link, text, and expanded and collapsed heights. The list, the ListView and the adapter are
 * shared with an Aelv. Row clicks call its toggle, and its end-of-animation callback restyles that
 * row from the model's open state.
 */
package com.my.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sytaza.R;

import java.util.ArrayList;

public class ActExpandListActivity extends Activity {

	ListView lvCrossPath;
	ArrayList<CrossedPathModel> arrListCrossedPath;
	/**
	 * Holds the launching intent's "from" extra, and stays null when that extra is missing.
	 */
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cross_path);

		try {
			Intent intent = getIntent();
			if (intent.getStringExtra("from")!=null ) {
				from = intent.getStringExtra("from");
				System.out.println("==from==" + from);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		lvCrossPath = (ListView) findViewById(R.id.lvCrossPath);
		lvCrossPath.setVisibility(View.VISIBLE);

		arrListCrossedPath = new ArrayList<CrossedPathModel>();

		// getDimension returns pixels as a float, and the cast drops the fraction. Each model
		// receives both heights through setUp.
		int expandedHeight =  (int) getResources().getDimension(R.dimen.dCPathListExpand);
		int collapsedHeight =  (int) getResources().getDimension(R.dimen.dCPathListColsPand);
		for (int i = 0; i < 50; i++) {
			CrossedPathModel crossedPathModel = new CrossedPathModel();
			crossedPathModel.userId = ""+i;
			// Even ids get type "0". Odd multiples of 3 get "2": for example, 9 is odd and 9 % 3
			// == 0. Other odd ids, such as 5, get "1".
			if (i%2==0) {
				crossedPathModel.reqType ="0";
				crossedPathModel.userImage = "https://d13yacurqjgara.cloudfront.net/users/22437/screenshots/711122/round-profile.png";
			}else if (i%3==0){
				crossedPathModel.reqType ="2";
				crossedPathModel.userImage = "http://portfolio.example/wp-content/uploads/2014/06/profile-web-round-ww.png";
			}else if (i%4==0){
				crossedPathModel.reqType ="0";
				crossedPathModel.userImage = "http://portfolio.example/wp-content/uploads/2014/06/profile-web-round-ww.png";
			}else {
				crossedPathModel.reqType ="1";
				crossedPathModel.userImage = "http://images.clipartpanda.com/round-clipart-11954426561357627999artist_Simple_round_sign.svg.med.png";
			}
			crossedPathModel.setUp(expandedHeight, collapsedHeight, false);

			crossedPathModel.userName = "User"+i+" Lorem ipsum dolor sit amet, consectetur adipisicing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.Lorem ipsum dolor sit amet, consectetur adipisicing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.Lorem ipsum dolor sit amet, consectetur adipisicing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.@@@@@@";
			// The concatenation gives text like "Male,27Years" for i = 7 and "Male,212Years" for i
			// = 12.
			crossedPathModel.userDetails = ""+"Male,"+2+""+i+"Years";
			arrListCrossedPath.add(crossedPathModel);
		}

		// The adapter must exist before the Aelv is built, because the Aelv takes it as an
		// argument.
		final CrossedPathAdapter crossedPathAdapter = new CrossedPathAdapter(ActExpandListActivity.this,
				R.layout.adapter_cross_path_item, arrListCrossedPath);
		lvCrossPath.setAdapter(crossedPathAdapter);

        final Aelv aelv = new Aelv(true,200, arrListCrossedPath, lvCrossPath, crossedPathAdapter, new AelvCustomAction() {

            @Override
            public void onEndAnimation(int position) {
				// Runs after a row's toggle animation. An open row gets ic_launcher and the d10
				// margin, and a closed row gets notification and the d0 margin.
				arrListCrossedPath.get(position).setDrawable(arrListCrossedPath.get(position).isOpen() ? R.drawable.ic_launcher: R.drawable.notification);
				int dFullExpandMagin = (int) getResources().getDimension(R.dimen.d10);
				int dzeroMagin = (int) getResources().getDimension(R.dimen.d0);
				arrListCrossedPath.get(position).setMargin(arrListCrossedPath.get(position).isOpen() ? dFullExpandMagin : dzeroMagin);
            }
        });

		lvCrossPath.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
									long id) {
				// Each click passes the row view and its position to aelv.toggle. The variable is
				// declared final so this inner class can reach it.
				aelv.toggle(v, position);
			}
		});

	}
}
