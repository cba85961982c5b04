/*
 * Generic list adapter whose add and remove methods change the list but do not notify the view;
 * only refreshData calls notifyDataSetChanged, so callers that add items must refresh or notify
 * afterwards. Building row views is left to subclasses, which use the inflater.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

//泛型的ListAdapter 
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private Activity context;
    private List<T> layoutList;//任意布局list
    protected LayoutInflater inflater;

    /**
     * The caller's list is stored by reference and edited in place, so the caller sees every
     * change; the add methods assume it is non-null, while the count, item and removal methods
     * check for null.
     */
    public BaseListAdapter(Activity context, List<T> layoutList) {
        this.context = context;
        this.layoutList = layoutList;
        this.inflater = LayoutInflater.from(this.context);
    }
    
    // 追加新消息
 	public void addNewItemToEnd(T t){
 		if (t!=null) {
 			this.layoutList.add(t);
		}
 	}
 	//追加新消息到第一条
 	public void addNewItemToStart(T t){
		// Builds the new order in a scratch list and copies it back, which also drops null entries
		// already in the list; addNewsToStart keeps them.
		List<T> list = new ArrayList<T>();
		if (t!=null) {
			list.add(t);
		}
		for (T t2 : this.layoutList) {
			if (t2!=null) {
				list.add(t2);
			}
		}
		this.layoutList.clear();
		if (list!=null) {
			this.layoutList.addAll(list);
		}
		
	}
 	//追加新消息列表
 	public void addNewsToEnd(List<T> ts){
 		if (ts!=null) {
			this.layoutList.addAll(ts);
		}
 	}
 	//追加新消息列表到第一条
    public void addNewsToStart(List<T> ts){
		// New items come first in their own order, so [c] added to [a, b] gives [c, a, b].
		List<T> list = new ArrayList<T>();
		if (ts!=null) {
			list.addAll(ts);
		}
		list.addAll(this.layoutList);
		this.layoutList.clear();
		if (list!=null) {
			this.layoutList.addAll(list);
		}
	}
    
    @Override
    public int getCount() {
        return this.layoutList == null ? 0 : this.layoutList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0 to size minus one throws from List.get.
        return this.layoutList != null ? this.layoutList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    

    public void recycle() {
        if (this.layoutList != null) {
            this.layoutList.clear();
        }
    }

    public void refreshData(List<T> layoutList) {
        // Passing the adapter's own list skips the clear, which would otherwise empty the source
        // before it is copied; the view is notified either way.
        if (layoutList!=null && layoutList != this.layoutList) {
        	this.layoutList.clear();
            this.layoutList.addAll(layoutList);
		}
        this.notifyDataSetChanged();
    }
    
	/** 
	 * 清除所有数据
	 */
	public void removeAllObj() {
		if (this.layoutList != null) {
			this.layoutList.clear();
		}
	}

	/** 
	 * 删除某一项数据
	 */
	public void removeObj(int pos) {
		if (this.layoutList != null) {
			this.layoutList.remove(pos);
		}
	}
	
}
