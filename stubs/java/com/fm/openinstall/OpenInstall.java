// Stand-in for OpenInstall (com.fm.openinstall), an install-attribution and analytics service that is not rebuilt:
// reports go nowhere, and with no service to resolve links no wake-up data comes back.
package com.fm.openinstall;

import android.content.Intent;

import com.fm.openinstall.listener.AppWakeUpAdapter;

public class OpenInstall {
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
    }

    public static void reportEffectPoint(String pointId, long pointValue) {
    }

    public static void reportRegister() {
    }
}
