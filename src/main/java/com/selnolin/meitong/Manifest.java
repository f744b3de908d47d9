/*
 * Holds the app's custom permission names as string constants that code can refer to by name.
 */
package com.selnolin.meitong;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.selnolin.meitong.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.selnolin.meitong.permission.MIPUSH_RECEIVE";
  }
}
