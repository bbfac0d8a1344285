package com.sytaza.utils;

import android.content.Context;
import android.widget.EditText;

import com.sytaza.App;

/**
 * Field checks that show their message in a dialog when they fail.
 */
public class Validator {

	// a password needs at least 8 characters
	public boolean validatePassword(Context context, EditText etxtPwd, String title, String message) {
		if (etxtPwd.getText().toString().trim().length() < 8) {
			etxtPwd.requestFocus();
			App.popup.showMessageDialog(context, title, message);
			return false;
		}
		return true;
	}
}
