package com.teldavo.controls.picker.multiselection;

/**
 * The Interface IItemCountListener is used to get the Item count in
 * MultiSelection Picker.
 */
interface IItemCountListener {
	
	/**
	 * On item click.
	 * 
	 * @param selectedCount
	 *            the selected count
	 * @param itemClickCount
	 *            the item click count
	 */
	void onItemClick(int selectedCount, int itemClickCount);
}
