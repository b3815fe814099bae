package com.teldavo.controls.picker.multiselection;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The MultiSelectionAdapter is the Adapter class that holds the Multi Select
 * Data of a List Picker .It set list data in mutli Select ListPicker.
 */
class MultiSelectionAdapter extends BaseAdapter implements OnClickListener {

	/** Whether the background color is a resource id. */
	private boolean isBgColorRes = false;

	/** The list index. */
	private List<String> listIndex;

	/** The list data. */
	private List<String> listData;

	/** The copy data. */
	private List<String> copyData;

	/** The copy index. */
	private List<String> copyIndex;

	/** The selected data obj. */
	private List<Object> selectedDataObj, data;

	/** The selected data map. */
	private LinkedHashMap<String, Boolean> selectedDataMap;

	/** The selected index map. */
	private LinkedHashMap<String, Boolean> selectedIndexMap;

	/** The item count listener. */
	private IItemCountListener itemCountListener;

	/** The text font. */
	private Typeface textFont;

	/** The text color state list. */
	private ColorStateList textColorStateList;
	
	private StateListDrawable customDrawable;

	/** The bg color. */
	private int bgColor,selectedId, unSelectedId, selectedPosition;

	/** The citcore activity. */
	private CITCoreActivity citCoreActivity;

	/**
	 * Instantiates a new multi selection adapter.
	 * 
	 * @param citCoreActivity
	 */
	public MultiSelectionAdapter(CITCoreActivity citCoreActivity) {
		this.citCoreActivity = citCoreActivity;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {

		// The row count follows the filtered copy, so positions passed to getView and onItemClick
		// index copyData and copyIndex, not the full lists.
		return copyData != null ? copyData.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {

		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Background, text color and font are applied only when a row is inflated. Recycled rows
		// keep what they had, so set these before the list first shows.
		if (convertView == null) {
			convertView = citCoreActivity.getInflater().inflate(
					android.R.layout.simple_list_item_multiple_choice, parent,
					false);
			if(isBgColorRes){
				convertView.setBackgroundResource(bgColor);
			}else{
				convertView.setBackgroundColor(bgColor);
			}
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
		// Checked state follows the index value, not the text. With a non-zero drawable id, the
		// check mark image is swapped instead of toggling the checked state.
		if (selectedIndexMap.containsKey(copyIndex.get(position))){		
			if(selectedId==0){
			((CheckedTextView) convertView).setChecked(true);
			}else{
			((CheckedTextView) convertView).setCheckMarkDrawable(selectedId);
			}
		}else{
			if(unSelectedId==0){
			((CheckedTextView) convertView).setChecked(false);
			}else{
				((CheckedTextView) convertView).setCheckMarkDrawable(unSelectedId);
			}
		}
		convertView.setOnClickListener(this);
		return convertView;
	}
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		int itemPos = (Integer) v.getTag();
		onItemClick(v, itemPos);
	}

	/**
	 * Sets the selected data.
	 * 
	 * @param selectedData
	 *            the selected data
	 */
	public void setSelectedData(HashMap<String, Boolean> selectedData) {
		// Copied into a new map, so clicks never change the caller's map. Its order follows the
		// source map's iteration.
		selectedDataMap = new LinkedHashMap<String, Boolean>();
		if (selectedData != null) {
			for (Map.Entry<String, Boolean> en : selectedData.entrySet()) {
				selectedDataMap.put(en.getKey(), en.getValue());
			}
		}
		System.gc();
	}

	/**
	 * Set the Data of ListPicker.e.g. USA
	 * 
	 * @param listData
	 *            the list data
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
		// Filtering replaces copyData while listData stays the full list. listIndex must line up
		// with listData entry for entry.
		if (listData != null) {
			for (String data : listData) {
				this.listData.add(new String(data));
				this.copyData.add(new String(data));
			}

		}
		System.gc();
	}

	/**
	 * Sets the background colors.
	 * 
	 * @param bg
	 *            the new background color
	 * @param isColorResource
	 *            the is color resource
	 */
	public void setBgColors(int bg, boolean isColorResource) {
		bgColor = bg;
		isBgColorRes = isColorResource;
	}

	/**
	 * Sets the text colors.
	 * 
	 * @param textColorStateList
	 *            the new text colors
	 */
	public void setTextColors(ColorStateList textColorStateList) {
		this.textColorStateList = textColorStateList;
	}

	/**
	 * On item click.
	 * 
	 * @param view
	 *            the view
	 * @param itemPosition
	 *            the item position
	 */
	public void onItemClick(View view, int itemPosition) {
		// Text and index are toggled separately, each in its own map.
		String itemData = copyData.get(itemPosition);
		String itemIndex = copyIndex.get(itemPosition);
		if (selectedDataMap.containsKey(itemData)) {
			selectedDataMap.remove(itemData);
		} else {
			selectedDataMap.put(itemData, true);
		}
		if (selectedIndexMap.containsKey(itemIndex)) {
			((CheckedTextView) view).setChecked(false);
			selectedIndexMap.remove(itemIndex);
		} else {
			((CheckedTextView) view).setChecked(true);
			selectedIndexMap.put(itemIndex, true);

			// Set Last selected position
			int indexLastSelectedPos = listIndex.indexOf(copyIndex
					.get(itemPosition));
			// selectedPosition keeps the highest full-list position ever checked. Unchecking never
			// lowers it.
			if (this.selectedPosition < indexLastSelectedPos)
				this.selectedPosition = indexLastSelectedPos;
		}
		if (data != null && !data.isEmpty()) {
			// data must run parallel to listIndex; the object is found through the item's position
			// in the full list. selectedDataObj must be set before the first click. Objects are
			// toggled by equals.
			Object itemObj = data.get(listIndex.indexOf(itemIndex));
			if (selectedDataObj.contains(itemObj)) {
				selectedDataObj.remove(itemObj);
			} else {
				selectedDataObj.add(itemObj);
			}
		}

		this.notifyDataSetChanged();

		if (itemCountListener != null) {
			// Reports the number of selected texts and of selected indexes.
			itemCountListener.onItemClick(selectedDataMap.size(),
					selectedIndexMap.size());
		}
	}

	/**
	 * Sets the text font.
	 * 
	 * @param textFont
	 *            the new text font
	 */
	public void setTextFont(Typeface textFont) {
		this.textFont = textFont;
	}

	/**
	 * Set the Index of ListPicker.e.g. C05
	 * 
	 * @param listIndex
	 *            the list index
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
		if (listIndex != null) {
			for (String index : listIndex) {
				this.listIndex.add(new String(index));
				this.copyIndex.add(new String(index));
			}

		}
		System.gc();
	}

	/**
	 * Gets the selected data.
	 * 
	 * @return the selected data
	 */
	public LinkedHashMap<String, Boolean> getSelectedData() {
		// Returns the live map, which later clicks keep changing.
		return selectedDataMap;
	}

	/**
	 * Gets the selected index.
	 * 
	 * @return the selected index
	 */
	public LinkedHashMap<String, Boolean> getSelectedIndex() {
		return selectedIndexMap;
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
	 * Sets the selected index.
	 * 
	 * @param selectedIndex
	 *            the selected index
	 */
	public void setSelectedIndex(LinkedHashMap<String, Boolean> selectedIndex) {
		// Copied in the given order. This and setSelectedData must run before rows are drawn or
		// clicked, since both maps start null.
		selectedIndexMap = new LinkedHashMap<String, Boolean>();
		if (selectedIndex != null) {
			for (Map.Entry<String, Boolean> en : selectedIndex.entrySet()) {
				selectedIndexMap.put(en.getKey(), en.getValue());
			}
		}
		System.gc();
	}

	/**
	 * Sets the item count listener.
	 * 
	 * @param itemCountListener
	 *            the new item count listener
	 */
	public void setItemCountListener(IItemCountListener itemCountListener) {
		this.itemCountListener = itemCountListener;
	}

	/**
	 * set the custom drawable
	 * 
	 * @param customDrawable
	 */
	public void setCustomDrawable(StateListDrawable customDrawable) {
		this.customDrawable = customDrawable;		
	}
	
	/**
	 * Sets the selected id.
	 * 
	 * @param selectedId
	 *            the new selected id
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}
	
	/**
	 * Sets the un selected id.
	 * 
	 * @param unSelectedId
	 *            the new un selected id
	 */
	public void setUnSelectedId(int unSelectedId) {
		this.unSelectedId = unSelectedId;
	}
	
	/**
	 * Sets the selected position.
	 * 
	 * @param selectedPosition
	 *            the new selected position
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Gets the selected position.
	 * 
	 * @return selectedPosition
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Gets the selected data obj.
	 * 
	 * @return the selected data obj
	 */
	public List<Object> getSelectedDataObj() {
		return selectedDataObj;
	}

	/**
	 * Sets the selected data obj.
	 * 
	 * @param selectedDataObj
	 *            the new selected data obj
	 */
	public void setSelectedDataObj(List<Object> selectedDataObj) {
		this.selectedDataObj = new ArrayList<Object>();
		if (selectedDataObj != null) {
			for (Object en : selectedDataObj) {
				if (en instanceof Map) {
					// Map entries must be HashMaps and are cloned shallowly. Strings are copied.
					// Any other type is dropped.
					this.selectedDataObj.add(((HashMap<String, Object>) en)
							.clone());
				} else if (en instanceof String) {
					this.selectedDataObj.add(String.valueOf(en));
				}
			}
		}
	}

	/**
	 * Sets the data.
	 * 
	 * @param dataObj
	 *            the new data
	 */
	public void setData(List<Object> dataObj) {
		// Kept by reference, not copied.
		this.data = dataObj;
	}
}
