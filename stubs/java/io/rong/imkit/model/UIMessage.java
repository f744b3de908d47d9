// Stand-in for RongCloud IM's UIMessage (io.rong.imkit.model), a chat service that is not rebuilt: a message as a
// chat screen shows it.
package io.rong.imkit.model;

public class UIMessage {
}
