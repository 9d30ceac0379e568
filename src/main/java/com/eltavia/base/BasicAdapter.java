/*
 * Base list adapter whose count comes from a backing object of type T. getCount returns the size
 * only when T is an ArrayList or HashMap, and 0 for any other type. getItem and getItemId both
 * echo the position, and getView returns null here.
 */
package com.eltavia.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BasicAdapter<T> extends BaseAdapter {

	protected Context context;
	protected T list;
	
	public BasicAdapter(Context context, T list) {
		this.list = list;
		this.context = context;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public int getCount() {
		int count = 0;
		if(list instanceof ArrayList){
			count = list==null?0:((ArrayList)list).size();
		}else if(list instanceof HashMap){
			count = list==null?0:((HashMap)list).size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		return null;
	}

}
