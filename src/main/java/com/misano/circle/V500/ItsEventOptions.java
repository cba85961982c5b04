/*
 * Timed layer options for "itsevent", using the same refresh interval and item limit as
 * ItsOptions.
 */
package com.misano.circle.V500;

/**
 * 交通事件图层配置，图层类型为 "itsevent"。
 */
public class ItsEventOptions extends TimedLayerOptions {

    public ItsEventOptions() {
        this.type = "itsevent";
        this.refreshIntervalMs = 0x2bf20;
        this.maxItems = 10;
    }
}
