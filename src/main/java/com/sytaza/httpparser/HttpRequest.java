/*
 * Sends a multipart/form-data POST with Apache HttpClient and returns the raw response stream,
 * leaving the caller to read and close it.
 */
package com.sytaza.httpparser;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

public class HttpRequest {

	/**
	 * Posts the fields and files as multipart/form-data and returns the response body. Each
	 * file goes in a part named "photo".
	 */
	public static InputStream postWithReturnInputStream(String url, Map<String, String> parameters, ArrayList<File> files) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		for (Map.Entry<String, String> param : parameters.entrySet()) {
			// Text fields are sent as UTF-8, so non-ASCII values keep their characters.
			entity.addPart(param.getKey(), new StringBody(param.getValue(), Charset.forName("UTF-8")));
		}
		if (files != null) {
			for (File file : files) {
				// Every file uses the part name "photo" and the type image/jpeg, whatever the file
				// holds; a null list sends only the fields.
				entity.addPart("photo", new FileBody(file, "image/jpeg"));
			}
		}
		httpPost.setEntity(entity);
		HttpResponse response = httpClient.execute(httpPost);
		// The status code is not checked, so an error page comes back like any other body.
		return response.getEntity().getContent();
	}
}
