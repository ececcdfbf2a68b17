/*
 * Lists the cached tags, each with a checkbox, keeps at most one of them selected, and offers a
 * text filter that narrows the list. updateTxnWithSelectedTag receives a row and its checked
 * state. A checked row's tag becomes selectedTag, the save button is enabled and the multi-select
 * panel fades in; an unchecked row clears the selection and disables save. getView re-checks boxes
 * by tag id, so the selection survives filtering. TagFilter snapshots the full list once, then
 * swaps each filtered result into tags and toggles the no-results view.
 */
package com.braletec.ccs.ink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.braletec.ccs.ink.view.QuickTagListItem;

import java.util.ArrayList;
import java.util.List;

public class QuickTagListAdapter extends BaseAdapter implements Filterable {

	/**
	 * The rows now shown; replaced by loadTags, by setTags and by each filter result.
	 */
	List<Tag> tags = new ArrayList<Tag>();
	private Context context;
	private Tag selectedTag = null;
	private Button saveButton;
	private View mMultiSelectPanel;
	TextView noResults;
	private LayoutInflater mInflater;

	public QuickTagListAdapter(final Context context, View mMultiSelectPanel, Button saveButton, TextView noResults) {
		this.context = context;
		this.mMultiSelectPanel = mMultiSelectPanel;
		this.saveButton = saveButton;
		this.noResults = noResults;
		this.loadTags();
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * load the list of tags
	 */
	private void loadTags() {
			// Calls LoadTagsTask.load only when the task's shared static list is null or empty,
			// then adopts whatever list the task holds.
			if ((LoadTagsTask.getTags() == null) || (LoadTagsTask.getTags().size() == 0)) {
				LoadTagsTask.load();
			}

			this.tags = LoadTagsTask.getTags();

	}

	/**
	 * @param tags
	 *            the tags to set
	 */
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	/**
	 * set the selected tag (from the main TagsActivity)
	 *
	 * @param selectedTag
	 */
	public void setSelectedTag(Tag selectedTag) {
		this.selectedTag = selectedTag;
	}

	/**
	 * @return selected tag
	 */
	public Tag getSelectedTag() {
		return this.selectedTag;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return (tags == null) ? null : tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every position, with convertView ignored, so no state carries
		// over between rows.
		QuickTagListItem qtlv = (QuickTagListItem) mInflater.inflate(R.layout.quick_tag_list_item, null);

		// Matching by tag id rather than position keeps the selected tag checked after filtering
		// drops or shifts rows; with no selection every box is cleared.
		qtlv.setTag(tags.get(position));
		qtlv.setListAdapter(this);

		final CheckBox chkQuickTags = (CheckBox) qtlv
				.findViewById(R.id.tag_checkbox);
		chkQuickTags.setOnClickListener(qtlv);
		//make sure that the right checkbox is checked even after filtering
		if (selectedTag != null
				&& selectedTag.getTagId() == tags.get(position).getTagId()) {
			chkQuickTags.setChecked(true);
		} else {
			chkQuickTags.setChecked(false);
		}

		return qtlv;
	}

	/**
	 * forces reload of the view
	 */
	public void forceReload() {

		//if a tag is selected, then show the bottom panel

		if (selectedTag != null) {
			//show the save and search panels
			showMultiPanel(true);
		} else {
			showMultiPanel(false);
		}
		// Redrawing all rows unchecks the box of the previously selected tag when another one is
		// picked.
		notifyDataSetChanged();
	}

	/**
	 * selects or clears the tag of the given item and updates the save button
	 *
	 * @param qtliv
	 * @param isChecked
	 */
	public void updateTxnWithSelectedTag(QuickTagListItem qtliv,
			boolean isChecked) {
		// Checking any row replaces the selection and unchecking any row clears it, so only one
		// tag is selected at a time.
		if (isChecked) {
			saveButton.setEnabled(true);
			selectedTag = qtliv.getTag();
		} else {
			//disable the save button
			saveButton.setEnabled(false);
			selectedTag = null;
		}
		forceReload();
	}

	private void showMultiPanel(boolean shown) {

		// Acts only when the panel is not already visible, so repeated selections do not restart
		// the fade-in.
		if (shown && (mMultiSelectPanel.getVisibility() != View.VISIBLE)) {
			mMultiSelectPanel.setVisibility(View.VISIBLE);
			mMultiSelectPanel.bringToFront();
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
			mMultiSelectPanel.startAnimation(animation);
		} else if (!shown && (mMultiSelectPanel.getVisibility() != View.GONE)) {
		}
	}

    private Filter filter;
    // A copy of the unfiltered tags, made the first time the filter runs;
    // tags then only holds the filtered values.
    List<Tag> mOriginalValues;
    /**
     * Guards the creation and copying of mOriginalValues, because Filter runs performFiltering on
     * a worker thread.
     */
    final Object mLock = new Object();

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new TagFilter();
        }
        return filter;
    }

    class TagFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken only once, so a later setTags does not change what the filter
            // searches.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<Tag>(tags);
                }
            }

            // An empty or null prefix restores a copy of the full list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    final List<Tag> list = new ArrayList<Tag>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                final String prefixString = prefix.toString().toLowerCase();

                final List<Tag> values = mOriginalValues;
                final int count = values.size();

                final List<Tag> newValues = new ArrayList<Tag>(count);

                for (int i = 0; i < count; i++) {
                    final Tag value = values.get(i);
                    // Matching ignores case: the prefix "Sup" becomes "sup" and keeps "Office
                    // Supplies", because "office supplies" contains it; otherwise each
                    // space-separated word is tested with startsWith.
                    final String valueText = value.getTagName().toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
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
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            tags = (List<Tag>) results.values;
            // With no matches the data is invalidated and the no-results view is shown; otherwise
            // that view is hidden and the rows are redrawn.
            if (results.count > 0) {
            	noResults.setVisibility(View.GONE);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
                noResults.setVisibility(View.VISIBLE);
            }
        }
    }

}
