package com.app.common;

import java.util.regex.Pattern;

/**
 * Checks the whole string is an e-mail address (same pattern as App.emailPattern).
 */
public class EmailValidator {

	private static final Pattern PATTERN = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}");

	public boolean validate(String email) {
		return PATTERN.matcher(email).matches();
	}
}
