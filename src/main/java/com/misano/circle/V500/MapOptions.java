/*
 * Collects map view settings through setters that each assign one field and return the same
 * instance, so calls can be chained in any order. Options that are never set keep their defaults:
 * a new MapConfig, logo position 1, and compass, scroll, rotate, tilt and overlook all enabled.
 * The fields are package-private, so other classes in this package read them directly.
 */
package com.misano.circle.V500;

/**
 * 地图选项构建器，采用链式调用逐项设置。
 */
public final class MapOptions {

    MapConfig mapConfig = new MapConfig();
    boolean compassEnabled = true;
    int logoPosition = 1;
    boolean scrollEnabled = true;
    boolean rotateEnabled = true;
    boolean tiltEnabled = true;
    boolean overlookEnabled = true;

    public MapOptions setLogoPosition(int position) {
        this.logoPosition = position;
        return this;
    }

    public MapOptions setMapConfig(MapConfig config) {
        this.mapConfig = config;
        return this;
    }

    public MapOptions setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        return this;
    }

    public MapOptions setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
        return this;
    }

    public MapOptions setRotateEnabled(boolean enabled) {
        this.rotateEnabled = enabled;
        return this;
    }

    public MapOptions setTiltEnabled(boolean enabled) {
        this.tiltEnabled = enabled;
        return this;
    }

    public MapOptions setOverlookEnabled(boolean enabled) {
        this.overlookEnabled = enabled;
        return this;
    }
}
