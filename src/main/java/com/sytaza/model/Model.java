/*
 * Base for models that expose an id string and a value string through two abstract getters.
 */
package com.sytaza.model;

public abstract class Model {
	public abstract String getID();
	 
	public abstract String getValue();
}
