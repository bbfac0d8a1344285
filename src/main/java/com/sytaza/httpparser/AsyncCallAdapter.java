/*
 * Default AsyncCallListener that ignores responses and shows each error text as a long Toast on
 * the stored context, for subclasses to override as needed.
 */
package com.sytaza.httpparser;

import android.content.Context;
import android.widget.Toast;

public class AsyncCallAdapter implements AsyncCallListener {

	Context context;
	
	public AsyncCallAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public void onResponseReceived(String response) {
		
	}

	@Override
	public void onErrorReceived(String error) {
		Toast.makeText(context, error, Toast.LENGTH_LONG).show();
	}

}
