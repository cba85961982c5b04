/*
 * Wraps one JNINetworkDetect that is built in the constructor; create() stores the native result
 * in status and also returns it.
 */
package com.misano.circle.V500;

import com.baidu.platform.comjni.base.networkdetect.JNINetworkDetect;

/**
 * 网络检测器封装类，提供底层检测器的创建能力。
 */
public class NetworkDetector {

    // 最近一次创建返回的值
    private int status = 0;
    // 底层网络检测器实例
    private JNINetworkDetect detector = null;

    public NetworkDetector() {
        this.detector = new JNINetworkDetect();
    }


    /**
     * 创建底层网络检测器。
     *
     * @return 底层返回值
     */
    public int create() {
        this.status = this.detector.Create();
        return this.status;
    }

}
