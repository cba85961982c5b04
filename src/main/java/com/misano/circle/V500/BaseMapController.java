package com.misano.circle.V500;

import android.os.Bundle;

import com.baidu.platform.comjni.map.basemap.JNIBaseMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础地图控制器，封装底层地图引擎的核心操作。
 */
public class BaseMapController {

    private static final String tag = BaseMapController.class.getSimpleName();
    // 底层地图实例池，支持多地图实例共享引擎
    private static List<JNIBaseMap> mapInstances = new ArrayList<>();
    // 当前控制器对应的地图实例ID
    private int mapId = 0;
    // 底层地图引擎实例
    private JNIBaseMap baseMap = null;

    public BaseMapController() {
        // Each controller owns its JNIBaseMap, which enters the pool only in create().
        this.baseMap = new JNIBaseMap();
    }

    /**
     * 地图处理入口，分发地图操作消息。
     *
     * @param mapId 地图实例ID
     * @param msgType 消息类型
     * @param param1 参数1
     * @param param2 参数2
     * @return 处理结果码
     */
    public static int mapProc(int mapId, int msgType, int param1, int param2) {
        // Static and independent of this controller; the caller supplies the map ID.
        return JNIBaseMap.MapProc(mapId, msgType, param1, param2);
    }

    /**
     * 设置地图控制模式。
     *
     * @param mode 控制模式
     * @return 设置结果
     */
    public int setControlMode(int mode) {
        return this.baseMap.SetMapControlMode(mapId, mode);
    }

    /**
     * 清除指定图层。
     *
     * @param layerType 图层
     */
    public void clearLayer(int layerType) {
        this.baseMap.ClearLayer(this.mapId, layerType);
    }

    /**
     * 坐标转换：屏幕坐标转地理坐标。
     *
     * @param x 屏幕X坐标
     * @param y 屏幕Y坐标
     * @return 地理坐标字符串
     */
    public String screenToGeo(int x, int y) {
        return this.baseMap.ScrPtToGeoPoint(this.mapId, x, y);
    }

    /**
     * 添加图层。
     *
     * @return 底层返回值
     */
    public int addLayer(int tag, int msgType, String no) {
        // The tag parameter shadows the static tag field; the passed value is what reaches
        // AddLayer.
        return this.baseMap.AddLayer(this.mapId, tag, msgType, no);
    }

    /**
     * 查找屏幕坐标附近的图层对象。
     *
     * @param x         屏幕X坐标
     * @param y         屏幕Y坐标
     * @param tapWidth  触摸区域宽度（像素）
     * @param tapHeight 触摸区域高度（像素）
     * @return 图层对象ID
     */
    public String nearbyObjectId(int x, int y, int tapWidth, int tapHeight) {
        return this.baseMap.GetNearlyObjID(this.mapId, x, y, tapWidth, tapHeight);
    }

    /**
     * 显示或隐藏指定ID的图层。
     *
     * @param id 图层ID
     * @param flag 显示状态
     */
    public void showLayers(int id, boolean flag) {
        this.baseMap.ShowLayers(this.mapId, id, flag);
    }

    /**
     * 设置地图视图状态。
     *
     * @param param 状态参数Bundle
     */
    public void setMapStatus(Bundle param) {
        this.baseMap.SetMapStatus(this.mapId, param);
    }

    /**
     * 保存屏幕截图到本地。
     *
     * @param path 文件保存路径
     */
    public void saveScreen(String path) {
        this.baseMap.SaveScreenToLocal(this.mapId, path);
    }

    /**
     * 显示或隐藏卫星地图图层。
     *
     * @param flag 显示状态
     */
    public void showSatellite(boolean flag) {
        this.baseMap.ShowSatelliteMap(this.mapId, flag);
    }

    /**
     * 创建新的地图实例。
     * 首次创建新建底图，之后基于池中第一个实例复制。
     *
     * @return 始终返回true
     */
    public boolean create() {
        // When the pool is empty, including after every instance is released, a fresh map is
        // created; otherwise the current first entry is duplicated.
        if (mapInstances.size() == 0) {
            this.mapId = this.baseMap.Create();
        } else {
            this.mapId = this.baseMap.CreateDuplicate(mapInstances.get(0).a);
        }
        // Written before pooling, so later duplicates read this value through the first entry.
        this.baseMap.a = this.mapId;
        // 加入实例池
        mapInstances.add(this.baseMap);
        // Registers a null callback for the new ID once it is in the pool.
        this.baseMap.SetCallback(this.mapId, null);
        return true;
    }

