/*
 * Request states carried as strings that equal the constant names.
 */
package com.misano.circle.V500;

public enum RequestStatus {
	sent("sent"),  //待处理
	accepted("accepted"),  //接受
	stopped("stopped");   //拒绝
	
	private String value;
	
	RequestStatus(String value) {
		this.value=value;
	}

	public String getValue() {
		return value;
	}
}
