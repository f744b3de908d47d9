// Stand-in for RongCloud IM's ParcelUtils (io.rong.push.common), a chat service that is not rebuilt: writes and
// reads a nullable String in a Parcel.
package io.rong.push.common;

import android.os.Parcel;

public class ParcelUtils {
    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
