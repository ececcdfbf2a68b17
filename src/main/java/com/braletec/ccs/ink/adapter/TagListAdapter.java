/*
 * Shows the tag list with a checkbox per tag for choosing a transaction's tags, and drives the
 * buttons in a multi-select panel from how many are chosen. The full list comes from
 * LoadTagsTask.getTags(). The selection starts as a copy of the transaction's current tags and
 * changes through updateTxnWithSelectedTag, which each TagListItem calls. Every change ends in
 * forceReload, which re-enables buttons and redraws. getFilter narrows the shown tags by typed
 * text, replacing the tags field with the filtered list and toggling a no-results view.
 */
package com.braletec.ccs.ink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.LoadTagsTask;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.view.TagListItem;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends BaseAdapter implements Filterable {
    
	List<Tag> tags = new ArrayList<Tag>();
    
	private ArrayList<Tag> selectedTags = new ArrayList<Tag>();
    
	private LayoutInflater mInflater;
    
	private Context context;
    
	/**
	 * Guards creation and copying of the unfiltered snapshot, which the filter does on its worker
	 * thread.
	 */
	final Object mLock = new Object();    
	
	/**
	 * Unfiltered tags, copied from tags on the first filter call; every later filter works from
	 * this copy, so tags set afterwards are not in it.
	 */
	List<Tag> mOriginalValues;
	
	private Filter filter;
	
	private View mMultiSelectPanel;
	
	private ArrayList<Tag> currentTags = new ArrayList<Tag>();
	
	private Button saveButton;
	
	private Button cancelButton;
	
	private Button splitButton;
	
	TextView noResults;
	
	/**
	 * The transaction amount; splitting is enabled only when it is above zero.
	 */
	private double amount;
	
	private String filterTagName;
	
	public TagListAdapter(Context context, View multiSelectPanel, ArrayList<Tag> currentTags, Button saveButton, Button cancelButton, TextView noResults, double amount) {
		this.context = context;
		this.mMultiSelectPanel = multiSelectPanel;
		this.currentTags = currentTags;
		this.saveButton = saveButton;
		this.cancelButton = cancelButton;
		this.noResults = noResults;
		this.amount = amount;
		// Elements are copied into the adapter's own list, so checking and unchecking never
		// changes the caller's list.
		if(currentTags != null){
			selectedTags.addAll(currentTags);
		}
		loadTags();
		mInflater = LayoutInflater.from(context);
		// The split button is looked up in the panel passed in, not taken from the constructor
		// arguments.
		splitButton = (Button) mMultiSelectPanel
		.findViewById(R.id.multiselector_split_button);
		cancelButton.setEnabled(true);
		splitButton.setVisibility(TextView.VISIBLE);
		if(currentTags != null){
			// Example: two current tags and amount 25.00 enable split; one tag, or amount 0,
			// leaves it disabled. Save needs at least one current tag.
			splitButton.setEnabled((currentTags.size()>1 && amount>0)?true:false);
			saveButton.setEnabled((currentTags.size()>0 ? true:false));
		}else{
			// Without current tags both save and cancel start disabled; forceReload later turns on
			// save only.
			saveButton.setEnabled(false);
			cancelButton.setEnabled(false);
		}
	}
	
    private void loadTags(){
    	this.tags = LoadTagsTask.getTags();
    }
    
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
    
    public ArrayList<Tag> getSelectedTags() {
        return selectedTags;
    }
    
    public void setSelectedTags(ArrayList<Tag> selectedTags) {
        this.selectedTags = selectedTags;
    }
    
    public void setFilterTagName(String filterTagName) {
        this.filterTagName = filterTagName;
    }

    public int getCount() {
        return tags.size();
    }
    public Object getItem(int position) {
    	return tags == null ? null: tags.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// A new row is inflated on every call, with the tag and this adapter handed to it.
    	TagListItem tli = (TagListItem) mInflater.inflate(R.layout.taglist_item, null);
    	tli.setTag(tags.get(position));
    	tli.setListAdapter(this);
    	CheckBox ck = (CheckBox) tli.findViewById(R.id.checkbox);
    	ck.setOnClickListener(tli);
    	int tagId = tags.get(position).getTagId();
        boolean isSelected = false;
    	// Matched by tag id rather than by object, so copies from the transaction's current tags
    	// still show as checked.
    	for(Tag tag : selectedTags) {
    		if(tagId == tag.getTagId()) {
    			isSelected = true;
    			break;
    		}
    	}
    	ck.setChecked(isSelected);
        return tli;
    }
    
	public void forceReload() {
		int numberSelected = selectedTags.size();
		
		this.splitButton.setEnabled((numberSelected >1 && amount>0)?true:false);
		if(currentTags!=null){
			// When the transaction already had tags, save stays enabled even with everything
			// unchecked, so removing all tags can be saved.
			if(currentTags.size()>0)
				saveButton.setEnabled(true);
			else{
				saveButton.setEnabled((numberSelected>0 ? true:false));
			}
		}else{
			saveButton.setEnabled((numberSelected>0 ? true:false));
		}
		
		notifyDataSetChanged();
	}
	
	public void updateTxnWithSelectedTag(TagListItem tagListItem, boolean isSelected) {
		int id = tagListItem.getTag().getTagId();
		if(isSelected) {
			selectedTags.add(tagListItem.getTag());
		} else {
			// List.remove(Object) drops the first element equal to this tag by equals; the add
			// branch does not check for duplicates.
			selectedTags.remove(tagListItem.getTag());
		}
		forceReload();
	}

	public void showMultiPanel(boolean b) {
		// Acts only when the visibility actually changes, so repeated calls don't restart the
		// animation.
		if(b && mMultiSelectPanel.getVisibility() != View.VISIBLE) {
			mMultiSelectPanel.setVisibility(View.VISIBLE);
			mMultiSelectPanel.bringToFront();
			mMultiSelectPanel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.stack_slide_up));
		} else if(!b && mMultiSelectPanel.getVisibility() != View.GONE) {
			mMultiSelectPanel.setVisibility(View.GONE);
			mMultiSelectPanel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.stack_slide_out_down));
		}
	}
	
	@Override
	public Filter getFilter() {
		// Created lazily once and reused, so the snapshot in mOriginalValues persists across
		// filter calls.
		if(filter == null) {
			filter = new TagFilter();
		}
		return filter;
	}

	class TagFilter extends Filter {
		
		TagFilter() {
			super();
		}
		
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Runs on the Filter's worker thread; the result is applied in publishResults.
			FilterResults results = new FilterResults();

			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<Tag>(tags);
				}
			}

			// An empty or null text restores every tag from the snapshot.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					ArrayList<Tag> list = new ArrayList<Tag>
					(mOriginalValues);
					results.values = list;
					results.count = list.size();
				}
			} else {
				// Matching ignores case, e.g. typing "Fu" matches "Office Furniture".
				String prefixString = prefix.toString().toLowerCase();
				
				final List<Tag> values = mOriginalValues;
				final int count = values.size();
				final List<Tag> newValues = new ArrayList<Tag>(count);
				
				for (int ii=0; ii<count; ++ii) {
					final Tag value = values.get(ii);
					final String valueText = value.getTagName().toLowerCase();
					
					// First match against the whole, non-splitted value
					if (valueText.contains(prefixString)) {
						newValues.add(value);
					} else {
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;
						
						// Start at index 0, in case valueText starts with space(s)
						for (int jj=0; jj<wordCount; ++jj) {
							if (words[jj].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}
				
				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// From here on getCount and getView read the filtered list.
			tags = (List<Tag>) results.values;
			if (results.count > 0) {
				noResults.setVisibility(View.GONE);
				notifyDataSetChanged();
			} else {
				// With no matches the list is invalidated and the no-results view is shown
				// instead.
				notifyDataSetInvalidated();
				noResults.setVisibility(View.VISIBLE);
			}
		}
	}
}
