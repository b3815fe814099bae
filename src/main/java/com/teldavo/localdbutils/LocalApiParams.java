/*
 * Bundles the inputs of a local API call (data source key, URL, input map, DB manager, control and
 * event) as public fields, along with the progress UI shown while it runs. hideDialog closes that
 * UI.
 */
package com.teldavo.localdbutils;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.lib.database.DBManager;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

public class LocalApiParams {

    public Dialog dialog;
    public String urlBase;
    public DBManager dbManager;
    public String strDataSourceKey, wsUrl;
    public LinkedHashMap<String, Object> mapInputParams;
    public CITControl clsControlWidget;
    public ConfigTags.CONTROL_EVENTS actionEvents;
    public IApiConstants.ProgressBarType progressType;
    public ProgressHUD progressHUD;
    public ProgressDialog pd;

    /**
     * Dismisses only the first non-null of dialog, pd and progressHUD in that order, so a later
     * indicator stays open if an earlier field is also set. Exceptions from dismiss are printed
     * and swallowed.
     */
    public void hideDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            } else if (pd != null) {
                pd.dismiss();
            } else if (progressHUD != null) {
                progressHUD.dismiss();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
