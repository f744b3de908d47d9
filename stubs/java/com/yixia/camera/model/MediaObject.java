// Stand-in for the Yixia recorder SDK's MediaObject (com.yixia.camera.model), a camera SDK that is not rebuilt: the
// recorded parts of one session (none, as the stand-in recorder records nothing).
package com.yixia.camera.model;

import java.util.LinkedList;

public class MediaObject {
    public static class MediaPart {
        public String mediaPath;
    }

    private final LinkedList<MediaPart> parts = new LinkedList<>();

    public LinkedList<MediaPart> getMediaParts() {
        return parts;
    }

    /** Total recorded time in milliseconds. */
    public int getDuration() {
        return 0;
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        parts.remove(part);
    }

    public void cleanTheme() {
    }
}
