/*
 * Shows places near the device so the user can check in at one. checkLocationAvailble picks a
 * latitude and longitude from the App. ProcessMylocation then loads today's check-ins from the app
 * server, and only after that reply does processlist query the places search, widening the radius
 * until enough results come back. processListResponse drops places already checked in today and
 * fills two adapters: the expandable one, which holds the search filter, and the one for
 * lvCrossPath, the list the user sees. A successful check-in reloads today's places, which repeats
 * the search.
 */
package com.my.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.SetFontsToApp;
import com.app.common.SystemBarTintManager;
import com.app.common.XExpListView;
import com.sytaza.App;
import com.sytaza.BaseActivity;
import com.sytaza.R;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.GooglePlaceModel;
import com.sytaza.model.TodayLocationModel;
import com.sytaza.parser.GooglePlacesResponse;
import com.sytaza.parser.TodayLocationParser;
import com.sytaza.utils.CustomProgressDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Handles its own view clicks (the search icon and retry) and the pull-to-refresh callbacks of the
 * expandable list.
 */
public class ActNewCheckIn extends BaseActivity implements View.OnClickListener,XExpListView.IXListViewListener{

	private App app;
	
	private LinearLayout llSeachPlaces;
	private CustomProgressDialog dialog;
	private TextView tvNodataFound;
	private ListView lvCrossPath;
	/**
	 * Current places; replaced by each accepted search and by the result of a text search, and
	 * used by lvCrossPath's adapter.
	 */
	private ArrayList<GooglePlaceModel> listdata;
	private CheckInAdapter checkInAdapter;
	/**
	 * Search centre as decimal strings; processlist receives them joined as "lat,lng".
	 */
	private String lat;
	private String lng;
	private SystemBarTintManager mTintManager;
	private Button btnRetry;
	private EditText etSearchPlaces;
	private ImageView ivSearch;
	private String checkinLocName;
	private XExpListView expandableListView;
	boolean isRefresh = false;
	/**
	 * Set when the user is sent to location settings, so onResume knows to restart GPS and look
	 * for a fix again.
	 */
	boolean isCallForGps = false;
	private Handler mHandler;
	/**
	 * Places the user already checked in at today, from the server; their place_id values are
	 * removed from search results.
	 */
	private ArrayList<TodayLocationModel> arrayMyPlace ;
	/**
	 * Check-ins made today; starts from the server's count and rises by one per successful
	 * check-in, against a daily limit of 10.
	 */
	private int checkinCount;
	/**
	 * Minimum number of places a search must return before it is accepted.
	 */
	private int mLocationCount = 20;
	/**
	 * Radius sent with the places request; starts at 10 and grows by 10 each time a result is too
	 * short.
	 */
	private int intRadius = 10;
	private String radius;
	
	// Place types requested from the places search around the user's latitude and longitude.
	private String types = "airport|amusement_park|art_gallery|bakery|bar|bowling_alley|cafe|casino|food|gym|liquor_store|lodging|movie_theater|night_club|park|restaurant|shopping_mall|spa|stadium|university";
	
	// 11111 means no group is selected
	int grpPosSelect=11111;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		
		// Inflates the screen layout into linearContentLayout, so the base activity's header stays
		// around it.
		ViewGroup.inflate(this, R.layout.act_check_in, linearContentLayout);
		
		 app = (App) getApplication();
		 
		 // A failure to start GPS is only logged; the screen still falls back to whatever location
		 // the App already holds.
		 try
		 {
			 app.gpsManager.start();
		}catch (Exception e) {
			e.printStackTrace();
		}
		 
		 txtHeader.setText("Check In");
		 btnMenu.setVisibility(View.GONE);
		 ivDone.setVisibility(View.GONE);
		 ivBack.setVisibility(View.VISIBLE);
		 
		// Views must be found before listeners are attached and before checkLocationAvailble,
		// whose callbacks change their visibility.
		initControllers();
		setListeners();
		checkLocationAvailble();
		
		ivBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Both clicks land in onClick below, which switches on the view id.
	 */
	private void setListeners() {
		btnRetry.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
	}


