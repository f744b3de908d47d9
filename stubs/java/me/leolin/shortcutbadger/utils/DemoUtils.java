// Stand-in for ShortcutBadger's utils.DemoUtils (me.leolin.shortcutbadger), which the served ShortcutBadger 1.1.22
// lacks: shows a count on the launcher icon through the served ShortcutBadger.
package me.leolin.shortcutbadger.utils;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class DemoUtils {
    /** A count of 0 or less removes the badge. */
    public static void show(Context context, int count) {
        if (count > 0) ShortcutBadger.applyCount(context, count);
        else ShortcutBadger.removeCount(context);
    }
}
