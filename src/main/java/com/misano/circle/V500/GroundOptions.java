/*
 * Overlay options whose only change from the base is the type tag.
 */
package com.misano.circle.V500;

/**
 * 覆盖物配置，类型为 "android_ground"。
 */
public class GroundOptions extends OverlayOptions{
    public GroundOptions() {
        this.type = "android_ground";
    }
}
