/*
 * Forwards each message handled on the given looper to VMsg, passing obj as an int and zero when
 * obj is null.
 */
package com.misano.circle.V500;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.vi.VMsg;

/**
 * VMsg消息处理器，将 Message 的 what、arg1、arg2 与 obj 转交给 VMsg。
 */
public class VMsgHandler extends Handler {

    public VMsgHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // obj为空时默认为0，否则转换为Integer
        int dataValue = (msg.obj == null) ? 0 : ((Integer) msg.obj).intValue();
        // A non-null obj must be an Integer, or the cast above throws.
        VMsg.a(msg.what, msg.arg1, msg.arg2, dataValue);
    }
}
