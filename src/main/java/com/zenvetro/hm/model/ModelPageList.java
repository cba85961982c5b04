package com.zenvetro.hm.model;

import java.util.List;

/**
 * One page of a list reply. page tells where the next request starts; both list and page are null
 * until set.
 */
public class ModelPageList<T> {
	private List<T> list;
	private PageBean page;
	/**
	 * Set on a channel search when the searched channel may be created; false until set.
	 */
	private boolean create;

	public List<T> getList() {
		return list;
	}

	public PageBean getPage() {
		return page;
	}

	public boolean isCreate() {
		return create;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public void setPage(PageBean page) {
		this.page = page;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

}
