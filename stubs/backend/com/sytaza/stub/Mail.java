package com.sytaza.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the mail service of the SytaZa server: a mail is one line in the backend's log, kept in
 * sent as well. The code or the password it carries is the last word of the line.
 */
public class Mail {

	public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

	public static void send(String to, String text) {
		String line = "MAIL to " + to + ": " + text;
		sent.add(line);
		System.out.println(line);
	}
}