    /**
     * 初始化地图实例。
     *
     * @return 初始化结果
     */
    public boolean init(String configPath, String mapDir, String cacheDir,
                         String cityName, String appKey, String version,
                         int renderType, int localCityId, int extra,
                         int width, int adcode, int isIndoor,
                         int accuracy) {
        // mapId goes first, so this needs a prior create().
        return this.baseMap.Init(this.mapId, configPath, mapDir, cacheDir,
                cityName, appKey, version, renderType, localCityId, extra,
                width, adcode, isIndoor, accuracy);
    }

    /**
     * 获取屏幕像素缓冲区。
     *
     * @param buffer 目标缓冲区数组
     * @return 像素数据数组
     */
    public int[] getScreenBuffer(int[] buffer) {
        // MapRenderHandler passes a buffer of viewWidth * viewHeight ints and reads the returned
        // array.
        return this.baseMap.GetScreenBuf(this.mapId, buffer);
    }

    /**
     * 获取地图边界对应的缩放级别。
     *
     * @param bundle 地图边界Bundle
     * @return 缩放级别
     */
    public float getZoomToBound(Bundle bundle) {
        return this.baseMap.GetZoomToBound(this.mapId, bundle);
    }

    /**
     * 地理坐标转屏幕坐标。
     *
     * @param x 地理X坐标
     * @param y 地理Y坐标
     * @return 屏幕坐标字符串
     */
    public String geoToScreen(int x, int y) {
        return this.baseMap.GeoPtToScrPoint(this.mapId, x, y);
    }

    /**
     * 更新指定图层。
     */
    public void updateLayers(int layerId) {
        this.baseMap.UpdateLayers(this.mapId, layerId);
    }

    /**
     * 显示或隐藏热力图图层。
     *
     * @param flag 显示状态
     */
    public void showHeatMap(boolean flag) {
        this.baseMap.ShowHotMap(this.mapId, flag);
    }

    /**
     * 释放地图实例。
     *
     * @return 始终返回true
     */
    public boolean release() {
        this.baseMap.Release(this.mapId);
        // 从实例池移除
        mapInstances.remove(this.baseMap);
        return true;
    }

    /**
     * 获取地图实例ID。
     *
     * @return 地图ID
     */
    public int getMapId() {
        return mapId;
    }

    /**
     * 显示或隐藏实时交通图层。
     *
     * @param flag 显示状态
     */
    public void showTraffic(boolean flag) {
        this.baseMap.ShowTrafficMap(this.mapId, flag);
    }

    /**
     * 添加一个覆盖物。
     *
     * @param overlays 覆盖物Bundle
     */
    public void addOverlayItem(Bundle overlays) {
        this.baseMap.addOneOverlayItem(this.mapId, overlays);
    }

    /**
     * 暂停地图。
     */
    public void pause() {
        this.baseMap.OnPause(this.mapId);
    }

    /**
     * 更新一个覆盖物。
     *
     * @param overlays 覆盖物Bundle
     */
    public void updateOverlayItem(Bundle overlays) {
        this.baseMap.updateOneOverlayItem(this.mapId, overlays);
    }

    /**
     * 启用或禁用房屋高度绘制。
     *
     * @param flag 绘制状态
     */
    public void enableHouseHeight(boolean flag) {
        this.baseMap.enableDrawHouseHeight(this.mapId, flag);
    }

    /**
     * 恢复地图。
     */
    public void resume() {
        this.baseMap.OnResume(this.mapId);
    }

    /**
     * 移除一个覆盖物。
     *
     * @param bundle 覆盖物Bundle
     */
    public void removeOverlayItem(Bundle bundle) {
        this.baseMap.removeOneOverlayItem(this.mapId, bundle);
    }

    /**
     * 重置图片资源。
     */
    public void resetImageRes() {
        this.baseMap.ResetImageRes(this.mapId);
    }

    /**
     * 获取当前地图状态。
     *
     * @return 地图状态Bundle
     */
    public Bundle getMapStatus() {
        return this.baseMap.GetMapStatus(this.mapId);
    }

    /**
     * 获取当前绘制的地图状态。
     *
     * @return 绘制状态Bundle
     */
    public Bundle getDrawingMapStatus() {
        return this.baseMap.getDrawingMapStatus(this.mapId);
    }

    /**
     * 上报地图统计信息。
     */
    public void postStatInfo() {
        this.baseMap.PostStatInfo(this.mapId);
    }

    /**
     * 清除热力图图层缓存。
     */
    public void clearHeatMapCache() {
        this.baseMap.clearHeatMapLayerCache(this.mapId);
    }
}
