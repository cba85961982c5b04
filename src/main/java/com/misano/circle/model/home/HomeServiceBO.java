/*
 * Bean for one home-page service entry that ties a category, the owning user, an id, a picture, a
 * title and an auto-create flag together, with plain getters and setters and no checks.
 */
package com.misano.circle.model.home;

import com.zenvetro.hm.model.bean.CategoryBean;
import com.zenvetro.hm.model.user.UserBO;

/**
 * 主页服务信息的模板
 * 
 * @ClassName: HomeServiceBO
 */
public class HomeServiceBO {
	
	private CategoryBean category;
	/**
	 * False unless setAutoCreate is called.
	 */
	private boolean autoCreate;
	/**
	 * A primitive long, so an entry whose id was never set reads as 0 rather than null.
	 */
	private long id;
	private String servePic;
	private String title;
	/**
	 * Holds a reference to the whole user object rather than just an id, so callers read user
	 * fields straight from the entry.
	 */
	private UserBO user;
	
	public CategoryBean getCategory() {
		return category;
	}
	public long getId() {
		return id;
	}
	public String getServePic() {
		return servePic;
	}
	public String getTitle() {
		return title;
	}
	public UserBO getUser() {
		return user;
	}
	public boolean isAutoCreate() {
		return autoCreate;
	}
	public void setAutoCreate(boolean autoCreate) {
		this.autoCreate = autoCreate;
	}
	public void setCategory(CategoryBean category) {
		this.category = category;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setServePic(String servePic) {
		this.servePic = servePic;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUser(UserBO user) {
		this.user = user;
	}

}
