package com.teldavo.lib.database;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.utils.common.ConfigTags;

/**
 * The Class DBHandler.<br/>
 * use for handling database tasks from local database on device (e.g. SQLite)
 */
public class DBHandler {

	private static final String SPLIT_STRING = "|";
	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;


	/**
	 * Kinds of database work a handler can perform, from single-row inserts to whole-table selects
	 * and deletes.
	 */
	protected enum DB_OPERATION {
		INSERT, 
		UPDATE, 
		DELETE, 
		DELETE_ALL,
		SELECT, 
		SELECT_SINGLE_ROW, 
		SELECT_ALL;
	}	

	/**
	 * Keeps the activity and fragment for later use; the event argument is accepted but not
	 * stored. The activity can be swapped later through setBaseActivity.
	 */
	public DBHandler(CITCoreActivity citCoreActivity, CITCoreFragment compatibleFragment, ConfigTags.CONTROL_EVENTS Event) {
		baseActivity = citCoreActivity;
		this.citCoreFragment = compatibleFragment;		
	}

	/**
	 * Gets the base activity.
	 *
	 * @return the base activity
	 */
	public CITCoreActivity getBaseActivity() {
		return baseActivity;
	}


	/**
	 * Sets the base activity.
	 *
	 * @param baseActivity the new base activity
	 */
	public void setBaseActivity(CITCoreActivity baseActivity) {
		this.baseActivity = baseActivity;		
	}	


}
