/*
 * Defines notification templates, each tying a MessageCategory to a name, a title and a body text.
 * The order templates use ServeOrder, the recharge ones use Recharge and the voice one uses Voice,
 * so no template uses Active or Serve. Only getName is exposed; the category, title and content
 * fields have no getters here.
 */
package com.misano.circle.V500;

/**
 * 推送消息的模板定义
 */
public enum NotifyTemplate {
    Bespeak(MessageCategory.ServeOrder, "bespeak", "发起预约", "亲爱的店主，系统提醒您，有用户预约了您的服务，请到约我列表中查看！"),
    Accept(MessageCategory.ServeOrder, "accept", "接受预约", "亲爱的用户，系统提醒您，您的预约已通过店主的接受，请到我约列表中查看！"),
    Refuse(MessageCategory.ServeOrder, "refuse", "拒绝预约", "亲爱的用户，系统提醒您，您的预约已被店主拒绝，请到我约列表中查看！"),
    /**
     * Confirm_wy and Confirm_yw share the same body text and differ only in name and title.
     */
    Confirm_wy(MessageCategory.ServeOrder, "confirm_wy", "悬赏确认到账", "亲爱的用户，系统提醒您，您有一笔到账，请到钱包中确认！"),
    Confirm_yw(MessageCategory.ServeOrder, "confirm_yw", "出售确认到账", "亲爱的用户，系统提醒您，您有一笔到账，请到钱包中确认！"),
    Refund(MessageCategory.ServeOrder, "refund", "退款", "亲爱的用户，系统提醒您，您有一笔退款，请到钱包中确认！"),
    Recharge_Success(MessageCategory.Recharge, "recharge_success", "充值成功", "亲爱的用户，系统提醒您，您的充值已到账，请到钱包确认，如有疑问请联系客服！"),
    Recharge_Fail(MessageCategory.Recharge, "recharge_fail", "充值失败", "亲爱的用户，系统提醒您，您的充值失败，稍后会有客服与您联系！"),
    Voice_finished(MessageCategory.Voice, "voice_finished", "一次语音计费完成", "亲爱的用户，系统提醒您，***");

    private MessageCategory category;
    private String name;
    private String title;
    private String content;

    NotifyTemplate(MessageCategory category, String name, String title, String content) {
        this.category = category;
        this.name = name;
        this.title = title;
        this.content = content;
    }

    public String getName() {
        return name;
    }
}
