/*
 * Callback passed to an Aelv, receiving a list position through onEndAnimation.
 */
package com.my.lib;

public interface AelvCustomAction {

	public void onEndAnimation(int position);
}
