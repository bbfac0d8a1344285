package com.sytaza.httpparser;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Map;

public class MultipartPost {

	/**
	 * Posts the parameters and files to the given url and reads the response into a string.
	 * This performs network I/O, so it should not be called on the UI thread.
	 * @param url Url to be accessed
	 * @param parameters form fields sent with the request
	 * @param files files attached to the request
	 * @return String the response read from the server, decoded as UTF-8
	 * @throws MalformedURLException
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws Exception
	 */
	public static String httpPost(String url, Map<String,String> parameters, ArrayList<File> files) throws MalformedURLException, UnsupportedEncodingException, IOException, IllegalStateException, Exception{
		
		// The stream comes back already opened for the posted request.
		InputStream iStream = HttpRequest.postWithReturnInputStream(url, parameters, files);
		int i = -1;
        ByteArrayOutputStream retutnBuffer = new ByteArrayOutputStream();
        try {
			while ((i = iStream.read()) != -1) {
				retutnBuffer.write(i);
			}
		} catch (IOException e) {
			Log.i("Error while calling http request", e.toString());
			throw e;
		} finally {
			iStream.close();
		}
		return retutnBuffer.toString("UTF-8");
	}
	
}
