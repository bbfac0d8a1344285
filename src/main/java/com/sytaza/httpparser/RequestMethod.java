/*
 * The three request kinds: plain GET, plain POST and multipart POST.
 */
package com.sytaza.httpparser;

public enum RequestMethod {
	GET,
	POST,
	MULTIPART_POST
}
