package com.zenvetro.hm.model;

/**
 * Envelope of every server reply: status is compared with ResultCode codes, msg is the text to
 * show, data the payload. status reads 0 and msg and data null until set.
 */
public class ResponseVO<T> {
	private int status;
	private String msg;
	private T data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(T data) {
		this.data = data;
	}

}
