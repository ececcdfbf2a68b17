/*
 * A list row view that shows a tag's name with a checkbox and reports checkbox clicks to its
 * QuickTagListAdapter. The child views are looked up once inflation finishes, so setTag must come
 * after inflation and setListAdapter before the first click.
 */
package com.braletec.ccs.ink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.adapter.QuickTagListAdapter;
import com.braletec.ccs.ink.jot.vo.Tag;

public class QuickTagListItem extends LinearLayout implements View.OnClickListener {
	private Tag tag;
	private QuickTagListAdapter mAdapter;
	private TextView textView;
	private CheckBox tagCheckBox;
	private double splitAmount;

	public QuickTagListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListAdapter(QuickTagListAdapter adapter) {
		this.mAdapter = adapter;
	}

	public double getSplitAmount() {
		return splitAmount;
	}

	public void setSplitAmount(double splitAmount) {
		this.splitAmount = splitAmount;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		textView = (TextView) findViewById(R.id.myaccounts_listview_item_line_one);
		tagCheckBox = (CheckBox) findViewById(R.id.tag_checkbox);
	}

	/**
	 * This overloads View.setTag(Object) rather than overriding it, while getTag below does
	 * override View.getTag. Code that reads this view's tag therefore gets the Tag stored here.
	 */
	public void setTag(Tag newTag) {
		this.tag = newTag;

		textView.setText(newTag.getTagName());
		tagCheckBox.setVisibility(View.VISIBLE);
	}

	public Tag getTag() {
		return tag;
	}

	@Override
	public void onClick(View v) {
		// The checkbox is looked up inside the clicked view, so this listener must be registered
		// on a view that contains it; the adapter receives that checkbox's current state.
		CheckBox chkBox = (CheckBox) v.findViewById(R.id.tag_checkbox);
		boolean isChecked = chkBox.isChecked();
		mAdapter.updateTxnWithSelectedTag(this, isChecked);
	}

}
