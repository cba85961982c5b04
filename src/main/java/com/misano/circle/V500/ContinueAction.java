/*
 * Stop carries the negative code -1 and GoOn the positive code 2, both read through getValue.
 */
package com.misano.circle.V500;

/**检查消息序号的处理动作类型
 * 
 *
 */
public enum ContinueAction {
	Stop(-1),
	GoOn(2);
	
	private int  value;
	
	ContinueAction(int value){
		this.value=value;
	}
	public int getValue() {
		return value;
	}
}
