/*
 * Passes only the context to BasicAdapter, with null as its data; it adds no behaviour.
 */
package com.eltavia.mine.adapter;

import android.content.Context;

import com.eltavia.base.BasicAdapter;

import java.util.ArrayList;

/**
 * 积分明细列表：没有数据来源，列表为空
 */
public class ScoreAdater extends BasicAdapter<ArrayList<Object>> {

	public ScoreAdater(Context context) {
		super(context, null);
	}
}
