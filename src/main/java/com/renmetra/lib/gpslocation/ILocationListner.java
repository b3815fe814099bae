/*
 * Declares one callback that receives a control event, the control it concerns and a map of named
 * values.
 */
package com.renmetra.lib.gpslocation;

import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

public interface ILocationListner {

	void onLocationCallBack(ConfigTags.CONTROL_EVENTS control_events,
			CITControl citControl, LinkedHashMap<String, Object> controlsData);
}
