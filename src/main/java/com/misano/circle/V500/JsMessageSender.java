package com.misano.circle.common;

public interface JsMessageSender {
    void sendMessage(JsMessage message);
}
