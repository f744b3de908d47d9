// Stand-in for OpenInstall's AppData (com.fm.openinstall.model), an install-attribution service that is not
// rebuilt: the data a wake-up link carries.
package com.fm.openinstall.model;

public class AppData {
}
