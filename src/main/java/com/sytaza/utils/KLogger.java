package com.sytaza.utils;

import java.util.logging.Logger;

public class KLogger {

	/**
	 * Method to get the logger object
	 * @return
	 */
	public static Logger getLogger() {
		// Every caller shares the single "Sytaza" named logger and its configuration.
		return Logger.getLogger("Sytaza");
	}

}
