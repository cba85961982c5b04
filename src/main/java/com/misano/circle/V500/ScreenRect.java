/*
 * Mutable rectangle of four integer edges, starting at zero and tied to a fixed owning MapConfig.
 */
package com.misano.circle.V500;

/**
 * 屏幕矩形边界，定义屏幕某区域的上下左右坐标。
 */
public class ScreenRect {

    /** 所属地图配置引用 */
    final MapConfig owner;

    /** 矩形下边界 */
    public int bottom;

    /** 矩形右边界 */
    public int right;

    /** 矩形上边界 */
    public int top;

    /** 矩形左边界 */
    public int left;

    public ScreenRect(MapConfig owner) {
        this.owner = owner;
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }
}
