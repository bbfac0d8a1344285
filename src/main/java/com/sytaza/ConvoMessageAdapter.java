/*
 * Supplies one list row per Message in the list given at construction, building a row from
 * adapter_convo_message the first time and then reusing recycled rows through a ViewHolder kept in
 * the view's tag. For each row it places the message text and the date/time block on opposite
 * sides depending on isMine, fills date and time by splitting msgTime at an underscore, and sets
 * the text. Every field set on a row is overwritten on each call so nothing from a recycled row's
 * earlier message stays visible.
 */
package com.sytaza;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ConvoMessageAdapter extends BaseAdapter {
    
	private Context mContext;
	/**
	 * Held by reference, not copied, so getCount and getView always reflect the caller's current
	 * list contents.
	 */
	private ArrayList<Message> arrayMessages;
	App app;
	
	public ConvoMessageAdapter(Context context, ArrayList<Message> customList) {
		mContext = context;
		arrayMessages = customList;
		// Requires the application class to be App, otherwise this cast throws; App is used only
		// to apply fonts to new rows.
		app = ((App) context.getApplicationContext());
	}

	
	@Override public int getCount() {
		return arrayMessages.size();
	}

	
	@Override public Object getItem(int position) {
		return arrayMessages.get(position);
	}

	
	@Override public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//get message item for current position
		Message chatMessage = arrayMessages.get(position);

        ViewHolder holder;
        
        // Fonts are applied only when a row is first inflated because a recycled row keeps the
        // typefaces already set on its views.
        if (convertView == null) {
        	 holder = new ViewHolder();
	        convertView = (LayoutInflater.from(mContext)).inflate(R.layout.adapter_convo_message, parent, false);
	        
	        holder.message = (TextView) convertView.findViewById(R.id.message_text);
	        holder.linearDate = (RelativeLayout) convertView.findViewById(R.id.linearDate);
	        
	        holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
	        holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
	        		
	        
	        app.setTypeFace(holder.message, app.fontHelviticaCERegular);
	        app.setTypeFace(holder.txtDate, app.fontHelviticaCELite);
	        app.setTypeFace(holder.txtTime, app.fontHelviticaCELite);
			
			
			// Storing the holder lets the else branch skip the findViewById lookups on recycled
			// rows.
			convertView.setTag(holder);
	        
        } else { 
        	holder = (ViewHolder) convertView.getTag(); 
        }
        
        // this check is done because according to direction of message(either by user or customer), background and alignment of message bubble will be set 
        RelativeLayout.LayoutParams params_Msg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
        // Fresh params are built on every call because addRule accumulates, and reusing a recycled
        // row's params could leave both a left and a right alignment rule from a message of the
        // other direction.
        RelativeLayout.LayoutParams params_Date = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
         
        // Own messages sit against the right edge with the date block on the left after a 50 px
        // left margin; other messages mirror this, with a 50 px right margin.
        if (chatMessage.isMine) { 
        	
        	holder.message.setBackgroundColor(Color.parseColor("#f4f4f4"));
            params_Date.setMargins(50, 0, 0, 0); 
            params_Date.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
            params_Date.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            
            params_Msg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            // RIGHT_OF lets the message bubble take the space beside the date block instead of
            // overlapping it, which depends on linearDate having an id from the layout.
            params_Msg.addRule(RelativeLayout.RIGHT_OF,holder.linearDate.getId());
            
        } else {
        	 holder.message.setBackgroundColor(Color.parseColor("#E2E2E2"));
             params_Date.setMargins(0, 0, 50, 0); 
             params_Date.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
             params_Date.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

             params_Msg.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
             params_Msg.addRule(RelativeLayout.LEFT_OF,holder.linearDate.getId());
        }

        holder.message.setLayoutParams(params_Msg); 
       
        holder.linearDate.setLayoutParams(params_Date);
        
        // Emptied first so a time that is missing or lacks a part shows no value from a recycled row
        holder.txtDate.setText("");
        holder.txtTime.setText("");
        // A null or empty msgTime, or one without an underscore, leaves both date and time blank
        // after the clearing above.
        if (chatMessage.msgTime != null && chatMessage.msgTime.length() > 0) { 
        	try {
                
        		String time = chatMessage.msgTime.toString();
                
        		if (time != null) {
        			
        			
    				if (time.contains("_")) {
    					
    					System.out.println("==time=="+time);
    					
    					// A value like "D_T" shows "D" as the date and "T" as the time. Java drops
    					// trailing empty parts, so "D_" yields one element: the date is set, index
    					// 1 throws, and the catch below swallows it, leaving the time empty.
    					String[] mArrDateTime = time.split("_");
    					
    					if (mArrDateTime != null && mArrDateTime[0].toString() != null) {
    						holder.txtDate.setText(mArrDateTime[0].toString());
    					}
    					
    					if (mArrDateTime != null && mArrDateTime[1].toString() != null) {
    						holder.txtTime.setText(mArrDateTime[1].toString());
    					}
    				}
        		} 
        		
        	} catch (Exception e) {
				e.printStackTrace();
			}
        	
        } 
        
        // An empty or null message clears the text so a recycled row does not keep the previous
        // message.
        if (chatMessage.message != null && chatMessage.message.length() > 0) {
        	
        	try {
        	
        		String result = chatMessage.message.toString();
        		holder.message.setText(result); 
                
        	} catch (Exception e) {
    			e.printStackTrace();
    		}
        } else {
        	Log.i("INDOX", "msg is null");
        	holder.message.setText("");
        } 
        
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views after the single lookup made when the row is inflated.
	 */
	private static class ViewHolder { 
         TextView message;
         TextView txtDate;
         TextView txtTime;
         RelativeLayout linearDate;
     } 

}
