// Stand-in for the Yixia recorder SDK's StringUtils (com.yixia.camera.util), part of a camera SDK that is not
// rebuilt: the text check the app uses.
package com.yixia.camera.util;

public class StringUtils {
    /** True for null, "" and text of only whitespace. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
