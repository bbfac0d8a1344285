/*
 * Shows gallery photos full screen, one per swipeable page, taken from the list that ActGallery
 * keeps in a static field. Intent extras pick the starting page and whether the photos are the
 * user's own. Only for the user's own photos is the menu icon shown, offering to make the current
 * photo the profile picture or to delete it. Both menu paths, the popup on newer platforms and the
 * options menu otherwise, run the same steps: read the current page, send a GET request through
 * AsyncCall, and for deletion remove the entry locally and rebuild the pager through setHelpPager.
 * mPage holds the page index these steps share.
 */
package com.my.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.TouchImageView;
import com.sytaza.ActGallery;
import com.sytaza.App;
import com.sytaza.R;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.UserPhotoModel;
import com.sytaza.parser.Response;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * NewApi lint warnings are suppressed for the whole class; the PopupMenu use is guarded by a
 * platform version check in the menu icon listener.
 */
@SuppressLint("NewApi")
public class ActPager extends Activity
{
	ImageView	ivBack;
	TextView	txtHeader;
	private ViewPager							mViewPager;

	String from;
	ImageView ivMenu;
	App	app;
	/**
	 * mPage is the index handed to setHelpPager and re-read from the pager before each menu
	 * action; mPos keeps the start index from the intent.
	 */
	int	mPage	= 0;
	int mPos = 0;
	private Dialog									dialog;
	private LayoutInflater							inflater;
	/**
	 * Same list object as ActGallery.sArrGalleryPhotoList, not a copy, so removals made here also
	 * change the list held there, and the adapter shares it as well.
	 */
	private ArrayList<UserPhotoModel>				mArrGalleryPhotoList;
	private boolean	mDeleProf	=	false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the screen uses its own header view in place of the
		// title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_pager);
		try
		{
			ivBack = (ImageView) findViewById(R.id.ivBack);
			txtHeader = (TextView) findViewById(R.id.txtHeader);
			
			mViewPager = (ViewPager) findViewById(R.id.viewpager);
			mViewPager.setVisibility(View.VISIBLE);
			ivMenu	= (ImageView) findViewById(R.id.ivMenu);
			txtHeader.setText("Gallery");
			Typeface tf_light = Typeface.createFromAsset(getAssets(), "fonts/RobotoLight.ttf");
			txtHeader.setTypeface(tf_light);
			
			app	= (App) getApplicationContext();
			// Each extra is optional; a missing one leaves its field at the default.
			if(getIntent().getStringExtra("from") != null)
			{
				from =  getIntent().getStringExtra("from");
			}
			if(getIntent().getStringExtra("pos") != null)
			{
				try
				{
					// The position arrives as a string, so "3" opens the fourth photo; a value
					// that is not a number is caught and both indexes stay 0, so the pager opens
					// at the first photo.
					mPos	= (Integer.parseInt(getIntent().getStringExtra("pos")));
					mPage	= mPos;
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// Only the own profile ("my", in any letter case) shows the menu icon; other callers
			// get a pager with no actions.
			if(getIntent().getStringExtra("profile") != null && getIntent().getStringExtra("profile").equalsIgnoreCase("my"))
			{
				ivMenu.setVisibility(View.VISIBLE);
				if(ActGallery.sArrGalleryPhotoList != null)
				{
					mArrGalleryPhotoList	= ActGallery.sArrGalleryPhotoList;
					// The own gallery list carries an extra trailing entry that is not shown here
					mArrGalleryPhotoList.remove((mArrGalleryPhotoList.size()-1));
					// mPage is still the start index from the intent here; if it lies past the end
					// after the trailing entry is removed, the pager clamps it to the last page.
					setHelpPager(mArrGalleryPhotoList);
					
				}
				else
				{
					// Without a list no adapter is set, so the pager stays empty.
					Toast.makeText(ActPager.this, "Gallery images not found please try again !", Toast.LENGTH_LONG).show();
				}
				
			}
			else
			{
				ivMenu.setVisibility(View.GONE);
				if(ActGallery.sArrGalleryPhotoList != null)
				{
					mArrGalleryPhotoList	= ActGallery.sArrGalleryPhotoList;
					setHelpPager(mArrGalleryPhotoList);
				}
				else
				{
					Toast.makeText(ActPager.this, "Gallery images not found please try again !", Toast.LENGTH_LONG).show();
				}
			}
			
			ivBack.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					onBackPressed();
				}
			});
			
