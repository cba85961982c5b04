/*
 * Handler callback that passes every message to YuetaController.handleMessage and returns false,
 * so the Handler's own handleMessage still runs afterwards.
 */
package com.misano.circle.V500;

import android.os.Handler;
import android.os.Message;

class ControllerHandlerCallback implements Handler.Callback {

    final YuetaController controller;

    ControllerHandlerCallback(YuetaController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message message) {
        this.controller.handleMessage(message);
        return false;
    }
}
