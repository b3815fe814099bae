/*
 * A right slide panel container. It shows a white, full-size FrameLayout and, on first view
 * creation, places a content CITFragment inside it through its child fragment manager. The child
 * receives this container's own argument bundle with the screen type set to right-slide and the
 * layout name copied. So in its onCreate, the child inflates that layout and registers with the
 * activity as the right-side fragment. This container also registers the child through
 * INavigationCIT.
 */
package com.teldavo.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import teldavo.citnavigationlib.R;

public class CITRightSlideContainer extends CITFragment {

    private FrameLayout frameLayout;
    private INavigationCIT navigationCIT;
    /**
     * Supplied by the caller before the view is created. Otherwise a plain CITFragment is used.
     */
    private CITFragment customRightSlideFragment;
    /**
     * Ensures the child transaction runs once per container instance, even when the view is
     * created again.
     */
    private boolean isActivate = false;
    /**
     * Shadows the base-class field. The overridden getter and setter above use this copy, and it
     * is passed on to the child.
     */
    private CITSlidePanelDetails citRightSlidePanelDetails;

    @Override
    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return citRightSlidePanelDetails;
    }

    @Override
    public void setRightSlidePanelDetails(CITSlidePanelDetails rightSlidePanelDetails) {
        this.citRightSlidePanelDetails = rightSlidePanelDetails;
    }

    public void setCustomRightSlideFragment(CITFragment customRightSlideFragment) {
        this.customRightSlideFragment = customRightSlideFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is built once and then reused when the view is recreated.
        if (frameLayout == null) {
            frameLayout = new FrameLayout(this.getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(params);
            frameLayout.setBackgroundColor(Color.WHITE);

            // The fixed id is the target of the replace transaction below, so it must be set
            // before that transaction runs.
            frameLayout.setId(R.id.cit_right_slide_container);


        }
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isActivate) {
            isActivate = true;
            navigationCIT = (INavigationCIT) this.getActivity();
            android.os.Bundle arguments = getArguments();
            // This modifies the bundle from getArguments and hands it to the child, which reads
            // these two keys in onCreate.
            arguments.putString(CITNavigationConstants.SCREEN_TYPE_KEY, CITNavigationConstants.RIGHT_SLIDE_CONTENT_SCREEN);
            arguments.putString(CITNavigationConstants.LAYOUT_NAME_KEY, getFragmentLayoutName());
            if (navigationCIT != null) {
                if (customRightSlideFragment == null) {
                    customRightSlideFragment = new CITFragment();
                }
                customRightSlideFragment.setArguments(arguments);
                customRightSlideFragment.setRightSlidePanelDetails(citRightSlidePanelDetails);
                // The child is tagged with the layout name. commit only schedules the transaction,
                // so the child's lifecycle runs later.
                getChildFragmentManager().beginTransaction().replace(R.id.cit_right_slide_container,
                        customRightSlideFragment, getFragmentLayoutName()).commit();
                // Registers the child right away, before the scheduled commit has attached it.
                navigationCIT.setRightSideFragment(customRightSlideFragment);
            }
        }
    }
}
