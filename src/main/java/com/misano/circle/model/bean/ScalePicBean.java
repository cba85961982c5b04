/*
 * Public-field pair of sizes, one for an element built at runtime and one for the real image, with
 * no logic.
 */
package com.misano.circle.model.bean;

public class ScalePicBean {
    /**
     * 运行时创建的元素的宽度
     */
    public int width;
    /**
     * 运行时创建的元素的高度
     */
    public int height;
    /**
     * 图片的真实宽度
     */
    public int OsWidth;
    /**
     * 图片的真实高度
     */
    public int OsHeight;
}
