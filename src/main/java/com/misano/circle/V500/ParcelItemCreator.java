/*
 * Rebuilds ParcelItem objects from a Parcel by reading one Bundle into each new item. The untyped
 * Parcelable.Creator methods delegate to typed helpers, so the parcel must hold a Bundle at its
 * current read position.
 */
package com.misano.circle.V500;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.platform.comjni.tools.ParcelItem;

/**
 * Parcelable 创建器，负责从 Parcel 反序列化生成 ParcelItem 对象。
 */
public final class ParcelItemCreator implements Parcelable.Creator {

    public ParcelItem readFromParcel(Parcel parcel) {
        ParcelItem clusterItem = new ParcelItem();
        clusterItem.setBundle(parcel.readBundle());
        return clusterItem;
    }

    public ParcelItem[] newItemArray(int size) {
        return new ParcelItem[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }
}
