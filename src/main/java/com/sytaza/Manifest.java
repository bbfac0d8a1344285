package com.sytaza;

public final   class Manifest { 
  public static final class permission { 
    /**
     * Permission to receive push notifications
     */
    public static final java.lang.String C2D_MESSAGE="com.sytaza.permission.C2D_MESSAGE";
  } 
}
