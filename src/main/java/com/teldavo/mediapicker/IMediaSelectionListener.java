/*
 * Callback for a finished media pick, passing both codes, the result Intent and a
 * SelectedMediaDetails.
 */
package com.teldavo.mediapicker;

import android.content.Intent;

public interface IMediaSelectionListener {
	void onMediaSelectedCallback(int resultCode, int requestCode,
			Intent data,SelectedMediaDetails selectedMediaDetails);
}
