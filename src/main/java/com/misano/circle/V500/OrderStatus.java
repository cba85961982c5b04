package com.misano.circle.V500;

/**
 * 订单状态
 */
public enum OrderStatus {
	/**
	 * The code is the order's statusCode as the server sends it (complained is compared with the
	 * order's complainCode). actionHint and buttonText are the texts the two sides of an order
	 * see. accept's two texts hold two parts split by "|" (Once first, Instant second), and
	 * paid's buttonText holds the accept and refuse labels split by "&".
	 */
	all("all", "全部", "", ""),
	nopay("nopay", "待支付", "去支付", "待支付"),
	paid("paid", "已支付", "等待对方接约", "接约&拒约"),
	accept("accept", "已接约", "确认完成|语音通话", "等待对方确认|服务进行中"),
	refuse("refuse", "已拒约", "对方已拒约", "已拒约"),
	confirm("confirm", "已完成", "已完成", "已完成"),
	closed("closed", "已结束", "结束", "已结束"),
	canceled("canceled", "已取消", "已取消", "对方已取消"),
	refunded("refunded", "已退款", "已退款", "已退款"),
	complained("complained", "已投诉", "已投诉", "已投诉");

	private String code;
	private String label;
	private String actionHint;
	private String buttonText;

	OrderStatus(String code, String label, String actionHint, String buttonText) {
		this.code = code;
		this.label = label;
		this.actionHint = actionHint;
		this.buttonText = buttonText;
	}

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public String getActionHint() {
		return actionHint;
	}

	public String getButtonText() {
		return buttonText;
	}
}
