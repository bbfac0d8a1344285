/*
 * Runs one request: the caller sets the URL, parameters, method, progress flag and listener, then
 * calls execute. doInBackground encodes the parameters as a form query and sends them in the URL
 * for GET or in the body otherwise, returning the body as UTF-8 text. onPostExecute closes the
 * spinner, then calls onResponseReceived with that text, or onErrorReceived with strError when an
 * exception led to null.
 */
package com.sytaza.httpparser;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.sytaza.utils.CustomProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls the web service off the UI thread and hands the answer, or an error message, to the
 * listener on the UI thread.
 */
public class AsyncCall extends AsyncTask<Void, Void, String> {

	public RequestMethod webMethod = RequestMethod.GET;

	Activity activity;
	String strUrl;
	// a later addParam of the same name replaces the earlier value
	Map<String, String> params = new LinkedHashMap<String, String>();
	boolean blnShowProgress = false;
	CustomProgressDialog progressDialog;
	AsyncCallListener listener;
	String strError;

	public AsyncCall(Activity activity) {
		this.activity = activity;
	}

	public void setUrl(String url) {
		strUrl = url;
	}

	/**
	 * Null values are skipped, so that parameter is left out of the request rather than sent
	 * empty.
	 */
	public void addParam(String name, String value) {
		if (value != null) {
			params.put(name, value);
		}
	}

	public void showProgressBar(boolean show) {
		blnShowProgress = show;
	}

	public void setAsyncCallListener(AsyncCallListener listener) {
		this.listener = listener;
	}

	public void execute() {
		// THREAD_POOL_EXECUTOR lets several calls run at once instead of queuing one after
		// another.
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onPreExecute() {
		if (blnShowProgress) {
			progressDialog = new CustomProgressDialog(activity);
			progressDialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... args) {
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Example: name="a b", id="7" give "name=a+b&id=7"; URLEncoder writes spaces as +.
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn;
			if (webMethod == RequestMethod.GET) {
				// Joins with & when the URL already holds a query, else ?; with no parameters the
				// URL ends in that bare separator.
				conn = (HttpURLConnection) new URL(strUrl + (strUrl.contains("?") ? "&" : "?") + query).openConnection();
			} else {
				conn = (HttpURLConnection) new URL(strUrl).openConnection();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.getOutputStream().write(query.toString().getBytes("UTF-8"));
			}
			// A status of 400 or more reads the error stream, so the server's error body reaches
			// onResponseReceived like any other answer.
			InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e("AsyncCall", "request failed: " + e);
			// Any exception, such as a bad URL or a failed read, becomes this fixed text for
			// onErrorReceived.
			strError = "Unable to reach the server, please try again.";
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The spinner is dismissed before this check, so it closes even when no listener is set.
		if (listener == null) {
			return;
		}
		if (response != null) {
			listener.onResponseReceived(response);
		} else {
			listener.onErrorReceived(strError);
		}
	}
}
