/*
 * Timed layer options with a zero refresh interval and a two-item limit.
 */
package com.misano.circle.V500;

/**
 * 信息窗口图层配置，图层类型为 "info_window"。
 */
public class InfoWindowOptions extends TimedLayerOptions {

    public InfoWindowOptions() {
        this.type = "info_window";
        this.refreshIntervalMs = 0x0;
        this.maxItems = 2;
    }
}
