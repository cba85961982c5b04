/*
 * Keeps one process-wide Context in a static field, replaced by each setAppContext call.
 */
package com.misano.circle.V500;

import android.content.Context;

/**
 * 全局上下文持有者。
 */
public class AppContextHolder {

    // 全局上下文引用
    static Context appContext;
    public static void setAppContext(Context appContext) {
        AppContextHolder.appContext = appContext;
    }
}
