/*
 * Lists message categories, each with a value and a display label; getValue exposes the value, and
 * the label has no getter.
 */
package com.misano.circle.V500;

public enum MessageCategory {
    Active("active", "活动"),
    Serve("serve", "服务"),
    ServeOrder("serveOrder", "订单"),
    Recharge("recharge", "充值"),
    Voice("voice", "语音计费");

    private String value;
    private String label;

    MessageCategory(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }
}
