/*
 * Base layer options preset to layer id 7, priority 8 and update interval 1000.
 */
package com.misano.circle.V500;

/**
 * 定位图层的配置对象。
 */
public class LocationOptions extends BaseLayerOptions {

    public LocationOptions() {
        this.type = "location";
        this.layerId = 7;
        this.priority = 8;
        this.updateIntervalMs = 1000;
    }

}
