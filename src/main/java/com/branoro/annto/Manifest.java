/*
 * Holds the app's custom push-message permission name as a nested constant.
 */
package com.branoro.annto;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.branoro.annto.permission.JPUSH_MESSAGE";
  }
}
