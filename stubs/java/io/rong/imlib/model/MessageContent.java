// Stand-in for RongCloud IM's MessageContent (io.rong.imlib.model), a chat service that is not rebuilt: the base of
// the app's own message types, encoded to bytes and parcelled.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}
