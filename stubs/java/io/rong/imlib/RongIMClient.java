// Stand-in for RongCloud IM's RongIMClient (io.rong.imlib), a chat service that is not rebuilt: with no IM server
// there is no connection, so every call answers through onError.
package io.rong.imlib;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    public enum ErrorCode {
        /** No IM service is there to answer. */
        IPC_DISCONNECT
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        callback.onError(ErrorCode.IPC_DISCONNECT);
    }
}
