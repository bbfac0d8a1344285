/*
 * Shows an alert, with or without a title, whose single OK button only closes it;
 * showExceptionDialog puts a fixed apology before the exception's message.
 */
package com.sytaza.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Plain alert dialogs with one OK button, for server messages and errors.
 */
public class Popup {

	public void showMessageDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	public void showExceptionDialog(Context context, String title, Exception ex) {
		showMessageDialog(context, title, "Something went wrong, please try again.\n" + ex.getMessage());
	}
}
