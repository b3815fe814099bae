/*
 * Builds the tab bar screen. It inflates a top or bottom tab layout once and sets up a
 * FragmentTabHost on this fragment's child manager. It adds one CITTabContainer tab for each
 * TabSpecDetails, with the tab's index and layout name in its arguments. Each tab's tag is
 * "cit_tab_container_" plus its index; the change listener strips that prefix to look up the spec
 * and passes its layout name to CITActivity.onTabChanged. The tab host and the child manager are
 * handed to the host through INavigationCIT. setTabBarDetails must be called before the view is
 * created, because onCreateView and initilizeTabBar read those details.
 */
package com.teldavo.navigation;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import teldavo.citnavigationlib.R;

import java.util.ArrayList;

public class CITTabFragment extends Fragment {

    /**
     * Starts as true. The host can set it with addedToStack(boolean), and onDestroyView reads it.
     */
    public boolean addedToStack = true;
    private View v;
    private CITTabBarDetails citTabBarDetails;
    /**
     * Cleared in onDestroyView when the fragment is marked as not on the stack.
     */
    private boolean shouldCall = true;

    public void addedToStack(boolean yesORNo) {
        this.addedToStack = yesORNo;
    }

    public boolean isAddedToStack() {
        return addedToStack;
    }


   @Override
   public void onDestroyView() {
       super.onDestroyView();
       if (!isAddedToStack()){
           shouldCall = false;
       }
   }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTabBarDetails(CITTabBarDetails citTabBarDetails) {
        this.citTabBarDetails = citTabBarDetails;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Shares CITFragment's static flag, so a container disabling animations also makes this
        // fragment's transitions instant.
        if (!CITFragment.enableAnimation) {
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the tabs are added only once; later calls return the same view,
        // so the tabs are not added twice.
        if (v == null) {
            // alignment 0 is bottom, 1 is top
            if (citTabBarDetails.getTabBarAlignment() == CITNavigationConstants.BOTTOM_TAB) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_tabbar, container, false);
            }
            else{
                v = LayoutInflater.from(getActivity()).inflate(R.layout.top_tabbar, container, false);
            }

            initilizeTabBar(v);
        }
        return v;
    }

    public void initilizeTabBar(View view){
        FragmentTabHost tabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        INavigationCIT navigationCIT = (INavigationCIT)getActivity();

        // Top tab bars use the platform tabcontent frame, while bottom bars use the library's own
        // container id from bottom_tabbar.
        int tabContentId = (citTabBarDetails.getTabBarAlignment() == CITNavigationConstants.TOP_TAB ? android.R.id.tabcontent : R.id.tabFragmentContainer);

        tabHost.setup(navigationCIT.getActivityCIT(), getChildFragmentManager(), tabContentId);
        tabHost.setOnTabChangedListener(tabChangeListener);
        // Add tabs
        ArrayList<TabSpecDetails> listTabSpecDetails = citTabBarDetails.getListTabSpecDetails();

        LinearLayout.LayoutParams tabWidgetParams = (LinearLayout.LayoutParams)tabHost.getTabWidget().getLayoutParams();
        // The widget wraps its tabs unless the details ask for the tabs to fit the full width.
        tabWidgetParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;

        if (citTabBarDetails.isTabsFitToWidth()){
            tabWidgetParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        if(citTabBarDetails.getTabBarAlignment() == CITNavigationConstants.BOTTOM_TAB){
            tabWidgetParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            tabWidgetParams.gravity = Gravity.CENTER_HORIZONTAL;
        }

        tabHost.getTabWidget().setLayoutParams(tabWidgetParams);

        tabHost.getTabWidget().setDividerDrawable(citTabBarDetails.getTabDivider());

        tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // With an empty spec list no tabs are added and no fragment manager is given to the host,
        // but the tab host is still registered.
        if (!listTabSpecDetails.isEmpty()){
            int tabIndex = 0;
            for (TabSpecDetails tabSpecDetails : listTabSpecDetails) {
                // A spec's own bundle is filled in place and passed to the tab. If it has none, a
                // new one is made.
                Bundle bundle = tabSpecDetails.getBundleArguments();
                if (bundle == null) bundle = new Bundle();
                Bundle args = getArguments();
                // Requires this fragment's arguments to be set. The same default index is copied
                // into every tab's bundle so each container can tell whether it is the selected
                // one.
                int defaultSelectedTabIndex = args.getInt("default-selected-tab-index", 0);
                bundle.putString("layout_name", tabSpecDetails.getLayoutName());
                bundle.putString("cit-screen-type", "cit-tab-content");
                bundle.putInt("default-selected-tab-index", defaultSelectedTabIndex);
                // The index is read back by CITTabContainer as the position in the host's spec
                // list. For example, the third spec gets 2.
                bundle.putInt("cit-tab-index", tabIndex);

                String tabBarText = "";
                // A resource id of 0 means no text, and the resolved string is used only if
                // CITActivity.isEmpty does not report it empty.
                if (tabSpecDetails.getTabBarText() != 0 && !CITActivity.isEmpty(getString(tabSpecDetails.getTabBarText()))) tabBarText = getString(tabSpecDetails.getTabBarText());
                Drawable tabButtonSelector = null;
                if (tabSpecDetails.getTabButtonSelector() != 0) tabButtonSelector = CITActivity.getDrawable(navigationCIT.getActivityCIT(), tabSpecDetails.getTabButtonSelector());

                TabHost.TabSpec newTabSpec = tabHost.newTabSpec("cit_tab_container_" + String.valueOf(tabIndex));
                // Indicator priority: custom view, then text with icon, then text only, then icon
                // only.
                if (tabSpecDetails.getTabButtonView() != null) {
                    newTabSpec.setIndicator(tabSpecDetails.getTabButtonView());
                }
                else if(!TextUtils.isEmpty(tabBarText) && tabButtonSelector != null){
                    newTabSpec.setIndicator(tabBarText, tabButtonSelector);
                }
                else if(!TextUtils.isEmpty(tabBarText)){
                    newTabSpec.setIndicator(tabBarText);
                }
                else if (tabButtonSelector != null){
                    newTabSpec.setIndicator("", tabButtonSelector);
                }

                tabHost.addTab(newTabSpec, CITTabContainer.class, bundle);
                tabIndex++;
            }

            if (citTabBarDetails.getTabBarStripBackground() != null){
                View tabBackground = view.findViewById(R.id.tabBackground);
                // setBackground exists from API 16, so older devices use setBackgroundDrawable.
                if(Build.VERSION.SDK_INT > 15)
                    tabBackground.setBackground(citTabBarDetails.getTabBarStripBackground());
                else
                    tabBackground.setBackgroundDrawable(citTabBarDetails.getTabBarStripBackground());
            }

            // assign the fragment manager
            navigationCIT.setFragmentManagerCIT(getChildFragmentManager());
        }

        // assign the tabhost instance to activity
        navigationCIT.setTabHost(tabHost);

        // A negative default index leaves the tab host's own initial tab selected.
        if (citTabBarDetails.getDefaultSelectedTab() >= 0){
            tabHost.setCurrentTab(citTabBarDetails.getDefaultSelectedTab());
        }
    }

    private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            try {
                if (CITActivity.class.isInstance(getActivity())){
                    CITActivity activity = (CITActivity)getActivity();
                    // Reverses the tag built in initilizeTabBar. For example,
                    // "cit_tab_container_2" becomes "2", which parses to index 2.
                    if (tabId.contains("cit_tab_container_"))
                        tabId = tabId.replace("cit_tab_container_", "");
                    // Tags that are empty or not numeric after stripping are ignored.
                    if (!CITActivity.isEmpty(tabId) && TextUtils.isDigitsOnly(tabId)){
                        int index = Integer.parseInt(tabId);
                        if (activity.getListTabSpec() != null){
                            TabSpecDetails spec = activity.getListTabSpec().get(index);
                            activity.onTabChanged(spec.getLayoutName());
                        }
                    }
                }
            }
            catch (Exception ex){
                Log.e("onTabChanged", ""+ex.getMessage());
            }
        }
    };
}
