/*
 * Exposes the map engine's global native operations as static pass-throughs to JNIEngine, keeping
 * no state of its own, so each method returns the native result unchanged.
 */
package com.misano.circle.V500;

import android.content.Context;
import android.os.Bundle;

import com.baidu.platform.comjni.engine.JNIEngine;

/**
 * 地图引擎生命周期管理的封装类，提供引擎初始化、
 * 反初始化和代理配置等全局操作。
 */
public class EngineWrapper {

    /**
     * 初始化地图引擎类。
     */
    public static void initClass() {
        // An empty Bundle and zero are passed, so class initialisation takes no caller-supplied
        // settings.
        JNIEngine.initClass(new Bundle(), 0);
    }

    /**
     * 设置网络代理信息。
     */
    public static void setProxy(String proxyDesc, int type) {
        JNIEngine.SetProxyInfo(proxyDesc, type);
    }

    /**
     * 初始化地图引擎。
     *
     * @param context 上下文
     * @param config 引擎配置参数
     * @return 初始化成功返回true，失败返回false
     */
    public static boolean initEngine(Context context, Bundle config) {
        // The boolean comes straight from the native call and callers must check it.
        return JNIEngine.InitEngine(context, config);
    }

    /**
     * 反初始化地图引擎，释放底层资源。
     *
     * @return 反初始化成功返回true，失败返回false
     */
    public static boolean unInitEngine() {
        return JNIEngine.UnInitEngine();
    }

    /**
     * 启动Socket处理。
     *
     * @return 启动成功返回true，失败返回false
     */
    public static boolean startSocket() {
        return JNIEngine.StartSocketProc();
    }
}
