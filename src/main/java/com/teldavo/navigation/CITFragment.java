/*
 * A navigation screen fragment that inflates a layout chosen by name in its arguments and
 * registers itself with its host CITActivity. Depending on its screen type, it becomes the
 * left-side, right-side or current fragment. It reports its state to the activity's back-stack map
 * keyed by layout name: true from onCreate, false from onPause, onStop and onDestroyView.
 * shouldCallLifeCycle reads that map back. The inflated view is cached, so re-attaching reuses it.
 * onCreateAnimation either suppresses transitions through a static switch or routes animation
 * start and end to overridable hooks. The host must be a CITActivity, and arguments must be set
 * before creation.
 */
package com.teldavo.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import teldavo.citnavigationlib.R;

public class CITFragment extends Fragment implements IFragmentDetails {

    /**
     * Assigned in onCreate and reassigned in onViewCreated and onActivityCreated, so it follows
     * the current host activity.
     */
    CITActivity citActivity;
    private Bundle bundle;
    /**
     * The Layout.
     */
    private String layout;
    /**
     * The Layout id.
     */
    private int layoutID;
    /**
     * this view is holding the value of CITFragment v details
     */
    private View v = null;
    /**
     * Slide panel settings stored here for containers and panel code to read back. The subclasses
     * keep their own copies.
     */
    private CITSlidePanelDetails citLeftSlidePanelDetails;
    private CITSlidePanelDetails citRightSlidePanelDetails;
    private String screenType;
    /**
     * This variable is used to store information regarding to CITFragment is TabFragment  or not.
     */
    private boolean tabFragment;
    /**
     * Set to true when onCreateView inflates a new view and false when it returns the cached one.
     * shouldCallLifeCycle overwrites it from the activity's map.
     */
    private boolean shouldCall = true;
    //This flag Used to check whether this fragment is added to backstack or not
    public boolean addedToStack = true;
    /**
     * Holds the animation last returned by onCreateAnimation.
     */
    private Animation animation;

    /**
     * this method is used to check whether to call any life cycle methods as per conditions
     */
    public boolean shouldCallLifeCycle() {
        //a fragment without screen type must match the layout of the fragment currently in the main container
        if (CITActivity.isEmpty(getScreenType())) {
            Class<CITFragment> clazz = CITFragment.class;
            // Looks up whatever fragment currently fills the main frame container. If it is not a
            // CITFragment, the layout check is skipped.
            Fragment fragment = citActivity.getSupportFragmentManager().findFragmentById(R.id.cit_activity_framecontent);
            if (clazz.isInstance(fragment)) {
                CITFragment citFragment = clazz.cast(fragment);
                //layout name of this fragment
                String layoutname = getFragmentLayoutName();
                //layout name of the fragment in the container
                String shownLayoutName = citFragment.getFragmentLayoutName();

                // The comparison ignores case. For example, "home" against "Home" passes, but
                // "home" against "settings" returns false.
                if (!layoutname.equalsIgnoreCase(shownLayoutName))
                    return false;
            }
        }

        //fragments not added to the back stack use the state recorded by the activity
        if (!isAddedToStack()) {
            if (citActivity != null) {

                // Entries are keyed by layout name. With no entry for this layout, control falls
                // through and the method returns true.
                if (citActivity.getBackStackEntry() != null && citActivity.getBackStackEntry().containsKey(getFragmentLayoutName())) {
                    // The stored value is true after this layout's onCreate and false after its
                    // onPause, onStop or onDestroyView. A paused fragment outside the stack
                    // therefore returns false.
                    shouldCall = citActivity.getBackStackEntry().get(getFragmentLayoutName());
                    return shouldCall;
                }
            }
        }
        return true;
    }

    /**
     * is tab fragment.
     *
     * @return the boolean
     */
    public boolean isTabFragment() {
        return tabFragment;
    }

    /**
     * Marks whether this fragment went onto the back stack. Only false makes shouldCallLifeCycle
     * consult the activity's map.
     */
    public void addedToStack(boolean flagAdded) {
        this.addedToStack = flagAdded;
    }

    public boolean isAddedToStack() {
        return addedToStack;
    }

    /**
     * Sets tab fragment.
     *
     * @param tabFragment the tab fragment
     */
    public void setTabFragment(boolean tabFragment) {
        this.tabFragment = tabFragment;
    }

    public void setLeftSlidePanelDetails(CITSlidePanelDetails leftSlidePanelDetails) {
        this.citLeftSlidePanelDetails = leftSlidePanelDetails;
    }

