// Stand-in for OpenInstall's AppWakeUpAdapter (com.fm.openinstall.listener), an install-attribution service that is
// not rebuilt: hears the data of the link that opened the app.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
