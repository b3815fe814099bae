/*
 * Declares the abstract contract for moving data between CITControl widgets and Bundles, strings
 * and ordered maps, and for changing control or table properties from parameter lists. With no
 * access modifier, only types in this package can extend it or name it as a type, and it holds no
 * state.
 */
package com.renmetra.lib.config.controldatahandler;

import android.os.Bundle;

import com.renmetra.lib.uicontrols.CITControl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class HBControlDataHandler {

	public abstract void setData(CITControl clsGetData, Bundle bundle);

	public abstract void setData(CITControl clsGetData, String value);

	/**
	 * When the second argument is a null literal, Java picks the overload below, because
	 * LinkedHashMap is more specific than Object.
	 */
	public abstract void setData(CITControl clsGetData, Object tempValue,
			LinkedHashMap<String, Object> mapListData);

	public abstract void setData(CITControl clsGetData,
			LinkedHashMap<String, Object> mapInputValue,
			LinkedHashMap<String, Object> mapListData);

	public abstract void setDataToReceiverId(String strReceiverId, String data);

	public abstract Object getData(CITControl clsGetData,
			LinkedHashMap<String, Object> mapInputControlList);

	public abstract ArrayList<Object> getListData(CITControl controlCITControl,
			LinkedHashMap<String, Object> mapListData);

	public abstract Bundle getDataInBundle(
			Map<String, CITControl> hbControllerMap);

	public abstract LinkedHashMap<String, Object> getDataInHashMap(
			CITControl selfController,
			Map<String, CITControl> hbControllerMap,
			LinkedHashMap<String, Object> mapListData);

	public abstract void changeControlProperty(CITControl hbControl,
			LinkedHashMap<String, Object> mapListData, ArrayList<Object> data);

	public abstract void changeTableProperty(CITControl hbControl,
			LinkedHashMap<String, Object> mapListData,
			ArrayList<Object> parameterList);

}
