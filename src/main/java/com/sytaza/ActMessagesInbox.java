/*
 * Shows the signed-in user's received messages as a list. Each onResume fetches the inbox with op
 * App.METHOD_INBOX_MSGLIST and the uid held in shared preferences, parses it with Gson into
 * MessageParser, then fills the ListView through MessageAdapter or shows the server's message in
 * the no-data text. Tapping a row opens ActConvoMessage for that row's user. The response handler
 * and the row click listener share arrayMessage, the list the adapter shows.
 */
package com.sytaza;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytaza.adapter.MessageAdapter;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.MessageModel;
import com.sytaza.parser.MessageParser;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ActMessagesInbox extends BaseActivity {
	ListView listConnections;
	TextView tvNodataFound;
	AsyncCall asyncCall;
	String from = null;
	/**
	 * Replaced by a fresh copy of the parsed list on each successful load; the click listener
	 * indexes it by row position, so it must match the adapter's rows.
	 */
	ArrayList<MessageModel> arrayMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.act_message_inbox, linearContentLayout);
		
		txtHeader.setText("Messages");
		ivBack.setVisibility(View.VISIBLE);
		ivDone.setVisibility(View.GONE);
		btnMenu.setVisibility(View.GONE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getIntentValues();
		// Must run before any load, since the response handler writes to the views bound here;
		// onResume, which starts the load, comes after onCreate.
		initControllers();
		listConnections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int pos, long arg3) {
				Intent intent = new Intent(ActMessagesInbox.this, ActConvoMessage.class);
				// pos indexes arrayMessage, which holds the same rows the current adapter was
				// built from.
				intent.putExtra("tuid", arrayMessage.get(pos).userId);
				intent.putExtra("user_img", arrayMessage.get(pos).photo);
				intent.putExtra("user_name", arrayMessage.get(pos).userName);
				intent.putExtra("user_age", arrayMessage.get(pos).age);
				intent.putExtra("user_gender", arrayMessage.get(pos).gender);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	

	private void getIntentValues() {
		from = getIntent().getStringExtra("from");
	}

	@Override
	protected void onResume() {
		// Reloading on each resume, the first one included, refreshes the list after returning
		// from a conversation.
		asynInboxMessageParser();
		super.onResume();
	}
	
	/**
	 * This call is used to get all message received....!!!!!
	 */
	private void asynInboxMessageParser() {
		asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_INBOX_MSGLIST);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				try {
					Gson gson = new Gson();
					MessageParser responseMessage = gson.fromJson(response, MessageParser.class);
					// Any status other than "1" shows the server message in place of the list, and
					// rows from an earlier load are cleared.
					if (responseMessage.strStatus.equalsIgnoreCase("1")) {
						// Status "1" with a null list leaves the previous adapter and no-data text
						// as they were.
						if (responseMessage.arrayMessage != null) {
							tvNodataFound.setVisibility(View.GONE);
							arrayMessage = new ArrayList<MessageModel>(responseMessage.arrayMessage);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									listConnections.setAdapter(new MessageAdapter(ActMessagesInbox.this, arrayMessage));
								}
							});
						}

					} else {
						listConnections.setAdapter(null);
						tvNodataFound.setVisibility(View.VISIBLE);
						tvNodataFound.setText(responseMessage.message);
						Log.e("Kinetic", responseMessage.message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorReceived(String error) {
				Toast.makeText(ActMessagesInbox.this, error, Toast.LENGTH_LONG).show();
			}
		});

		asyncCall.execute();
	}

	private void initControllers() {
		listConnections = (ListView) findViewById(R.id.listConnections);
		tvNodataFound = (TextView) findViewById(R.id.tvNodataFound);
		tvNodataFound.setText(getResources().getString(R.string.strNoRecordFound));
		tvNodataFound.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity by default, and the reverse slide animation is
		// set right after.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left,	R.anim.slide_out_right);
		finish();
	}
}
