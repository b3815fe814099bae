/*
 * Forwards every data-setting, data-reading and property-change call, unchanged, to one
 * ControlDataHelper built in the constructor from the same activity and fragment. The handler
 * keeps no data of its own; its fields hold only those two references and the helper. The event
 * and parameter handlers are not stored here but fetched from the fragment on each call, so they
 * reflect whatever that fragment returns at that moment.
 */
package com.renmetra.lib.config.controldatahandler;

import android.os.Bundle;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ControlDataHandler extends HBControlDataHandler {
	/**
	 * Package-private, unlike the other fields, so classes in this package can read or replace it;
	 * the helper keeps whatever reference it was given at construction.
	 */
	CITCoreActivity baseActivity;
	/**
	 * Created once in the constructor and never replaced, so all data work for this handler goes
	 * through the same helper instance.
	 */
	private ControlDataHelper clsControlDataHelper;
	private CITCoreFragment citCoreFragment;

	public ControlDataHandler(CITCoreActivity baseActivity,
			CITCoreFragment citCoreFragment) {
		super();
		this.baseActivity = baseActivity;
		this.citCoreFragment = citCoreFragment;
		// Runs after both fields are assigned, because it reads this.baseActivity; moving it above
		// the assignment would hand the helper a null activity.
		this.clsControlDataHelper = new ControlDataHelper(this.baseActivity,
				citCoreFragment);
	}

	/**
	 * This method is used to set data on this HBControl widget
	 * depends on control type
	 * 
	 * @param clsGetData
	 * @param bundle
	 */
	@Override
	public void setData(CITControl clsGetData, Bundle bundle) {
		clsControlDataHelper.setData(clsGetData, bundle);
	}

	@Override
	public void setData(CITControl clsGetData, String data) {
		// A bare null literal as the second argument does not compile, since both the Bundle and
		// the String overloads would match it.
		clsControlDataHelper.setData(clsGetData, data);
	}

	@Override
	public void setData(CITControl clsGetData, Object object,
			LinkedHashMap<String, Object> mapListData) {
		clsControlDataHelper.setData(clsGetData, object, mapListData);
	}

	@Override
	public void setData(CITControl clsGetData,
			LinkedHashMap<String, Object> mapInputControlData,
			LinkedHashMap<String, Object> mapListData) {
		clsControlDataHelper.setData(clsGetData, mapInputControlData,
				mapListData);
	}

	/**
	 * This method is used to set data on this HBControl widget of receiverId
	 * depends on control type
	 * 
	 * @param receiverId
	 * @param data
	 */
	@Override
	public void setDataToReceiverId(String receiverId, String data) {
		clsControlDataHelper.setDataToReceiverId(receiverId, data);
	}

	/**
	 * 
	 * This method returns the data object for the given control.
	 * 
	 * @param clsGetData
	 * @param mapListData
	 */
	@Override
	public Object getData(CITControl clsGetData,
			LinkedHashMap<String, Object> mapListData) {
		return clsControlDataHelper.getData(clsGetData, mapListData);
	}

	/**
	 * 
	 * @param controlCITControl
	 * @param mapListData
	 * @return
	 */
	@Override
	public ArrayList<Object> getListData(CITControl controlCITControl,
			LinkedHashMap<String, Object> mapListData) {
		return clsControlDataHelper.getListData(controlCITControl, mapListData);
	}

	@Override
	public Bundle getDataInBundle(Map<String, CITControl> hbControllerMap) {
		return clsControlDataHelper.getDataInBundle(hbControllerMap);
	}

	/**
	 * Not an override: the abstract base declares only the map-to-Bundle direction, so this
	 * Bundle-to-map overload is reachable only through a ControlDataHandler reference.
	 */
	public Map<String, Object> getDataInBundle(Bundle bundle) {
		return clsControlDataHelper.getDataInBundle(bundle);
	}

	@Override
	public LinkedHashMap<String, Object> getDataInHashMap(
			CITControl selfController,
			Map<String, CITControl> hbControllerMap,
			LinkedHashMap<String, Object> mapListData) {
		return clsControlDataHelper.getDataInHashMap(selfController,
				hbControllerMap, mapListData);
	}

	/**
	 * Also absent from the abstract base, so callers holding only an HBControlDataHandler
	 * reference cannot use it.
	 */
	public void changeObject(ConfigTags.PROPERTY_TYPE type, CITControl hbControl,
			String propertyNewName, String propertyToChange, ArrayList<Object> data,
			LinkedHashMap<String, Object> mapListData,
			ArrayList<Object> parameterList) {
		clsControlDataHelper.changeObject(type, hbControl, propertyNewName,
				propertyToChange, data, mapListData, parameterList);
	}

	@Override
	public void changeControlProperty(CITControl hbControl,
			LinkedHashMap<String, Object> mapListData,
			ArrayList<Object> parameterList) {
		clsControlDataHelper.changeControlProperty(hbControl, mapListData,
				parameterList);
	}

	@Override
	public void changeTableProperty(CITControl hbControl,
			LinkedHashMap<String, Object> mapListData,
			ArrayList<Object> parameterList) {
		clsControlDataHelper.changeTableProperty(hbControl, mapListData,
				parameterList);
	}

	/**
	 * 
	 * @return {@link EventHandler}
	 */
	public EventHandler getEventHandler() {
		// Looked up on the fragment at each call, so a null fragment from the constructor surfaces
		// here as a NullPointerException.
		return citCoreFragment.getEventHandler();
	}

	/**
	 * Same lookup pattern as getEventHandler: the fragment owns the parameters handler and nothing
	 * is cached.
	 */
	public ParametersHandler getParametersHandler() {
		return citCoreFragment.getParametersHandler();
	}

}
