/*
 * Generic list adapter whose items start as an internal empty list and take over the caller's list
 * only when that list has entries. Only addData and refreshData notify the view; after the other
 * add and remove methods, callers must notify themselves.
 */
package com.misano.circle.V500;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ContextListAdapter<Colloection> extends BaseAdapter {
	protected List<Colloection> items =new ArrayList<Colloection>();
	protected Context context;
	protected LayoutInflater inflater;

	public ContextListAdapter(Context context, List<Colloection> contents) {
		this.context = context;
		// A null or empty list is not shared: items keeps its own ArrayList, so later additions do
		// not reach the caller's list.
		if (contents != null && contents.size() > 0) {
			items = contents;
		}
		this.inflater = LayoutInflater.from(context);
	}
	
	//清除数据
	public void clear(){
		if(items!=null)
		  items.clear();
	}

	//添加数据方法
	public void addData(List<Colloection> contents ) {
		// contents must not be null, unlike addNews, which skips null.
		items.addAll(contents);
		notifyDataSetChanged();
	}
	
	//添加数据到尾部
	public void addNews(List<Colloection> creches){		 
		 if (creches!=null) {
			 items.addAll(creches );
		 }		 
	}
		//置顶添加数据
	public void  addNewsFirst(  List<Colloection> contents ) {
		List<Colloection> list = new ArrayList<Colloection>();
		if (contents!=null) {
			list.addAll(contents );
		}
		list.addAll(items );
		items.clear();
		if (list!=null) {
			items.addAll(list);
		}
		
	}
	//新消息添加到集合头部
	public void addNewsItemFirst(Colloection news){
		// The copy-back drops null entries already present, while addNewsFirst keeps them.
		List<Colloection> list = new ArrayList<Colloection>();
		if (news!=null) {
			list.add(news);
		}
		for (Colloection colloection : items) {
			if (colloection!=null) {
				list.add(colloection);
			}
		}
		this.items.clear();
		if (list!=null) {
			this.items.addAll(list);
		}
		
	}
	
	//新消息添加到集合尾部
	public void addNewsItemLast(Colloection news){
		if (news!=null) {
			this.items.add(news);
		}
	}
	

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, there is no null check here.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	//动态更新数据方法
    public void refreshData(List<Colloection> items) {
        // Replaces the reference instead of copying, so later edits go to the given list; null
        // makes getCount return 0, and the add and remove methods then need a non-null list again.
        this.items=items;
        this.notifyDataSetChanged();
    }
    
	/** 
	 * 删除某一项数据
	 */
	public void removeObj(int pos) {
		items.remove(pos);
	}
}