			ivMenu.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// Above API 11 a PopupMenu anchored to the icon is used; older platforms fall
					// back to the activity options menu, whose handlers run the same actions.
					if(Build.VERSION.SDK_INT>   11)
					{
						PopupMenu popup = new PopupMenu(ActPager.this, v);
		                MenuInflater inflater = popup.getMenuInflater();
		                inflater.inflate(R.menu.menu_gallery, popup.getMenu());
	
		                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		                {
		                    public boolean onMenuItemClick(MenuItem item)
		                    {
		                    	// Once every photo is deleted there is no page to act on
		                    	if(mArrGalleryPhotoList.size() == 0)
		                    	{
		                    		return true;
		                    	}
		                    	switch (item.getItemId())
		            			{
		            			case R.id.mSetProfilePic:
		            				System.out.println("=======mSetProfilePic User======");
		            				// The current page is read at click time because the user may
		            				// have swiped since the screen opened.
		            				mPage = mViewPager.getCurrentItem();
		            				// The photo URL is saved locally before the request is sent,
		            				// so it is stored whatever the server replies.
		            				App.sharePrefrences.setPref("userImage", mArrGalleryPhotoList.get(mPage).Photo.toString());
		            				ProcessProfilePic(mArrGalleryPhotoList.get(mPage).pic_id);
		            				break;
		            				
		            			case R.id.mDeletePic:
		            				System.out.println("=======mDeletePic User======");
		            				AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActPager.this);
		            				alertDialog.setCancelable(true);
		            				alertDialog.setMessage("Are you sure you want to delete this picture? ");
		            				alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener()
		            				{
		            					public void onClick(DialogInterface dialog, int which)
		            					{
		            						dialog.cancel();
		            						// Sets the profile reload flag, then reads the current
		            						// page again at confirm time.
		            						ActPager.this.runOnUiThread(new Runnable()
		            						{
												
												@Override
												public void run()
												{
													System.out.println("==!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!==mpage==="+mPage);
													App.blnLoadMyProfile	= true;
													mPage = mViewPager.getCurrentItem();
													
													// The request is built before the removal because
													// asyncDeletePhoto reads the photo URL and id from
													// the list at this index; removing first would send
													// the next photo's data.
													asyncDeletePhoto(mPage);
													mArrGalleryPhotoList.remove(mPage);
													mDeleProf	= true;
													// A new adapter is set because the list shrank. For
													// example, with three photos and index 2 deleted,
													// two remain and setCurrentItem(2) is clamped to
													// index 1.
													setHelpPager(mArrGalleryPhotoList);
												}
											});
		            					}
		            				});

		            				alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener()
		            				{
		            					public void onClick(DialogInterface dialog, int which)
		            					{
		            						dialog.cancel();
		            					}
		            				});
		            				alertDialog.show();
		            				break;
		            			}
		                        return true;
		                    }
		                });
	
		                popup.show();
					}
					else
					{
						openOptionsMenu();
					}
					
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	

	/**
	 * Inflates the same menu the popup uses, so the openOptionsMenu fallback offers the same two
	 * actions.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_gallery, menu);
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Once every photo is deleted there is no page to act on
		if(mArrGalleryPhotoList.size() == 0)
		{
			return true;
		}
		switch (item.getItemId())
		{
		case R.id.mSetProfilePic:
			System.out.println("=======mSetProfilePic User======");
			mPage = mViewPager.getCurrentItem();
			App.sharePrefrences.setPref("userImage", mArrGalleryPhotoList.get(mPage).Photo.toString());
			ProcessProfilePic(mArrGalleryPhotoList.get(mPage).pic_id);
			break;
			
		case R.id.mDeletePic:
			System.out.println("=======mDeletePic User======");
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActPager.this);
			alertDialog.setCancelable(true);
			alertDialog.setMessage("Are you sure you want to delete this photo? ");
			alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
					System.out.println("=@@@@@@@@@@@@@@@@@@====mpage==="+mPage);
					// Same order as the popup path: read the page, send the delete with that
					// entry's data, then remove the entry and rebuild. Unlike the popup path, this
					// one does not set App.blnLoadMyProfile.
					mPage = mViewPager.getCurrentItem();
					asyncDeletePhoto(mPage);
					mArrGalleryPhotoList.remove(mPage);
					setHelpPager(mArrGalleryPhotoList);
				}
			});

			alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
				}
			});
			alertDialog.show();
			break;
		default:
			// Items outside this menu go to the base class; handled items return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	
	
	/**
	 * Asks the server to make the photo with this id the user's profile picture. The request is a
	 * GET to App.URL_BASE carrying the operation name, the stored user id and the photo id, and it
	 * shows no progress bar.
	 */
	private void ProcessProfilePic(final String pic_id)
	{
		AsyncCall asyncCall = new AsyncCall(ActPager.this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_MAKE_PROFILE);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("photo", pic_id);
		asyncCall.showProgressBar(false);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this)
		{
			
			@Override
			public void onResponseReceived(String result)
			{
				try
				{
					Gson gson = new Gson();
					Response	response	= gson.fromJson(result, Response.class);
					System.out.println("===setProfile pic response str==="+result);
					// A reply is acted on only when it parses and has a non-empty message;
					// otherwise it is dropped without a notice. Status "1" sets the profile reload
					// flags, while "0" or any other value shows the same retry toast.
					if (response != null 
							&& response.message != null
							&& response.message.length() > 0)
					{
						if(response.strStatus != null && response.strStatus.equalsIgnoreCase("0"))
						{
							Toast.makeText(ActPager.this.getApplicationContext(), "Something went wrong please try again after some time.", Toast.LENGTH_LONG).show();
							
						}
						else if(response.strStatus != null && response.strStatus.equalsIgnoreCase("1"))
						{
							mDeleProf	= true;
							App.blnLoadMyProfile	= true;
						}
						else
						{
							Toast.makeText(ActPager.this.getApplicationContext(), "Something went wrong please try again after some time.", Toast.LENGTH_LONG).show();
							
						}
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					App.popup.showExceptionDialog(ActPager.this, "Error", ex);
				}
			}
			
			// Transport errors arrive here with a text that is shown as it is.
			@Override
			public void onErrorReceived(String errorMsg)
			{
				Toast.makeText(ActPager.this, errorMsg, Toast.LENGTH_LONG).show();
			}
		});
		asyncCall.execute();
	}
	
	
	
	
	/**
	 * Sends the delete request for the entry at pos, passing its photo URL and id, and shows a
	 * progress bar. Callers must call it while that entry is still in the list.
	 */
	private void asyncDeletePhoto(int pos)
	{
		AsyncCall asyncCall = new AsyncCall(ActPager.this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", app.METHOD_DELTER_PHOTO);
		asyncCall.addParam("img", mArrGalleryPhotoList.get(pos).Photo);
		asyncCall.addParam("id", mArrGalleryPhotoList.get(pos).pic_id);
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this)
		{
			
			@Override
			public void onResponseReceived(String result)
			{
				try
				{
					
					Gson gson = new Gson();
					Response	response	= gson.fromJson(result, Response.class);
					if (response != null 
							&& response.message != null
							&& response.message.length() > 0)
					{
						// By the time this reply arrives, the caller has already removed the entry
						// from the local list. A status of "0" only shows the server's message in
						// a dialog, and a status of "1" only logs.
						if(response.strStatus != null && response.strStatus.equalsIgnoreCase("0"))
						{
							App.popup.showMessageDialog(ActPager.this, "Something went wrong,please try again.", response.message);
							
						}
						else if(response.strStatus != null && response.strStatus.equalsIgnoreCase("1"))
						{
							System.out.println("=========Notify pager ?====");
						}
					}
					
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					App.popup.showExceptionDialog(ActPager.this, "Error", ex);
				}
			}
			
			@Override
			public void onErrorReceived(String errorMsg)
			{
				Toast.makeText(ActPager.this, errorMsg, Toast.LENGTH_LONG).show();
			}
		});
		asyncCall.execute();
	}
	
	/**
	 * Builds a fresh adapter over the given list and moves to mPage. It then stores the index the
	 * pager actually chose, which is clamped to the valid range.
	 */
	public void setHelpPager(ArrayList<UserPhotoModel> mArrGalleryPhotoList)
	{
		try
		{
			System.out.println("======@@@===========setCurrentItem============="+mPage);
			MyPagerAdapter myPagerAdapter	= new MyPagerAdapter(ActPager.this, mArrGalleryPhotoList);
			mViewPager.setAdapter(myPagerAdapter);
			mViewPager.setCurrentItem(mPage);
			mPage	= mViewPager.getCurrentItem();
			System.out.println("====mPage======="+mPage);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		try
		{
			System.out.println("====onBackPressed=====");
			// Finishes the activity, then lets the base class handle the back action too.
			finish();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onBackPressed();
		
	}
	/**
	 * Pages are built on demand from the shared photo list; setHelpPager creates a new instance
	 * after each change rather than notifying this one.
	 */
	private class MyPagerAdapter extends PagerAdapter
	{
		Context	mContext;
		ArrayList<UserPhotoModel>	mArrListGalImages;
		private LayoutInflater mInflater;
		public MyPagerAdapter(Context context, ArrayList<UserPhotoModel>	mArrGalleryPhotoList)
		{
			this.mContext	= context;
			this.mArrListGalImages	= mArrGalleryPhotoList;
			this.mInflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Inflated without a parent and then added to the container by hand below, as
			// PagerAdapter expects.
			View layout = mInflater.inflate(R.layout.adapter_pager_item, null);
			final TouchImageView ivGalleryPic = (TouchImageView) layout.findViewById(R.id.ivGalleryPic);
			// Picasso loads the photo URL asynchronously; the placeholder shows while loading and
			// stays if loading fails.
			Picasso.with(mContext)
			.load(mArrListGalImages.get(position).Photo)
			.placeholder(R.drawable.placeholder)
			.error(R.drawable.placeholder)
			.into(ivGalleryPic);
			
			((ViewPager) container).addView(layout);
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity and destroyItem can remove it directly.
			return layout;
		}
		
		@Override
		public int getCount()
		{
			// Read live from the shared list, so the count follows removals made by the activity.
			return mArrListGalImages.size();
		}

		@Override
		public void destroyItem(View collection, int position, Object view)
		{
			((ViewPager) collection).removeView((View) view);

		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{

			return view == object;
		}
	}	
}