	private void initControllers() {
		dialog = new CustomProgressDialog(this);
		llSeachPlaces= (LinearLayout) findViewById(R.id.llSeachPlaces);
		
		expandableListView = (XExpListView) findViewById(R.id.expandableListView);
		lvCrossPath = (ListView) findViewById(R.id.lvCrossPath);    
		tvNodataFound = (TextView) findViewById(R.id.tvNodataFound);
		btnRetry = (Button) findViewById(R.id.btnRetry);
		etSearchPlaces = (EditText) findViewById(R.id.etSearchPlaces);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		
		SetFontsToApp setFontsToApp = new SetFontsToApp();
		setFontsToApp.setTextViewChatInReg(this, tvNodataFound);
		setFontsToApp.setButtonChatInReg(this, btnRetry);
		setFontsToApp.setEditTextChatInLight(this, etSearchPlaces);
		
		btnRetry.setVisibility(View.GONE);
		
		// lvCrossPath is what the user sees; the expandable list is kept hidden here and in every
		// request callback.
		lvCrossPath.setVisibility(View.VISIBLE);
		expandableListView.setVisibility(View.GONE);
		
		// Pull-to-refresh and load-more only reach onRefresh and onLoadMore, which just stop the
		// indicators.
		expandableListView.setXListViewListener(this);
		expandableListView.setPullRefreshEnable(true);
		expandableListView.setPullLoadEnable(true);
		mHandler = new Handler();
	}
	
