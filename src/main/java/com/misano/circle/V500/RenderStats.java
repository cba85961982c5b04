/*
 * Holds mutable timing counters and four points, all zeroed at construction. Each field gets a
 * fresh MapPoint, so no two stats objects share a point, and the owner link never changes.
 */
package com.misano.circle.V500;

/**
 * 渲染统计数据。
 */
public class RenderStats {

    /** 所属地图配置引用 */
    final MapConfig owner;

    public long lastTime;

    public long startTime;

    public long frameCount;

    public long elapsedTime;

    public MapPoint anchor;

    public MapPoint origin;

    public MapPoint scale;

    public MapPoint offset;

    public RenderStats(MapConfig owner) {
        this.owner = owner;
        this.lastTime = 0L;
        this.startTime = 0L;
        this.frameCount = 0L;
        this.elapsedTime = 0L;
        this.anchor = new MapPoint(0, 0);
        this.origin = new MapPoint(0, 0);
        this.scale = new MapPoint(0, 0);
        this.offset = new MapPoint(0, 0);
    }
}
