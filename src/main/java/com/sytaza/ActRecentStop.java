/*
 * Shows the signed-in user's recent stops in a list inside the layout supplied by BaseActivity.
 * onCreate sets up the header and views, then calls ProcessMylocation. That method sends a GET
 * request with the stored user id, and its callback parses the reply with Gson to either fill the
 * list or show the no-data text. After a network error it sends the request again until the shared
 * mLoaging counter reaches three, and then the error is shown as a toast.
 */
package com.sytaza;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytaza.adapter.RecentLocationAdapter;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.TodayLocationModel;
import com.sytaza.parser.TodayLocationParser;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ActRecentStop extends BaseActivity {
	
	ListView lvRecentLocation;
	TextView tvNodataFound;
	/**
	 * Number of failed requests so far. Nothing resets it, so the retry limit covers the
	 * activity's whole lifetime.
	 */
	private int mLoaging = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.act_recent_stop, linearContentLayout);
		try {
			txtHeader.setText("Recent stops");
			btnMenu.setVisibility(View.GONE);
			ivDone.setVisibility(View.GONE);
			
			ivBack.setVisibility(View.VISIBLE);
			
			
			ivBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			lvRecentLocation = (ListView)findViewById(R.id.lvRecentLocation);
			tvNodataFound = (TextView)findViewById(R.id.tvNodataFound);
			// Stays hidden until the reply shows there is nothing to list. This text is the
			// default when the server sends no message.
			tvNodataFound.setText(getResources().getString(R.string.strNoPlaceFound));
			tvNodataFound.setVisibility(View.GONE);
			
			ProcessMylocation();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ProcessMylocation() {
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_MY_LOCATION);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String result) {
				try {
					Gson gson = new Gson();
					TodayLocationParser response = gson.fromJson(result,TodayLocationParser.class);
					// A null parse, which Gson returns for an empty body, leaves the screen as it
					// was.
					if (response != null) {
						// A status of "0" with a non-empty message is taken as the server's own
						// no-data answer, and its message replaces the default text.
						if (response.message != null && response.message.length() > 0 && response.strStatus != null 
								&& response.strStatus.equalsIgnoreCase("0")) {
							tvNodataFound.setVisibility(View.VISIBLE);
							tvNodataFound.setText(response.message);
						} else if (response.result != null && response.result.size() > 0) {
							tvNodataFound.setVisibility(View.GONE);
							ArrayList<TodayLocationModel> arrayPlace = new ArrayList<>(response.result); 
							RecentLocationAdapter adapter = new RecentLocationAdapter(ActRecentStop.this, arrayPlace);
							lvRecentLocation.setAdapter(adapter);
						} else {
							// The reply has no such message and no rows, so the default no-place
							// text from onCreate is shown.
							tvNodataFound.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					App.popup.showExceptionDialog(ActRecentStop.this, "Error", ex);
				}
			}

			@Override
			public void onErrorReceived(String errorMessage) {
				// Trace: the first error makes the count 1 and retries, and the second makes it 2
				// and retries. The third makes it 3 and shows the toast, so at most three requests
				// are sent.
				mLoaging++;
				if(mLoaging < 3) {
					System.out.println("==mLoaging profile==="+mLoaging);
					ProcessMylocation();
				} else {
					Toast.makeText(ActRecentStop.this, errorMessage, Toast.LENGTH_LONG).show();
				}
			}
		});
		asyncCall.execute();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super, so the slide animation replaces the default exit transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		this.finish();
	}
}
