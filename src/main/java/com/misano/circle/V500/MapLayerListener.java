/*
 * Defines the callbacks through which map rendering events reach layer code. MapRenderHandler
 * calls onBitmapReady, onRenderEnd, onRenderStart, onConfigApplied and onDestroy on every listener
 * in the view's list. The remaining methods cover overlay changes, drawing, saved state, pausing
 * and validation of a named operation.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

/**
 * 地图图层监听器，接收截图、渲染、覆盖物等回调。
 */
public interface MapLayerListener {

    /**
     * 截图数据就绪回调。
     *
     * @param bitmap 截取的屏幕图像；无截图数据时为null
     */
    void onBitmapReady(Bitmap bitmap);

    void onConfigApplied(MapConfig config);

    void onMapConfigChanged(MapConfig config);

    void onMessage(String message);

    void onOverlayAdded(Overlay layerId);

    void onOverlayClicked(Overlay overlay);

    void onOverlayHidden(Overlay overlay);

    void onOverlayRemoved(Overlay overlay);

    void onOverlayUpdated(Overlay overlay);

    void onDraw(GL10 gl, MapConfig config);

    void onDestroy();

    void onRenderEnd();

    void onReset();

    void onRenderStart();

    void onStateSaved(MapConfig config);

    void onPause();

    boolean onValidate(String operation);
}
