/*
 * Shows the signed-in user's connections in a list, fetched once from the server when the screen
 * is created. onCreate inflates the layout into the base container, binds the list and the no-data
 * label, and calls ProcessConnection. Its callback either fills the list through ConnectionAdapter
 * or shows the label.
 */
package com.sytaza;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytaza.adapter.ConnectionAdapter;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.NudgeModel;
import com.sytaza.parser.NudgeParser;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ActConnections extends BaseActivity {

	ListView listConnections;
	/**
	 * Copy of the parsed result list that backs the adapter.
	 */
	ArrayList<NudgeModel> array_list;
	TextView tvNodataFound;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ViewGroup.inflate(this, R.layout.act_connections, linearContentLayout);
		txtHeader.setText("Connections");
		initControllers();
		ProcessConnection();
		ivBack.setVisibility(View.VISIBLE);
		btnMenu.setVisibility(View.GONE);
		ivDone.setVisibility(View.GONE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
	}

	private void initControllers() {
	    listConnections=(ListView)findViewById(R.id.listConnections);
	    tvNodataFound=(TextView)findViewById(R.id.tvNodataFound);
	    tvNodataFound.setText(getResources().getString(R.string.strNoRecordFound));
	    // Stays hidden until a reply shows that there is nothing to list.
	    tvNodataFound.setVisibility(View.GONE);
	}
	
	/**
	 * Sends a GET with the friend-list op and the stored userId, with a progress bar shown. A
	 * status of 0 shows the label with the server's own message. Otherwise a non-empty result
	 * fills the list, and an empty or missing result shows the label with the default no-record
	 * text. A null parse result leaves the screen unchanged.
	 */
	private void ProcessConnection()
	{
		final AsyncCall asyncCall = new AsyncCall(ActConnections.this);

		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_FRIEND_LIST);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActConnections.this) {

			@Override
			public void onResponseReceived(String response) {
				try {
					Gson gson = new Gson();
					NudgeParser response1 = gson.fromJson(response, NudgeParser.class);
					if (response1 != null) {
						if(response1.strStatus!=null && response1.strStatus.equalsIgnoreCase("0"))
				        {
				            tvNodataFound.setVisibility(View.VISIBLE);
				            tvNodataFound.setText(response1.message);
				        }
						else
						{
							if (response1.result != null && response1.result.size() > 0) {
								array_list = new ArrayList<NudgeModel>(response1.result);
								listConnections.setAdapter(new ConnectionAdapter(ActConnections.this, array_list));
					            tvNodataFound.setVisibility(View.GONE);
							} else {
								tvNodataFound.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					App.popup.showExceptionDialog(ActConnections.this,"Error", ex);
				}
			}

			@Override
			public void onErrorReceived(String error) {
				// On a network error the app only shows a toast; the no-data label stays hidden
				// and the list stays empty.
				Toast.makeText(ActConnections.this, error, Toast.LENGTH_LONG).show();
			}
		});
		asyncCall.execute();
	}
	
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

}
