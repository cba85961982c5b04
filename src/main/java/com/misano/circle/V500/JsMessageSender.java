/*
 * Receives outgoing JsMessage objects; JsBridge uses it to send its error replies.
 */
package com.misano.circle.V500;

public interface JsMessageSender {
    void sendMessage(JsMessage message);
}
