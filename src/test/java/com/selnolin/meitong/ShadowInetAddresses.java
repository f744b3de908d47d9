package com.selnolin.meitong;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: on a device InetAddresses.isNumericAddress accepts only address literals, while the
 * emulated one also accepts any name that resolves (e.g. "localhost"), which makes the OSS SDK treat the
 * server's host name as an IP address and send no Host header.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*");
    }
}
