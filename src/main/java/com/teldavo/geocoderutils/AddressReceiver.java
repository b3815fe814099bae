package com.teldavo.geocoderutils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * AddressReceiver to get receive data from GeoCoder service
 */
public class AddressReceiver extends ResultReceiver
{
	/**
	 * Stays null until setReceiver is called; results that arrive before then are dropped without
	 * notice.
	 */
	IResultCallback mIResultCallback;

	/**
	 * Wraps the Handler passed in; the callback must be attached separately through setReceiver.
	 */
	public AddressReceiver(Handler handler)
	{
		// onReceiveResult runs on the thread of this handler.
		super(handler);
	}

	/**
	 * @param iResultCallback
	 */
	public void setReceiver(IResultCallback iResultCallback)
	{
		mIResultCallback = iResultCallback;
	}

	/**
	 * @param resultCode
	 * @param resultData
	 */
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData)
	{
		super.onReceiveResult(resultCode, resultData);
		if (mIResultCallback != null)
		{
			mIResultCallback.onReceiveResult(resultCode, resultData);
		}
	}

	/**
	 * callback to notify
	 */
	public interface IResultCallback
	{
		/**
		 * @param resultCode
		 * @param resultBundle
		 */
		public void onReceiveResult(int resultCode, Bundle resultBundle);
	}
}