    public void setRightSlidePanelDetails(CITSlidePanelDetails rightSlidePanelDetails) {
        this.citRightSlidePanelDetails = rightSlidePanelDetails;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return citLeftSlidePanelDetails;
    }

    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return citRightSlidePanelDetails;
    }


    @Override
    public void onPause() {
        super.onPause();
        log("CITFragment", "onPause >>> " + getFragmentLayoutName() + " addedToStack " + addedToStack);
        if (citActivity != null) {
            // Records this layout as inactive so that shouldCallLifeCycle returns false for it
            // while it is off the stack.
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (citActivity != null) {
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created. Both keys below default to "" when
        // absent.
        bundle = getArguments();

        layout = bundle.getString(CITNavigationConstants.LAYOUT_NAME_KEY, "");
        screenType = bundle.getString(CITNavigationConstants.SCREEN_TYPE_KEY, "");

        // The layout name is resolved to a resource id by name within the app's package. An empty
        // name gives 0, and getIdentifier also returns 0 for an unknown name.
        layoutID = CITActivity.isEmpty(layout) ? 0 : getActivity().getResources().getIdentifier
                (layout, "layout", getActivity().getPackageName());

        // This cast requires the host activity to be a CITActivity.
        citActivity = (CITActivity) getActivity();

        // Screen types are matched ignoring case. Any other value, including "", registers this
        // fragment as the current main fragment.
        if (CITNavigationConstants.LEFT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            citActivity.setLeftSideFragment(this);
        } else if (CITNavigationConstants.RIGHT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            citActivity.setRightSideFragment(this);
        } else {
            citActivity.setCurrentFragment(this);
        }

        // Records this layout as active (true) in the activity's map.
        citActivity.addBackStackEntry(getFragmentLayoutName(), true);
        log("CITFragment", "onCreate >>> " + getFragmentLayoutName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment is re-attached, for example on return from the back stack, the view
        // kept in v is returned as is. Its contents survive, and shouldCall becomes false to
        // signal the reuse.
        if (v == null) {
            v = inflater.inflate(layoutID, container, false);
            shouldCall = true;
        } else {
            shouldCall = false;
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view v is not cleared here, so the next onCreateView returns that same view.
        if (citActivity != null) {
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is repeated here and in onActivityCreated, so that a re-attached fragment
        // becomes the activity's current or side fragment again.
        citActivity = (CITActivity) getActivity();

        if (CITNavigationConstants.LEFT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setLeftSideFragment(this);
        } else if (CITNavigationConstants.RIGHT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setRightSideFragment(this);
        } else {
            ((CITActivity) getActivity()).setCurrentFragment(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        log("CITFragment", "onActivityCreated >>> " + getFragmentLayoutName());

        citActivity = (CITActivity) getActivity();

        if (CITNavigationConstants.LEFT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setLeftSideFragment(this);
        } else if (CITNavigationConstants.RIGHT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setRightSideFragment(this);
        } else {
            ((CITActivity) getActivity()).setCurrentFragment(this);
        }

    }

    /**
     * Empty hooks for subclasses. animationListener calls them only for animations loaded from
     * nextAnim.
     */
    protected void onScreenTransitionStart() {

    }

    protected void onScreenTransitionCompleted() {
        log("onTransitionCompleted", getFragmentLayoutName() + "");

    }

    /**
     * Attached only to animations loaded from a resource in onCreateAnimation. Animations from
     * super or the zero-length ones never reach the hooks.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            onScreenTransitionStart();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onScreenTransitionCompleted();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * This boolean can be used to toggle animation of fragments on transitions
     */
    public static boolean enableAnimation = true;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // With animation off, entering and exiting screens both get an empty animation of 0 ms, so
        // the transition is immediate and no hook runs.
        if (enter && !enableAnimation) {
            animation = new Animation() {
            };
            animation.setDuration(0);
        } else if (!enableAnimation) {
            animation = new Animation() {
            };
            animation.setDuration(0);
        } else {
            // nextAnim is the resource id given for this transaction, and 0 means none. In that
            // case super's result is returned unchanged, which may be null.
            animation = super.onCreateAnimation(transit, enter, nextAnim);
            if (nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
                animation.setAnimationListener(animationListener);
            }

        }
        return animation;
    }


    /**
     * Does nothing here. The lifecycle methods pass their trace messages through it, so a subclass
     * can override it to output them.
     */
    public void log(String tag, String message) {
    }

    @Override
    public void onResume() {
        super.onResume();
        log("CITFragment", "onResume >>> " + getFragmentLayoutName());

    }

    @Override
    public String getFragmentLayoutName() {
        return layout;
    }

    @Override
    public int getFragmentLayoutResourceId() {
        return layoutID;
    }

    @Override
    public String getFragmentScreenType() {
        return screenType;
    }

    @Override
    public INavigationCIT getNavigationDetails() {
        // Casts the host activity, so the activity must implement INavigationCIT.
        return (INavigationCIT) getActivity();
    }

    @Override
    public View getFragmentViewCIT() {
        // Returns the cached view, which is null until the first onCreateView.
        return v;
    }

    public int getLayoutID() {
        return layoutID;
    }

    /**
     * onCreate recomputes layoutID from the arguments. A value set before onCreate is overwritten,
     * and the same applies to setLayout and setScreenType.
     */
    public void setLayoutID(int layoutID) {
        this.layoutID = layoutID;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public View getV() {
        return v;
    }

    /**
     * A view set before onCreateView is returned instead of inflating layoutID.
     */
    public void setV(View v) {
        this.v = v;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    /**
     * Reads the base-class field, as getRightSlidePanelDetails does here. Subclasses that override
     * that getter keep a separate field, which this method does not see.
     */
    public CITSlidePanelDetails getCitRightSlidePanelDetails() {
        return citRightSlidePanelDetails;
    }

    public void setCitRightSlidePanelDetails(CITSlidePanelDetails citRightSlidePanelDetails) {
        this.citRightSlidePanelDetails = citRightSlidePanelDetails;
    }

    public CITSlidePanelDetails getCitLeftSlidePanelDetails() {
        return citLeftSlidePanelDetails;
    }

    public void setCitLeftSlidePanelDetails(CITSlidePanelDetails citLeftSlidePanelDetails) {
        this.citLeftSlidePanelDetails = citLeftSlidePanelDetails;
    }

    @Override
    public Fragment getFragment() {
        // Returns the fragment itself for callers that hold it only as an IFragmentDetails.
        return this;
    }

}
