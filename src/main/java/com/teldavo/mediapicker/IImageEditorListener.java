/*
 * Callback for an edit result; resultCode comes before requestCode, unlike
 * Activity.onActivityResult.
 */
package com.teldavo.mediapicker;

import android.content.Intent;

public interface IImageEditorListener {
	void onEditCallback(int resultCode,int requestCode,Intent data);
}