	/**
	 * Device location is preferred over network location, and a latitude of exactly 0 counts as no
	 * fix. If neither source has one, the user is offered the location settings.
	 */
	private void checkLocationAvailble() {
		
		if (app.deviceLocation != null && app.deviceLocation.getLatitude() != 0)
		{
			app.currentLat = app.deviceLocation.getLatitude();
			app.currentLon = app.deviceLocation.getLongitude();
			
			lat = app.currentLat+"";
			lng  = app.currentLon+"";

		}
		else if (app.networkLocation != null && app.networkLocation.getLatitude() != 0) 
		{
			app.currentLat = app.networkLocation.getLatitude();
			app.currentLon = app.networkLocation.getLongitude();
			
			lat = app.currentLat+"";
			lng  = app.currentLon+"";
						
		}
		else
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		 
	        // Setting Dialog Title
	        alertDialog.setTitle("GPS setting");
	 
	        // Setting Dialog Message
	        alertDialog.setMessage("You have not allowed SytaZa the ability to see your location,therefore we can't show places close by."
	        		+ "To update your settings, press on Yes.");
	 
	        // On pressing Yes: open the location settings
	        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,int which) {
	            	dialog.dismiss();
	            	// On return, onResume sees isCallForGps and retries the location check.
	            	Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	            	startActivity(intent);
	            	isCallForGps = true;
	            }
	        });
	 
	        // on pressing No
	        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            dialog.cancel();
	            }
	        });
	        // Showing Alert Message
	        alertDialog.show();
		}
		
		// If neither source had a fix, currentLat and currentLon keep whatever the App held
		// before. The fetch runs only when both are non-zero, and searches there.
		if (app.currentLat != 0D && app.currentLon != 0D)
		{
			lat = app.currentLat+"";
			lng  = app.currentLon+"";
			ProcessMylocation();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Only a return from the settings screen opened by the GPS dialog triggers a new location
		// check, so ordinary resumes don't repeat the search.
		if (isCallForGps)
		{
			isCallForGps = false;
			app.gpsManager.start();
			checkLocationAvailble();
		}
	}
	
	/**
	 * Sends one places search around location, given as "lat,lng", with the current intRadius. The
	 * dialog shown here is dismissed in processListResponse or on error. Each call replaces
	 * asyncCall, so only the latest request is referenced.
	 */
	private void processlist(final boolean isShowProgressBar,final String location)
	{
		dialog.show();
		
		asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_PLACES);
		asyncCall.addParam("location", location);
		asyncCall.addParam("types", types);
		// radius is rebuilt from intRadius on every call, so a retry after processListResponse
		// raises intRadius sends the wider value.
		radius = String.valueOf(intRadius);
		asyncCall.addParam("radius", radius);
		asyncCall.addParam("sensor", "false");
		asyncCall.addParam("key", getResources().getString(R.string.strGoogleMapKey));
		asyncCall.showProgressBar(isShowProgressBar);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {			
			@Override
			public void onResponseReceived(String result) {
				// The response handler runs first; lvCrossPath is then made visible whether or not
				// the results were accepted.
				processListResponse(result,location);
				btnRetry.setVisibility(View.GONE);
				
				lvCrossPath.setVisibility(View.VISIBLE);
				expandableListView.setVisibility(View.GONE);
			}
			@Override
			public void onErrorReceived(String error) {
				// On failure the retry button is the way back; it reruns checkLocationAvailble.
				dialog.dismiss();
				btnRetry.setVisibility(View.VISIBLE);
				expandableListView.setVisibility(View.GONE);
			}
		});
		asyncCall.execute();
	}
	/**
	 * Parses the places reply. A strSucess of "0" with a non-empty message only closes the
	 * progress dialog. Otherwise a non-null list is either accepted or triggers a wider search.
	 */
	protected void processListResponse(String result,final String location) {
		try
		{		
			Gson gson = new Gson();
			GooglePlacesResponse response = gson.fromJson(result, GooglePlacesResponse.class);
			if(response != null && response.strSucess!=null && response.strSucess.equalsIgnoreCase("0") && response.message.length()> 0)
	    	{
				dialog.dismiss();
	    	}else 
	    	{
	    		if (response != null && response.list!= null)
	    		{
	    			
	    			// Results are used only when there are at least mLocationCount (20) of them.
	    			// Fewer sends the same search again with intRadius 10 higher, so the radius
	    			// goes 10, 20, 30 metres and so on until the count is reached or the radius is
	    			// 50000, the largest Places allows.
	    			if ((response.list != null && response.list.size() > 0 && response.list.size() >= mLocationCount) || intRadius >= 50000)
			    	{
	    				// Copies the list so the removals below leave response.list untouched.
	    				listdata = new ArrayList<GooglePlaceModel>(response.list);
	    			
			    				// Removes places whose id equals a place_id the user checked in at
			    				// today, so they are not offered again.
			    				if (arrayMyPlace!=null && arrayMyPlace.size()>0) {
			    					for (int i = 0; i < arrayMyPlace.size(); i++) {
			    						for (int j = 0; j < listdata.size(); j++) {
			    							if (listdata.get(j) != null && listdata.get(j).id.equals(arrayMyPlace.get(i).place_id)) {
			    								listdata.remove(j);
			    							}
										}
			    					}
	    				}
			    		
			        	dialog.dismiss();
			        	// A new adapter is built on every accepted search; it keeps listdata as
			        	// the full list that searchPlaces filters from.
			        	checkInAdapter = new CheckInAdapter(this,listdata);
			        	expandableListView.setAdapter(checkInAdapter);
			        	// Rebuilds lvCrossPath from the same listdata, which is what the user
			        	// sees.
			        	setExpanHeightList();
			        	
			        	// An empty result, for example when every place found was already checked
			        	// in, shows the no-data text and retry.
			        	if (checkInAdapter.getGroupCount() == 0 || checkInAdapter.getGroupCount() <= 0)
			        	{
				        	tvNodataFound.setVisibility(View.VISIBLE);
				        	btnRetry.setVisibility(View.VISIBLE);
			        	}
			        	else
			        	{
			        		tvNodataFound.setVisibility(View.GONE);
			        		btnRetry.setVisibility(View.GONE);
			        	}
			        	try 
						{
							// Keeps at most one group open. Expanding a group records it in
							// grpPosSelect and collapses every other index, and the redraw lets
							// getGroupView unwrap the name and address of the open group.
							expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
							@Override
							public void onGroupExpand(int groupPosition)
							{
								try 
								{
									for (int i = 0; i < listdata.size(); i++)
									{
									if (i == groupPosition) 
									{
										grpPosSelect = groupPosition;
										runOnUiThread(new Runnable() {
											public void run() {
												checkInAdapter.notifyDataSetChanged();
											}
										
									});
										
									}else {
										expandableListView.collapseGroup(i);
									}
								   }
							   } 
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
							
							@Override
							public void onGroupCollapse(int groupPosition) {
								// Only collapsing the recorded group clears the selection;
								// collapses the expand listener makes on other groups leave it
								// alone.
								if (groupPosition == grpPosSelect) {
									grpPosSelect = 11111;
									runOnUiThread(new Runnable() {
										public void run() {
											checkInAdapter.notifyDataSetChanged();
										}							
								});
								}
							}
						});
					} 
						catch (Exception e) {
							e.printStackTrace();
							}
						
						if (isRefresh)
			        	{
							isRefresh = false;  
			        	}
			        	
			    	}else
			    	{
			    		// Too few places found: widen the search radius and search again
			    		intRadius = intRadius+10;
			    		// For example, 12 places at radius 30 make intRadius 40, and processlist
			    		// shows the dialog again and resends without its own progress bar.
			    		processlist(false,location);
				}
	    		}
	    	}
		}catch(Exception e)
		{
			// Any parse or list error shows retry, which starts again from the location check.
			Log.e("SytaZa", e.toString());
			dialog.dismiss();
			btnRetry.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Builds a MapAdapter for lvCrossPath over listdata and attaches an Aelv, whose toggle is
	 * called with the tapped row and its position. Runs after each accepted search and each text
	 * search, replacing both.
	 */
	private void setExpanHeightList() {
	
         MapAdapter crossedPathAdapter = new MapAdapter(this, R.layout.adapter_new_checkin, listdata);
         lvCrossPath.setAdapter(crossedPathAdapter);
         final Aelv aelv = new Aelv(true, 200, listdata, lvCrossPath, crossedPathAdapter, new AelvCustomAction() {
			@Override
			public void onEndAnimation(int position) {
			}
		});
         lvCrossPath.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				aelv.toggle(view, position);
			}
		});
		
	}
	

	/**
	 * Expandable adapter with one group per place and a single child row holding the CheckIn
	 * action. arrListCheckInPlaces is what is displayed; arrListFilterCheckInPlaces keeps the full
	 * list that searches run against.
	 */
	private  class CheckInAdapter extends BaseExpandableListAdapter{
		
    	private LayoutInflater mInflater;
    	private ArrayList<GooglePlaceModel> arrListCheckInPlaces,arrListFilterCheckInPlaces;
    	Context context;
    	SetFontsToApp setFontsToApp;
    	public CheckInAdapter(Context act,ArrayList<GooglePlaceModel> arrListCheckInPlaces )
    	{
    		mInflater = LayoutInflater.from(act);
    		this.arrListCheckInPlaces = arrListCheckInPlaces;
    		// Both fields start as the same list. searchPlaces later gives arrListCheckInPlaces a
    		// new list, so the full list survives repeated searches.
    		this.arrListFilterCheckInPlaces = arrListCheckInPlaces;
    		context = act;
      		// Also sets the activity's app field from the application context.
      		app = (App) context.getApplicationContext();
      		setFontsToApp = new SetFontsToApp();
    	}

		@Override
		public int getGroupCount() {
			return arrListCheckInPlaces.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every place has exactly one child: the CheckIn row.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return arrListCheckInPlaces.size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return 1;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return arrListCheckInPlaces.size();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		/**
		 * Case-insensitive substring match on name or vicinity. A null name or vicinity does not
		 * match.
		 */
		public void searchPlaces(String strSearchPlaces)
		{

	        // Each search filters the full list, not the previous result, so narrowing and then
	        // widening a query works. For example, "caf" matches a name "Blue Cafe" or a vicinity
	        // "Cafe Street".
	        String s = strSearchPlaces.toString().toLowerCase();
			System.out.println("=Search filter="+ s);
	        arrListCheckInPlaces = new ArrayList<GooglePlaceModel>();
	        arrListCheckInPlaces.clear();
	        for (GooglePlaceModel wp : arrListFilterCheckInPlaces) 
	        {
	        	if (wp.name!=null && wp.name.toString().toLowerCase().contains(s)||
	        			wp.vicinity!=null && wp.vicinity.toString().toLowerCase().contains(s))
	        	{
		        	System.out.println("=Contain unm true--=");
	        		arrListCheckInPlaces.add(wp);
	        	}
			  }
	        
	        notifyDataSetChanged();		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) 
		{
		
			// Reused rows keep their old state, so every text and the single-line mode are set on
			// each call, not only on inflation.
			final GooglePlaceModel obj = arrListCheckInPlaces.get(groupPosition);
			if (convertView == null)
			{
				LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.adapter_exlist_title, null);
			}

			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		    TextView tvBgTitle = (TextView) convertView.findViewById(R.id.tvBgTitle);
		    TextView tvAddr = (TextView) convertView.findViewById(R.id.tvAddr);
		    ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);

		   // Only the open group shows its name and address on several lines; the others are cut
		   // to one line.
		   if (grpPosSelect == groupPosition) {
			   tvAddr.setSingleLine(false);
			   tvName.setSingleLine(false);
			   System.out.println("=Single lite flase=");

			} else {
				System.out.println("=Single lite true=");
				tvAddr.setSingleLine(true);
				   tvName.setSingleLine(true);
			   }
		   setFontsToApp.setTextViewChatInReg(context, tvName);
		   setFontsToApp.setTextViewChatInReg(context, tvBgTitle);
		   setFontsToApp.setTextViewChatInLight(context, tvAddr);
		   
			  // A null or empty name clears the text rather than leaving the value from a reused
			  // row.
			  if (obj.name!=null && obj.name.length()>0)
			  {
				  tvName.setText(obj.name);
			  }
			  else
			  {
				  tvName.setText("");
			  }
			  
			  if (obj.name!=null && obj.name.length()>0)
			  {
				  tvBgTitle.setText(obj.name);
			  }
			  else
			  {
				  tvBgTitle.setText("");
			  }
			  if (obj.vicinity!=null && obj.vicinity.length()>0)
			  {
				  tvAddr.setText(obj.vicinity);
			  }
			  else
			  {
				  tvAddr.setText("");
			  }
		   
		   return convertView;

		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View child, ViewGroup parent) {
			
			if (child == null) 
			{
				LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				child = infalInflater.inflate(R.layout.ex_sub_title_common, null);
			}
			View vColor = child.findViewById(R.id.vColor);
			TextView tvSend = (TextView) child.findViewById(R.id.tvSend);
			TextView tvMore = (TextView) child.findViewById(R.id.tvMore);
			// The shared sub-row layout is trimmed down to the send text alone.
			tvMore.setVisibility(View.GONE);
			vColor.setVisibility(View.GONE);
			tvSend.setText("  CheckIn");
			
			setFontsToApp.setTextViewChatInReg(context, tvSend);
			
			// Tapping CheckIn records the place name for the success message, then sends the
			// check-in for that group's place.
			tvSend.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
				       // Looked up in the displayed list by the group position captured when the
				       // row was bound.
				       final GooglePlaceModel obj = arrListCheckInPlaces.get(groupPosition);
				        AlertDialog.Builder builder = new AlertDialog.Builder(ActNewCheckIn.this);
				        builder.setTitle("Are you sure want to checkin?");
				        
					checkinLocName = obj.name;
					ProcessCheckIn(obj);
				}
			});
			
			return child;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) 
		{
			
			return true;
		}
   }
	
	/**
	 * Confirmation dialog: its CheckIn button calls ProcessCheckIn with the given place, and
	 * Cancel just closes it.
	 */
	protected void CheckinDialog(final GooglePlaceModel temp_obj) 
	{
        AlertDialog.Builder builder = new AlertDialog.Builder(ActNewCheckIn.this);
        builder.setTitle("Are you sure want to checkin?");
        
        builder.setPositiveButton("CheckIn", new DialogInterface.OnClickListener() {		        	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ProcessCheckIn(temp_obj);
			}
		});
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        }); 
        builder.show();
	}

	/**
	 * Sends a check-in to the app server for one place, with the user id from shared preferences
	 * and the place's own coordinates.
	 */
	protected void ProcessCheckIn(final GooglePlaceModel temp_obj) {
		
		
		asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		
		// These locals shadow the lat and lng fields, so the centre used by later searches does
		// not change.
		String lat = String.valueOf(temp_obj.loc_obj.latobj.lat);
		String lng = String.valueOf(temp_obj.loc_obj.latobj.lng);
		
		asyncCall.addParam("op", App.METHOD_CHECKIN);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("name", temp_obj.name);
		asyncCall.addParam("address", temp_obj.vicinity);
		asyncCall.addParam("lat", lat);
		asyncCall.addParam("lon", lng);
		asyncCall.addParam("place_id", temp_obj.id.toString());
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String result) {
				processCheckInResponse(result);
			}
			
			@Override
			public void onErrorReceived(String error) {
			}
		});
		asyncCall.execute();
	}
	
	/**
	 * A strSucess of "0" with a message shows that message. Any other reply counts as success:
	 * today's places are reloaded, which repeats the search without the new place, and the
	 * remaining count is shown. For example, checkinCount 3 becomes 4 and the message says 6
	 * checkins left; at 10 or more, no message appears.
	 */
	protected void processCheckInResponse(String result) {
		try
		{		
			Gson gson = new Gson();
			GooglePlacesResponse response = gson.fromJson(result, GooglePlacesResponse.class);
			if(response != null && response.strSucess != null && response.strSucess.equalsIgnoreCase("0") && response.message.length() > 0)
	    	{
	    		App.popup.showMessageDialog(this, null, response.message);
	    	}else 
	    	{
	    		ProcessMylocation();
	    		// ProcessMylocation is asynchronous, so this increment comes first; its reply
	    		// later sets checkinCount to the server's count.
	    		checkinCount++;
	    		int restCheckCount = 10 - checkinCount;
	    		if (restCheckCount > 0) {
	    			App.popup.showMessageDialog(this, null, "You have checked in at " + checkinLocName +" you have " + restCheckCount + " checkins left for the day");
				}
	    	}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads today's check-ins, then starts the places search around lat and lng. A status of "0"
	 * with a message keeps arrayMyPlace as it was. Any other reply replaces it and sets
	 * checkinCount to its size.
	 */
	private void ProcessMylocation(){
		
		asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_MY_LOCATION);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {			
			@Override
			public void onResponseReceived(String result) {
				
				btnRetry.setVisibility(View.GONE);
				lvCrossPath.setVisibility(View.VISIBLE);
				expandableListView.setVisibility(View.GONE);				
				try
				{
					Gson gson = new Gson();
					TodayLocationParser response = gson.fromJson(result, TodayLocationParser.class);
					if (response != null)
					{
						if (response.message != null && response.message.length()>0 && response.strStatus!=null && response.strStatus.equalsIgnoreCase("0"))
						{
							String location = lat + ","+ lng;
							setNotificationCount(response.strNotiCount);
							processlist(false, location);
						}else 
						{
							setNotificationCount(response.strNotiCount);
							// A null result makes the ArrayList constructor throw; the catch below
							// then shows retry.
							arrayMyPlace = new ArrayList<TodayLocationModel>(response.result);
							checkinCount = arrayMyPlace.size();
							String location = lat + ","+ lng;
							processlist(false, location);
						}
					}app.gpsManager.stop();
				}catch(Exception e){
					e.printStackTrace();
					btnRetry.setVisibility(View.VISIBLE);	
					expandableListView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onErrorReceived(String error) {
				btnRetry.setVisibility(View.VISIBLE);
				expandableListView.setVisibility(View.GONE);
			}
		});
		asyncCall.execute();
	}
	
	/**
	 * Stores the notification count string in App, or null when it is missing or empty.
	 */
	private void setNotificationCount(String strNotiCount) {
		if (strNotiCount != null && strNotiCount.length() > 0)
		{
			app.strTotalNotification = strNotiCount;
			System.out.println("==Total notifications -app.strTotalNotification-==" + app.strTotalNotification);
		}
		else
		{
			System.out.println("=====app.strTotalNotification = null;===");
			app.strTotalNotification = null;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ivSearch:
			System.out.println("==Search text=="+etSearchPlaces.getText().toString());
			// An empty query only shows a toast. Filtering also needs checkInAdapter, which exists
			// only after a search result was accepted.
			if (etSearchPlaces.getText().toString().length() > 0)
			{
				if (checkInAdapter != null)
				{
					checkInAdapter.searchPlaces(etSearchPlaces.getText().toString());
					// lvCrossPath, the list shown, gets the places found
					listdata = checkInAdapter.arrListCheckInPlaces;
					setExpanHeightList();
				}
			}
			else
			{
				Toast.makeText(this, "Please enter location name.", 200).show();
			}
			break;
		case R.id.btnRetry:
			// Retry restarts the whole chain: location check, today's check-ins, then the places
			// search.
			checkLocationAvailble();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide animation is applied after super.onBackPressed; finish then closes the
		// activity.
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
		finish();
	}
	
	@Override
	public void onRefresh() {
		
		// Stops the indicators after 2400 ms; no data is reloaded.
		mHandler.postDelayed(new Runnable() {
			 @Override
			 public void run() {
				 System.out.println("=========onExpandListRefresh=====");
				 stopExpandList();
			 }
		 }, 2400);
	}

	@Override
	public void onLoadMore() {
		// Like onRefresh, this only stops the indicators after 2400 ms.
		mHandler.postDelayed(new Runnable() {
			 @Override
			 public void run() {
				 System.out.println("====onExpandListLoadMore========");
				
				 stopExpandList();
			 }
		 }, 2400);
	}
	private void stopExpandList() {
		System.out.println("=====stopExpandList======");
		expandableListView.stopRefresh();
    	expandableListView.stopLoadMore();
	}

	@Override
	protected void onDestroy() {
		// Stops GPS updates when the screen goes away, matching the start in onCreate.
		app.gpsManager.stop();
		super.onDestroy();
	}

}
