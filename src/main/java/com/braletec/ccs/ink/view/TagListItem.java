package com.braletec.ccs.ink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.adapter.TagListAdapter;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.Tag;

public class TagListItem extends LinearLayout implements View.OnClickListener{
	
	private TextView tagName;
	private TextView tagColor;
	private CheckBox tagCheckBox;
	private Tag tag;
	private TagListAdapter mAdapter;
	private int transactionMaxSplit;
	
	public TagListItem(final Context context, final AttributeSet attrs) {
	     super(context, attrs);
	     
	     // The property must hold a decimal integer, or construction throws NumberFormatException.
	     transactionMaxSplit = Integer.parseInt(ChaseInkApplication.getPropertyValue("transaction.max.split"));
	}

	/**
	 * This method sets the list adapter
	 */
	public void setListAdapter(TagListAdapter adapter) {
		mAdapter = adapter;
	}

	@Override
	  protected void onFinishInflate() {
	     super.onFinishInflate();
	     // These children exist only after inflation, so setTag must not be called before
	     // onFinishInflate.
	     tagName = (TextView) findViewById(R.id.checkbox_tag_name);
	     tagCheckBox = (CheckBox) findViewById(R.id.checkbox);
	     tagColor = (TextView) findViewById(R.id.checkbox_tag_color);
	}
	
	/**
	 * This method sets the tag value for this list item view
	 */
	public void setTag(Tag tag) {
		this.tag = tag;
		tagName.setText(tag.getTagName());
		tagCheckBox.setVisibility(View.VISIBLE);
	}

	/**
	 * This method is used to get the Tag for the item view
	 */
	public Tag getTag() {
		return tag;
	}

	@Override
	public void onClick(View v) {
		JotLog.d("JOT.TagListItem", "");
		CheckBox checkbox = (CheckBox)v.findViewById(R.id.checkbox);
		boolean isChecked = checkbox.isChecked();
		// Refuse to check more tags than a transaction can be split into
		if(isChecked && (mAdapter.getSelectedTags().size() >= transactionMaxSplit)){
			checkbox.setChecked(false);
		}else{
			mAdapter.updateTxnWithSelectedTag(this, isChecked);
		}
	}
}
