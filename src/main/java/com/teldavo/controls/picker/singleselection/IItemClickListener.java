package com.teldavo.controls.picker.singleselection;

/**
 * The Interface IItemClickListener is used to get the ClickListener for Item in
 * SingeSelection ListPicker.
 */
public interface IItemClickListener {

	/**
	 * On item click.
	 * 
	 * @param itemData
	 *            the item data
	 * @param itemIndex
	 *            the item index
	 */
	void onItemClick(String itemData, String itemIndex);
}
