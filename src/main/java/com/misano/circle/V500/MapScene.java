/*
 * Three scene values, each holding a fixed integer code from 1 to 3.
 */
package com.misano.circle.V500;

/**
 * 地图场景枚举，定义支持的地图视图场景类型。
 */
public enum MapScene {
    DEFAULT(1),
    INDOOR(2),
    STREET(3);

    // 场景对应的数值码
    private final int code;

    MapScene(int code) {
        this.code = code;
    }
}
