// Stands in for com.prirevo.utils.ListUtils, a relocated copy of an open-source list helper that no
// registry serves under this name. Written from its callers: getSize(list), 0 for null.
package com.prirevo.utils;

import java.util.List;

public class ListUtils {

    private ListUtils() {
    }

    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
}
