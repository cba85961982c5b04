package com.misano.circle.V500;

/**
 * 空标记接口。
 */
public interface Selectable {}
