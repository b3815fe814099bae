package com.teldavo.controls.picker.singleselection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;

import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;

import java.util.ArrayList;
import java.util.List;

/**
 * The SingleSelectionAdapter is the Adapter class that holds the Single Select
 * Data of a SingleSelectionPicker.It set list data in single Select ListPicker.
 */
public class SingleSelectionAdapter extends BaseAdapter implements
		OnClickListener {

	/** The Constant TAG. */
	public static final String TAG = "SingleSelectionAdapter";

	/** The isbgcolorres. */
	public boolean isBgColorRes = false;

	/** The listindex. */
	public List<String> listIndex;

	/** The listdata. */
	public List<String> listData;

	/** The copy data. */
	public List<String> copyData;

	/** The copy index. */
	public List<String> copyIndex;

	/** The selectedindex. */
	public String selectedData, selectedIndex;

	/** The textfont. */
	public Typeface textFont;

	/** The text colorstatelist. */
	public ColorStateList textColorStateList;

	/** The bgcolor. */
	public int bgColor, selectedId, unSelectedId,selectedPosition;

	/** The context. */
	public Context context;

	/** The citcore activity. */
	public CITCoreActivity citCoreActivity;

	/**
	 * Instantiates a new single selection adapter.
	 * 
	 * @param citCoreActivity
	 *            the citcore activity
	 */
	public SingleSelectionAdapter(CITCoreActivity citCoreActivity) {
		this.citCoreActivity = citCoreActivity;
	}

	/** (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// The row count follows the filtered copy, so positions index copyData and copyIndex, not
		// the full lists.
		return copyData != null ? copyData.size() : 0;
	}

	/**
	 * Sets the selected index.
	 * 
	 * @param selectedIndex
	 *            the new selected index
	 */
	public void setSelectedIndex(String selectedIndex) {
		// getView marks rows by selectedData, not by this value.
		this.selectedIndex = selectedIndex;
	}

	/** (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return null;
	}

	/** (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return 0;
	}

	/** (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any failure while binding is logged, and the view is returned as far as it got. It may
		// be null if inflation failed.
		try {
			if (convertView == null) {
				convertView = citCoreActivity
						.getInflater()
						.inflate(
								android.R.layout.simple_list_item_single_choice,
								parent, false);
				// Style is applied only on inflation; recycled rows keep theirs, so set it before
				// the list first shows.
				if (isBgColorRes)
					convertView.setBackgroundResource(bgColor);
				else
					convertView.setBackgroundColor(bgColor);

				if (textColorStateList != null)
					((CheckedTextView) convertView)
							.setTextColor(textColorStateList);
				else
					((CheckedTextView) convertView).setTextColor(Color.DKGRAY);

				if (textFont != null)
					((CheckedTextView) convertView).setTypeface(textFont);
			}
			((CheckedTextView) convertView).setText(copyData.get(position));
			// The tag holds the filtered position that onClick reads back.
			convertView.setTag(Integer.valueOf(position));
			convertView.setOnClickListener(this);

			// Rows are matched to the selection by text, so every row with the same text shows
			// checked; selectedIndex plays no part here. A non-zero drawable id swaps the check
			// mark image instead of toggling the checked state.
			if (copyData.get(position).equals(selectedData)) {
				if (selectedId == 0)
					((CheckedTextView) convertView).setChecked(true);
				else
					((CheckedTextView) convertView)
							.setCheckMarkDrawable(selectedId);
			} else {
				if (unSelectedId == 0)
					((CheckedTextView) convertView).setChecked(false);
				else
					((CheckedTextView) convertView)
							.setCheckMarkDrawable(unSelectedId);
			}
		} catch (Exception e) {
			LOGHB.e(TAG + "#getView", e.getMessage());
		}
		return convertView;
	}

	/** (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		int itemPos = (Integer) v.getTag();
		onItemClick(v, itemPos);
	}

	/**
	 * Sets the list data.
	 * 
	 * @param listData the new list data
	 */
	public void setListData(final List<String> listData) {
		if (this.listData == null) {
			this.listData = new ArrayList<String>();
		}
		this.listData.clear();
		if (this.copyData == null) {
			this.copyData = new ArrayList<String>();
		}
		this.copyData.clear();
		if (listData != null)
			for (String data : listData) {
				// Two copies: filtering replaces copyData while listData stays the full list.
				this.listData.add(new String(data));
				this.copyData.add(new String(data));
			}
		System.gc();
	}

	/**
	 * Sets the bg colors.
	 * 
	 * @param bgColor the bg color
	 * @param isColorResource the is color resource
	 */
	public void setBgColors(int bgColor, boolean isColorResource) {
		this.bgColor = bgColor;
		isBgColorRes = isColorResource;
	}

	/**
	 * Sets the text colors.
	 * 
	 * @param dataColor the new text colors
	 */
	public void setTextColors(ColorStateList dataColor) {
		textColorStateList = dataColor;
	}

	/**
	 * On item click.
	 * 
	 * @param view the view
	 * @param itemPosition the item position
	 */
	public void onItemClick(View view, int itemPosition) {
		this.selectedData = copyData.get(itemPosition);
		this.selectedIndex = copyIndex.get(itemPosition);
		// The position is the first occurrence of the text in the full list, not the filtered row.
		this.selectedPosition = listData.indexOf(selectedData);
		this.notifyDataSetChanged();
	}

	/**
	 * Sets the text font.
	 * 
	 * @param textFont the new text font
	 */
	public void setTextFont(Typeface textFont) {
		this.textFont = textFont;
	}

	/**
	 * Sets the list index.
	 * 
	 * @param listIndex the new list index
	 */
	public void setListIndex(final List<String> listIndex) {
		if (this.listIndex == null) {
			this.listIndex = new ArrayList<String>();
		}
		this.listIndex.clear();
		if (this.copyIndex == null) {
			this.copyIndex = new ArrayList<String>();
		}
		this.copyIndex.clear();
		if (listIndex != null)
			for (String index : listIndex) {
				// listIndex must line up with listData entry for entry.
				this.listIndex.add(index);
				this.copyIndex.add(index);
			}
		System.gc();
	}

	/**
	 * Gets the filter.
	 * 
	 * @return the filter
	 */
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<String> filtereddata = new ArrayList<String>();
				FilterResults filterResults = new FilterResults();
				if (constraint != null) {
					if (listData != null && listData.size() > 0) {
						for (String item : listData) {
							// A case-insensitive substring match over the full list, so each
							// filter starts again from all items.
							if (item.toLowerCase().contains(constraint.toString().toLowerCase())) {
								filtereddata.add(item);
							}
						}
					}
					filterResults.values = filtereddata;
				}

				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults filterResults) {
				copyData = (List<String>) filterResults.values;
				// Filter value of Index List
				copyIndex.clear();
				// Each shown text maps back to its index through its first occurrence in listData.
				// Duplicate texts all take the first one's index.
				for (String str : copyData)
					copyIndex.add(listIndex.get(listData.indexOf(str)));
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Sets the selected id.
	 * 
	 * @param selectedId the new selected id
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	/**
	 * Sets the un selected id.
	 * 
	 * @param unSelectedId the new un selected id
	 */
	public void setUnSelectedId(int unSelectedId) {
		this.unSelectedId = unSelectedId;
	}

	/**
	 * Gets the selected data.
	 * 
	 * @return the selected data
	 */
	public String getSelectedData() {
		return selectedData;
	}

	/**
	 * Gets the selected index.
	 * 
	 * @return the selected index
	 */
	public String getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Sets the selected data.
	 * 
	 * @param datas the new selected data
	 */
	public void setSelectedData(String datas) {
		// Only onItemClick updates selectedPosition; setting the selection here leaves it
		// unchanged.
		this.selectedData = datas;
	}
	
	/**
	 * Gets the selected position.
	 * 
	 * @return selectedPosition
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}
}
