/*
 * Shows an image detail pager whose data comes from the fragment arguments and, when configured,
 * from a data file. The root view is inflated once and cached. On each screen load the code reads
 * the "cit_img_detail_data" parcelable and unwraps its first map to get the image list, an
 * optional selected position, a caption layout and detail data. These are then fed to the
 * HBViewPager.
 */
package com.torvalin.textrepeater;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.PrevPageParcelable;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageviewDetailview extends CITCoreFragment {

    final String TAG = getClass().getName();
    View mainView;


    /**
     * Reuses the cached root view. A view still attached to an earlier parent is removed from it
     * first, because a view cannot be added to a second container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        mainView = getV();
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.imageview_detailview, viewGroup, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        loadData();
    }


    /**
     * Does nothing when the pager control or its underlying view is missing.
     */
    private void loadData() {
        CITControl control = findControlByID("pager_hb_imageview_detail");
        if (control != null) {
            HBViewPager pager = (HBViewPager) control.getControlAsObject();
            if (pager != null) {
                Bundle bundle = getArguments();
                // The parcelable holds a list of maps, and only the first map is read for pager
                // settings.
                if (bundle != null && bundle.containsKey("cit_img_detail_data")) {
                    PrevPageParcelable parcelable = bundle.getParcelable("cit_img_detail_data");
                    ArrayList<LinkedHashMap<String, Object>> tempArrayList = (ArrayList<LinkedHashMap<String, Object>>) parcelable.getObjectValue();
                    // Falls back to the passed list when no "data" entry is present
                    ArrayList arraylistData = tempArrayList;
                    LinkedHashMap<String, Object> data = tempArrayList.get(0);
                    if (data != null && data.containsKey("data")) {
                        // When the first map wraps the real list under "data", that inner list is
                        // shown instead of the outer one.
                        arraylistData = (ArrayList) data.get("data");

                        if (data.containsKey("##imageview_captionview_id_position##")) {
                            // The position may be stored as a number or a string. String.valueOf
                            // followed by parseInt turns either 3 or "3" into 3. The caption
                            // resource is read only when a position is present.
                            pager.setSelectedPosition(Integer.parseInt(String.valueOf(data.get("##imageview_captionview_id_position##"))));

                            if (data.containsKey("##hbCaptionViewResourceId##") && !CITActivity.isEmpty(String.valueOf(data.get("##hbCaptionViewResourceId##")))) {
                                pager.setHbCaptionViewResourceId(Integer.valueOf(String.valueOf(data.get("##hbCaptionViewResourceId##"))));
                            }
                        }
                        if (data.containsKey("hbDetailImageData")) {
                            pager.setHbDetailData(String.valueOf(data.get("hbDetailImageData")));
                        }

                    }
                    pager.setData(arraylistData);
                }

                // When the pager has an hbData data file configured, data loaded from that file
                // replaces whatever the arguments supplied, unless the load returns null.
                if (!TextUtils.isEmpty(pager.getCommonHbControlDetails().getHbData())) {
                    ArrayList<Object> tempData = (ArrayList<Object>) getParametersHandler().getDataFileData(pager.getCommonHbControlDetails().getHbData(), pager.getKeyToDataSource());
                    if (tempData != null) {
                        pager.setData(tempData);
                    }
                }


            }
        }
    }
}
