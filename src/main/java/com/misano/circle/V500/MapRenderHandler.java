/*
 * Handles engine messages on the handler's thread for one MapView, reading and writing the view's
 * fields directly and passing results to every listener in view.layerListeners. Each message must
 * carry its map id as an Integer in obj. Messages for another map, or messages that arrive while
 * view.mapController is null, are dropped. Code 4000 delivers screenshots, 39 drives render mode
 * and first-ready notice, 41 forwards the configuration when a dirty flag is set, and 999 reports
 * destruction.
 */
package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

/**
 * 地图渲染消息处理器，将截图、渲染控制、配置变更等消息分发给各图层监听器。
 */
class MapRenderHandler extends Handler {

    final MapView view;

    MapRenderHandler(MapView mapView) {
        view = mapView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 校验控制器存在且消息中的地图ID匹配
        if (view.mapController == null ||
                ((Integer) msg.obj).intValue() != view.mapId) {
            // obj is unboxed only once a controller exists, and at that point it must be a
            // non-null Integer or the unboxing throws.
            return;
        }

        if (msg.what == 4000) {
            // 截图回调：将截图结果分发给所有图层监听器
            Bitmap bmp;
            // An arg2 of 1 marks valid screenshot data; any other value hands every listener null.
            Iterator it = view.layerListeners.iterator();
            while (it.hasNext()) {
                MapLayerListener listener = (MapLayerListener) it.next();
                bmp = null;
                if (msg.arg2 == 1) {
                    // 有效截图数据：从底层获取屏幕像素缓冲区
                    int[] pixels = new int[view.viewWidth * view.viewHeight];
                    // The buffer is fetched and converted again inside the listener loop, so each
                    // listener gets its own Bitmap.
                    int[] argb = new int[view.viewWidth * view.viewHeight];
                    int[] screenBuf = view.mapController.getScreenBuffer(pixels);

                    // 逐像素处理：翻转Y轴 + ABGR通道转ARGB
                    for (int y = 0; y < view.viewHeight; y++) {
                        for (int x = 0; x < view.viewWidth; x++) {
                            // For a pixel 0xFF112233, the expression below gives 0xFF332211: alpha
                            // and green stay, the low and high colour bytes swap, and the mask
                            // discards the sign extension from >>16.
                            int srcIndex = screenBuf[y * view.viewWidth + x];
                            // 目标行 = 总高 - 源行 - 1（垂直翻转）
                            int dstIndex = (view.viewHeight - y - 1) * view.viewWidth + x;
                            // 交换红、蓝通道，保留alpha与绿色通道
                            argb[dstIndex] = (srcIndex & 0xFF00FF00)
                                    | ((srcIndex << 16) & 0xFF0000)
                                    | ((srcIndex >> 16) & 0xFF);
                        }
                    }
                    // The loops index up to width times height, so the buffer that getScreenBuffer
                    // returns must hold at least that many values.
                    bmp = Bitmap.createBitmap(argb, view.viewWidth, view.viewHeight,
                            Bitmap.Config.ARGB_8888);
                }
                listener.onBitmapReady(bmp);
            }

        } else if (msg.what == 39) {
            // 渲染控制消息
            if (msg.arg1 == 100) {
                view.resumeRendering();
            } else if (msg.arg1 == 200) {
                view.pauseRendering();
            } else if (msg.arg1 == 1) {
                // 请求渲染一帧
                view.requestRender();
            } else if (msg.arg1 == 0 && view.getRenderMode() != 0) {
                // 切换为按需渲染模式
                view.setRenderMode(0);
            }

            // 首次就绪检查：视图尺寸有效且能取到对象时通知一次
            if (!view.mapReady && view.viewHeight > 0 && view.viewWidth > 0
                    && view.getLayerAt(0, 0) != null) {
                // mapReady is set before notifying, so later 39 messages skip this block while the
                // flag stays true.
                view.mapReady = true;
                Iterator it = view.layerListeners.iterator();
                while (it.hasNext()) {
                    MapLayerListener listener = (MapLayerListener) it.next();
                    listener.onRenderEnd();
                }
            }

            // 通知所有监听器
            Iterator it = view.layerListeners.iterator();
            while (it.hasNext()) {
                MapLayerListener listener = (MapLayerListener) it.next();
                // onRenderStart fires for every 39 message after the readiness check, whatever
                // arg1 held.
                listener.onRenderStart();
            }

        } else if (msg.what == 41) {
            // 配置变更：任一标记置位时通知所有监听器
            if (view.configDirty || view.statsDirty) {
                // The dirty flags are only read here, never cleared, and each listener gets its
                // own getMapConfig result.
                Iterator it1 = view.layerListeners.iterator();
                while (it1.hasNext()) {
                    MapLayerListener listener = (MapLayerListener) it1.next();
                    listener.onConfigApplied(view.getMapConfig());
                }

            }

        } else if (msg.what == 999) {
            // Code 999 calls onDestroy on every listener, and codes that match no branch are
            // ignored.
            Iterator it = view.layerListeners.iterator();
            while (it.hasNext()) {
                MapLayerListener listener = (MapLayerListener) it.next();
                listener.onDestroy();
            }
        }
    }
}
