/*
 * Base layer options preset to layer id 89076, priority 6 and update interval 500.
 */
package com.misano.circle.V500;

/**
 * 瓦片图层配置选项
 */
public class TileLayerOptions extends BaseLayerOptions {

    public TileLayerOptions() {
        this.type = "tile";
        this.layerId = 89076;
        this.priority = 6;
        this.updateIntervalMs = 500;
    }
}
