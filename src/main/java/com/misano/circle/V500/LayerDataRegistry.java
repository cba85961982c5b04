package com.misano.circle.V500;

import android.util.SparseArray;

/**
 * 图层数据接口注册表，按图层ID保存数据接口实例。
 */
public class LayerDataRegistry {

    /**
     * Static, so all callers share one map; put replaces an entry with the same ID, and remove
     * ignores absent IDs.
     */
    private static SparseArray<LayerData> layers = new SparseArray<LayerData>();

    /**
     * 注册图层数据接口。
     *
     * @param layerId 图层ID
     * @param layerData 图层数据接口实例
     */
    public static void addLayer(int layerId, LayerData layerData) {
        layers.put(layerId, layerData);
    }

    /**
     * 移除图层数据接口。
     *
     * @param layerId 图层ID
     */
    public static void removeLayerDataInterface(int layerId) {
        layers.remove(layerId);
    }
}
