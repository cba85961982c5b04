package com.misano.circle.common;

/**
 * 空标记接口。
 */
public interface Selectable {}
