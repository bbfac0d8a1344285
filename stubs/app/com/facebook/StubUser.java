// Setting of the Facebook SDK stand-in (not part of the SDK): the Facebook user that the stand-in
// LoginButton signs in. Tests may change these fields before clicking the button; a null field
// is left out of the user's data.
package com.facebook;

public class StubUser {

	public static String id = "100001";
	public static String name = "Fb Tester";
	public static String email = "fb.tester@example.com";
	public static String gender = "male";
}
