/*
 * Receives a request's outcome: onSuccess with the parsed list, or onFailure with the list and
 * response code, each echoing request id, control and triggering event.
 */
package com.renmetra.lib.parsing;

import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

public interface IHBParserListner {
	void onSuccess(ArrayList<Object> listResponseData,  String strRequestCode, CITControl clsConrolWidget, ConfigTags.CONTROL_EVENTS actionOnSuccess);

	void onFailure(ArrayList<Object> listResponseData, int serverRespondedCode, String strRequestCode, CITControl clsConrolWidget, ConfigTags.CONTROL_EVENTS actionsfromEvent);
}
