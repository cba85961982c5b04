package com.misano.circle.V500;

/**
 * 交通图层配置选项，
 * {@link ItsOptions} 继承自 {@link TimedLayerOptions}，图层类型为 "its"、刷新间隔 180000 毫秒、最大条目数 10。
 */
public class ItsOptions extends TimedLayerOptions {

    public ItsOptions() {
        this.type = "its";
        // 0x2bf20 equals 180000; ItsEventOptions uses identical values.
        this.refreshIntervalMs = 0x2bf20;
        this.maxItems = 10;
    }
}
