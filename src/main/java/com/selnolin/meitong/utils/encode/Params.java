/*
 * Process-wide static values that other classes read and write; every field except DESIV can be
 * reassigned at run time.
 */
package com.selnolin.meitong.utils.encode;

import android.app.Activity;

import java.util.ArrayList;

public class Params {
    public static int Fragment1 = 1;
    public static String OfficeID = "";
    public static String DESKEY = "YOUR_DES_KEY";
    public static final String DESIV = "QWERTYUi";
    public static Activity main;

    public static ArrayList<String> FabuList;
}
