package com.app.common;

import java.util.regex.Pattern;

/**
 * A username is 3 to 15 letters, digits, underscores or hyphens.
 */
public class UsernameValidator {

	private static final Pattern PATTERN = Pattern.compile("[A-Za-z0-9_-]{3,15}");

	public boolean validate(String username) {
		return PATTERN.matcher(username).matches();
	}
}
