package com.misano.circle.V500;

/**
 * 图层数据接口（空标记接口），不包含任何方法声明。
 */
public interface LayerData {}
