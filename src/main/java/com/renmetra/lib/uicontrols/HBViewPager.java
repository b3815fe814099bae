/*
 * Turns a ViewPager into a configurable page or gallery control that a screen framework can drive
 * like a list, where each page shows one row of listData. The XML constructor reads every setting
 * from attributes into fields. Data arrives through handleApiResponse or handleControlData, is
 * narrowed to an ArrayList and goes to setData, which builds a new HBGalleryPageAdapter and
 * installs it. setAdapter then starts either plain paging or the slide-show timer, and both rely
 * on one shared page-change listener. That listener stores the page in session storage, notifies
 * the indicator, the callbacks and the owning fragment, and refreshes the navigation buttons.
 * initCoreSetup must run before any data arrives, because setData and the listeners look up the
 * fragment and the activity.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.renmetra.lib.adapter.HBGalleryPageAdapter;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Implements both list-control interfaces so the framework can drive the pager the same way it
 * drives its lists, with one row per page.
 */
public class HBViewPager extends ViewPager implements IListCollectionControlWork, IListControlWork {
    /**
     * Map key under which setPageState stores the selected page inside the first row map of
     * listData, so the position travels with the data itself.
     */
    public final String KEY_POSITION = "CIT_VIEWPAGER_POSITION_#";
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Numeric type code passed to AttributeHandler and ControlCommonUtils to identify this kind of
     * control.
     */
    public static final int CONTROL_TYPE_ID = 126;
    /**
     * The attribute names below are read from the res-auto namespace in the XML constructor, and
     * each one feeds a single setter.
     */
    private static final String SET_DATA_SOURCE_TYPE = "hbDataSourceType";
    private static final String SET_DATA_FILE_PATH = "hbDataSourceKey";
    private static final String SET_CURRENT_SELECTED_POSITION = "setCurrentSelectedPage";
    private static final String LOG = HBViewPager.class.getName();
    private static final String SLIDE_SHOW = "slideShow";
    private static final String REPEAT_SLIDE_SHOW = "repeatSlideShow";
    private static final String ZOOM_ENABLE = "isZoomEnable";
    private static final String PRESET_IMAGE_DRAWABLE = "presetImageDrawable";
    private static final String SLIDESHOW_INTERVAL_IN_MILLISECONDS = "slideShowIntervalInMillis";
    private static final String ENABLE_CACHE = "enableCache";
    private static final String CACHE_INTERVAL_MINUTES = "cacheIntervalMinutes";
    private static final String EMPTY_VIEWPAGER_VIEW_ID = "hbNoRecordsViewId";
    private boolean slideShow = false;
    private boolean isSlideShowRepeat = false;
    private boolean zoomEnabled = false;
    private int presetImageDrawable = 0;
    /**
     * This default only holds for the one-argument constructor; the XML constructor overwrites it
     * with the attribute value, whose default there is false.
     */
    private boolean cacheEnabled = true;
    /**
     * Also serves as the attribute default, so -1 remains when no cache interval is configured.
     */
    private int cacheIntervalInMinutes = -1;
    /**
     * Holds seconds until the XML constructor multiplies by 1000, so with no attribute the
     * interval becomes 3000 ms. The one-argument constructor leaves it at 3.
     */
    private int slideShowIntervalInMillis = 3;
    private ArrayList<Object> listData;
    private String keyNameToData;
    /**
     * A new instance replaces it on every setData call. It stays null until the first data
     * arrives, so any member that uses it directly needs data first.
     */
    private HBGalleryPageAdapter clsAdapter;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private boolean pageChangeOnSwipe = false;
    /**
     * Page index tracked apart from getCurrentItem. It is written by onPageSelected, stepped by
     * the slide-show runnable and moved back one by initGallerySlideShow before the first tick.
     */
    private int currentPagePosition;
    private ConfigTags.SOURCE_TYPE eSourceType;
    private GestureDetector mGestureDetector;
    private boolean swipeable = false;
    private LinkedHashMap<String, Object> mapSelectedItemData;
    private LinkedHashMap<String, Object> mapAnimationCompleted;
    /**
     * Upper bound for the slide-show runnable, set from the adapter count when the slide show
     * starts; it stays 0 before that.
     */
    private int totalPageItemSize = 0;
    /**
     * When hbCellViewId equals this value (ignoring case), onPageSelected also saves the page
     * under the session key below.
     */
    private String detail_view_cellId = "hbimageview_detail_cell";
    private String detailView_SelectedPage_SessionKey = "session_detailView_SelectedPage";
    /**
     * Created with the constructing thread's looper and used only to post and cancel the
     * slide-show runnable.
     */
    private Handler handler = new Handler();
    // Advances one page per interval; with repeat enabled it starts over after the last page.
    private Runnable slidShowRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // With repeat on, reaching totalPageItemSize resets the position to -1, so the
                // increment that follows gives page 0.
                if (currentPagePosition == totalPageItemSize && isSlideShowRepeat()) {
                    currentPagePosition = -1;
                }
                // The runnable re-posts itself only from inside this branch. Once the position is
                // no longer below totalPageItemSize, ticks stop until showSlideShow posts again.
                if (currentPagePosition < totalPageItemSize) {
                    currentPagePosition += 1;
                    // Page 0 is set without smooth scrolling, so a wrap from the end jumps there
                    // instead of animating back across every page.
                    if (currentPagePosition == 0) {
                        setCurrentItem(currentPagePosition, false);
                    } else {
                        setCurrentItem(currentPagePosition);
                    }
                    handler.postDelayed(slidShowRunnable, getSlideShowIntervalInMillis());
                }
            } catch (Exception e) {
                LOGHB.e(LOG + " slidShowRunnable run() ", e.getMessage());
            }
        }
    };
    /**
     * Set by every onPageScrolled call and cleared only after loadCurrentPage runs at the first or
     * last page.
     */
    private boolean isPageChanged = false;
    /**
     * A value of -1 means no preselected page. Page-item clicks also write this field through
     * setSelectedRowItemPosition, so a later setData opens on the last clicked page.
     */
    private int selectedPosition = 0;
    private View emptyView;
    /**
     * The single listener that initGallerySlideShow installs on both its paths; all per-page
     * bookkeeping happens here.
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (viewPagerSwipeListener != null) {
                viewPagerSwipeListener.onViewPagerSwipe(position);
            }
            // Writes the position into the first row map under KEY_POSITION.
            setPageState(position);
            // Only a control whose cell view id matches detail_view_cellId saves here. The last
            // argument is false, unlike the gallery key below, which passes true.
            if (!CITActivity.isEmpty(getHbCellViewId()) && getHbCellViewId().equalsIgnoreCase(detail_view_cellId)) {
                CITCoreActivity.saveSessionValue(getCoreActivity(), detailView_SelectedPage_SessionKey, position + "", false);
            }
            currentPagePosition = position;
            if (getCoreActivity() != null) {
                // The key is "citgalleryposition_" plus the control id. setData and
                // changeObjectProperty write the same key, so all three paths share one stored
                // page.
                String sessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                CITCoreActivity.saveSessionValue(getCoreActivity(), sessionKey, position + "", true);
            }

            if (pagechangeListner != null) {
                // The callback may receive a null view when no adapter exists yet.
                View selectedView = (clsAdapter != null) ? clsAdapter.getSelectedView() : null;
                pagechangeListner.onPageSelectedCallBack(position, selectedView, clsControl, null);
            }
            if (circlePagerIndicator != null) {
                circlePagerIndicator.onPageSelected(position);
            }

            if (citCoreFragment != null) {
                // Hands the fragment the selected row wrapped in a one-element list, or an empty
                // list when listData is empty.
                citCoreFragment.onPageSelected(HBViewPager.this, position, getSelectedInputData(position));
            }
            // Updates the enabled state of the back and forward buttons for the new page.
            changeNavigationState();

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll marks a change, so the idle check below knows that a drag or animation
            // took place.
            isPageChanged = true;
            if (circlePagerIndicator != null) {
                circlePagerIndicator.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // When scrolling settles at idle on the first or last page of an initialized adapter
            // with more than one page, the adapter loads the current page and the flag clears.
            // Example: with 5 pages, idle at index 4 gives 4+1 == 5, so the load runs; idle at
            // index 2 does nothing and the flag stays set.
            if (state == SCROLL_STATE_IDLE && isPageChanged && clsAdapter.isInitialized()
                    && (getCurrentItem() == 0 || getCurrentItem() + 1 == clsAdapter.getCount()) && clsAdapter.getCount() > 1) {
                clsAdapter.loadCurrentPage();
                isPageChanged = false;
            }


            if (circlePagerIndicator != null) {
                circlePagerIndicator.onPageScrollStateChanged(state);
            }
        }
    };
    private Object apiResponseObject;
    private CITControl clsControl;
    private IPageChangeCallBack pagechangeListner;
    private String hbPagerIndicator;
    private CirclePageIndicator circlePagerIndicator;
    private OnViewPagerSwipeListener viewPagerSwipeListener;
    private CITCoreFragment citCoreFragment;
    private CITCoreActivity baseActivity;
    private IListItemControlCallback listIListItemControlCallback;
    private String hbNoRecordsViewId = "";
    private ControlDetails rowControlDetails;
    private int hbCaptionViewResourceId;
    private ConfigTags.HBVIEWPAGER_ANIMATIONS animationOnPageTransform;
    private static final String ATTR_ANIMATION_TYPE = "animationType";
    private AttributeSet attrs;
    /**
     * Default page-click handler. It records the clicked position as selectedPosition and reports
     * a row selection, with that row's data, to the fragment from initCoreSetup. setPageItemClick
     * can replace it.
     */
    IPagerItemClickListner pageItemClick = new IPagerItemClickListner() {

        @Override
        public void onPageItemClick(int position, View row) {
            setSelectedRowItemPosition(position);
            citCoreFragment.onTableSelectRow(citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText()), getId(), HBViewPager.this, position, row, getSelectedInputData(position));
        }
    };
    private ControlCommonUtils controlCommonUtils;
    private ViewPagerAnimations viewPagerAnimations;
    private IViewPagerLoadEvent pagerLoadItemViewEvent;
    private String hbCellViewId;
    private String hbDetailData;
    private String keyToDataSource;
    private static final String SET_SWIPABLE = "isPageChangeOnSwipe";
    private static final String SET_CELL_VIEW_ID = "hbCellViewId";
    private static final String HB_PAGER_INDICATOR = "hbPagerIndicator";
    public void setRowControlDetails(ControlDetails controlDetails) {
        this.rowControlDetails = controlDetails;
    }
    private AttributeHandler clsAttributeHandler;
    public ControlDetails getRowControlDetails() {
        return rowControlDetails;
    }

    @Override
    public void setSelectionNavigation(boolean isNext) {
        // Steps one page forward or back from getCurrentItem. The lower bound rejects -1 when the
        // pager is already on page 0.
        int itemIndex = (isNext) ? (getCurrentItem() + 1) : (getCurrentItem() - 1);
        if (itemIndex > -1 && itemIndex <= getBaseAdapter().getCount()) {
            setCurrentItem(itemIndex);
        }
    }

    public interface IPagerItemClickListner {
        public void onPageItemClick(int pos, View pagerView);
    }

    public HBViewPager(Context context) {
        super(context);
    }

    /**
     * Reads all settings from XML attributes inside one try block. An exception is logged and
     * skips every later step, including ControlCommonUtils creation and the page transformer.
     */
    public HBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        String namespace = "http://schemas.android.com/apk/res-auto";
        try {
            // The Detector's scroll hook keeps parent views from intercepting a drag that this
            // pager has started.
            mGestureDetector = new GestureDetector(context, new Detector());
            clsAttributeHandler = new AttributeHandler(context, attrs, namespace);
            // getResourceEntryName throws when the view has no valid id; the catch below absorbs
            // that and every later setter is skipped.
            setCommonHbControlDetails(clsAttributeHandler.getControlCommonDetail(getId(),
                    context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID));
            // The data key comes from the control details that were parsed just above.
            keyNameToData = getCommonHbControlDetails().getHbData();
            setCacheEnabled(attrs.getAttributeBooleanValue(namespace, ENABLE_CACHE, false));
            setPresetImageDrawable(CITResourceUtils.getIntAttrsValue(namespace, attrs, PRESET_IMAGE_DRAWABLE, context));
            setSlideShowRepeat(attrs.getAttributeBooleanValue(namespace, REPEAT_SLIDE_SHOW, false));
            setSlideShow(attrs.getAttributeBooleanValue(namespace, SLIDE_SHOW, false));
            setZoomEnabled(attrs.getAttributeBooleanValue(namespace, ZOOM_ENABLE, true));
            setSlideShowIntervalInMillis(attrs.getAttributeIntValue(namespace, SLIDESHOW_INTERVAL_IN_MILLISECONDS, slideShowIntervalInMillis));
            // The interval attribute is given in seconds.
            setSlideShowIntervalInMillis(getSlideShowIntervalInMillis() * 1000);
            // The animation attribute picks an enum constant by ordinal, with default ordinal 8.
            // An index outside the enum throws and lands in the catch.
            setAnimationOnPageTransform(ConfigTags.HBVIEWPAGER_ANIMATIONS.values()[attrs.getAttributeIntValue(namespace, ATTR_ANIMATION_TYPE, 8)]);
            setHbNoRecordsViewId(CITResourceUtils.getStringValue(context,
                    CITResourceUtils.getAttrsValue(namespace, attrs, EMPTY_VIEWPAGER_VIEW_ID, context)));
            setCacheIntervalInMinutes(attrs.getAttributeIntValue(namespace, CACHE_INTERVAL_MINUTES, cacheIntervalInMinutes));
            setHbCellViewId(CITResourceUtils.getAttrsValue(namespace, attrs, SET_CELL_VIEW_ID, context));
            setPageChangeOnSwipe(attrs.getAttributeBooleanValue(namespace, SET_SWIPABLE, true));
            setHbPagerIndicator(CITResourceUtils.getAttrsValue(namespace, attrs, HB_PAGER_INDICATOR, context));
            // The data-source attribute is 1-based (default 1 gives the first constant), so 1 is
            // subtracted to get the ordinal.
            setSourceType(ConfigTags.SOURCE_TYPE.values()[attrs.getAttributeIntValue(namespace, SET_DATA_SOURCE_TYPE, 1) - 1]);
            setDataFileName(CITResourceUtils.getStringValue(context,
                    CITResourceUtils.getAttrsValue(namespace, attrs, SET_DATA_FILE_PATH, context)));
            // The default of -1 means no page is forced when data first arrives.
            setSelectedPosition(attrs.getAttributeIntValue(namespace, SET_CURRENT_SELECTED_POSITION, -1));
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            viewPagerAnimations = new ViewPagerAnimations();
            animateViewPager();
            // Turns off the edge glow at the first and last page.
            setOverScrollMode(OVER_SCROLL_NEVER);
        } catch (Exception e) {
            LOGHB.e(LOG + " HBViewPager ", e.getMessage());
        }
    }


    public boolean isSwipeable() {
        return swipeable;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        try {
            // With swipe paging off, the pager never intercepts, so its children keep every touch.
            // Exceptions from the base class are printed and also yield false.
            if (isPageChangeOnSwipe()) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gesture listener whose only job is to block parent interception while the user scrolls.
     */
    class Detector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Returning false leaves the event to ViewPager's own paging logic.
            requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    public ConfigTags.HBVIEWPAGER_ANIMATIONS getAnimationOnPageTransform() {
        return animationOnPageTransform;
    }


    public void setAnimationOnPageTransform(ConfigTags.HBVIEWPAGER_ANIMATIONS animationOnPageTransform) {
        this.animationOnPageTransform = animationOnPageTransform;
    }

    /**
     * Shows or hides the view named by hbNoRecordsViewId, and needs both that id and a fragment.
     * The view comes from the control object or, failing that, from a lookup by the control's int
     * id, and is cached back on the control. emptyView is a field, so a view found earlier is
     * still toggled.
     */
    private void setEmptyView(boolean showEmptyView) {
        if (TextUtils.isEmpty(getHbNoRecordsViewId()) || getCoreFragment() == null)
            return;

        CITControl textViewControl = getCoreFragment().findControlByID(getHbNoRecordsViewId());

        if (textViewControl != null) {
            emptyView = ((View) textViewControl.getControlAsObject());
            if (emptyView == null) {
                emptyView = (getCoreFragment().getFragmentViewCIT().findViewById(textViewControl.getIntId()));
            }
            textViewControl.setControlAsObject(emptyView);
        }

        if (emptyView != null) {
            if (showEmptyView) {
                emptyView.setVisibility(VISIBLE);
            } else {
                emptyView.setVisibility(GONE);
            }

            getCoreFragment().updateControlWidget(getHbNoRecordsViewId(), textViewControl);
        }
    }


    public String getHbNoRecordsViewId() {
        return hbNoRecordsViewId;
    }


    public void setHbNoRecordsViewId(String hbNoRecordsViewId) {
        this.hbNoRecordsViewId = hbNoRecordsViewId;
    }

    /**
     * Installs one transformer that checks the animation field each time a page is transformed, so
     * a later setAnimationOnPageTransform takes effect without reinstalling. Constants not listed
     * fall to default and leave pages untransformed.
     */
    private void animateViewPager() {

        ViewPager.PageTransformer pageTransformer = new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {

                switch (getAnimationOnPageTransform()) {
                    case CUBE_OUT:
                        viewPagerAnimations.animateCubeOut(page, position);
                        break;
                    case FLIP_HORIZONTAL:
                        viewPagerAnimations.animateFlipHorizontal(page, position);
                        break;
                    case FLIP_VERTICAL:
                        viewPagerAnimations.animateFlipVertical(page, position);
                        break;
                    case ZOOM_IN:
                        viewPagerAnimations.animateZoomIn(page, position);
                        break;
                    case ZOOM_OUT:
                        viewPagerAnimations.animateZoomOut(page, position);
                        break;
                    case ROTATE_UP:
                        viewPagerAnimations.animateRotateUp(page, position);
                        break;
                    case ROTATE_DOWN:
                        viewPagerAnimations.animateRotateDown(page, position);
                        break;
                    case ACCORDION:
                        viewPagerAnimations.animateAccordion(page, position);
                        break;
                    case BACKGROUND_TO_FOREGROUND:
                        viewPagerAnimations.animateBackgroundToForeground(page, position);
                        break;
                    case FOREGROUND_TO_BACKGROUND:
                        viewPagerAnimations.animateForegroundToBackground(page, position);
                        break;
                    case DEPTH_PAGE:
                        viewPagerAnimations.animateDepthPage(page, position);
                        break;
                    case SLIDE_OVER:
                        viewPagerAnimations.animateSlideOver(page, position);
                        break;
                    case TABLET:
                        viewPagerAnimations.animateTablet(page, position);
                        break;
                    default:
                        break;
                }
            }
        };

        // Passing false keeps the normal child drawing order.
        setPageTransformer(false, pageTransformer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        try {
            // With swipe paging on, the gesture detector sees the event first so its scroll hook
            // can block parents, and then ViewPager pages. With it off, touches are not consumed.
            if (isPageChangeOnSwipe()) {
                mGestureDetector.onTouchEvent(ev);
                return super.onTouchEvent(ev);
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }


    /**
     * Also pushes the handler to the current adapter; setData passes it to every adapter created
     * later.
     */
    public void setPageItemClick(IPagerItemClickListner pageItemClick) {
        this.pageItemClick = pageItemClick;
        if (clsAdapter != null) {
            clsAdapter.setPageItemClick(pageItemClick);
        }
    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;

    }

    public HBGalleryPageAdapter getBaseAdapter() {
        return clsAdapter;
    }

    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Must run before data arrives. It stores the activity and fragment and resolves this
     * control's CITControl from the fragment by control id.
     */
    public void initCoreSetup(CITCoreActivity activity, CITCoreFragment fragment) {
        baseActivity = activity;
        citCoreFragment = fragment;
        clsControl = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
    }

    /**
     * Finds the page frame tagged "pager_frame" plus the index. It returns null for pages that
     * ViewPager has not created or has already removed.
     */
    public View getChildAtForSelectedRow(int index) {
        return findViewWithTag("pager_frame" + index);
    }


    @Override
    public String getData() {
        // Returns the row count as text, for example "3" for three rows, and "" when listData is
        // null or empty.
        String strData = "";
        if (listData != null && !listData.isEmpty()) {
            strData = String.valueOf(listData.size());
        }
        return strData;
    }

    @Override
    public void setData(String data) {
    }

    @Override
    public String getKeyNameToData() {
        return keyNameToData;
    }

    @Override
    public void handleControlData(Object data, String controlId, boolean isSuccess, String dataFrom) {

        String controlIDText = getCommonHbControlDetails().getControlIDText();
        if (CITActivity.isEmpty(controlIDText) || controlIDText.equalsIgnoreCase(controlId)) {
            handleLoadEventData(data);
        } else {
            if (!(HiddenConditionUtils.isControlLoadEventConfigured(controlIDText, getCoreFragment()))) {
                handleLoadEventData(data);
            }
        }
    }

    private void handleLoadEventData(Object data) {
        // With a data-source key, the list nested under that key is extracted first.
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            data = (new CommonUtils()).getChildMapData(data, getKeyToDataSource(), ArrayList.class);
        }

        ArrayList objListItem = new ArrayList();
        // Anything that is not an ArrayList becomes an empty list, so setData always receives a
        // list; an empty list clears the pager.
        Object obj = (ArrayList.class.isInstance(data)) ? (ArrayList) data : objListItem;

        setData((ArrayList<Object>) obj);
    }

    private void setPageState(int position) {
        // Only the first row carries the position, and an empty list stores nothing.
        if (listData.size() > 0) {
            LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) listData.get(0);
            map.put(KEY_POSITION, position);

        }
    }

    /**
     * Reads back the position stored by setPageState, or 0 when the list is empty or nothing was
     * stored yet.
     */
    private int getPageState() {
        int position = 0;
        if (listData.size() > 0) {
            LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) listData.get(0);
            if (map.containsKey(KEY_POSITION)) {
                position = (int) map.get(KEY_POSITION);
            }
        }
        return position;
    }

    @Override
    public void setData(ArrayList<Object> listData) {
        try {
            if (circlePagerIndicator != null) {
                circlePagerIndicator.setViewPager(this);
            }
            clsControl = getCoreFragment().findControlByID(clsCommonHbControlDetails.getControlIDText());
            clsAdapter = new HBGalleryPageAdapter(getCoreActivity(), getCoreFragment(), listData, getHbCellViewId(), this);
            clsAdapter.setPageItemClick(pageItemClick);

            // Resets the stored gallery page to 0 whenever there are rows; an empty list leaves
            // the previous value.
            if (clsAdapter.getCount() > 0) {
                String sessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                getCoreFragment().getParametersHandler().setSessionValue(sessionKey, "0", "0");
            }

            setAdapter(clsAdapter);
            this.listData = listData;
            // Uses the preselected page when it is 0 or more, otherwise whatever page ViewPager
            // reports.
            currentPagePosition = (selectedPosition > -1) ? selectedPosition : getCurrentItem();

            // A preselected page is scrolled to smoothly and stored, so selectedPosition 2 saves
            // "2" under the gallery key.
            if (selectedPosition > -1) {
                setCurrentItem(selectedPosition, true);
                if (clsAdapter.getCount() > 0) {
                    String sessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                    getCoreFragment().getParametersHandler().setSessionValue(sessionKey, selectedPosition + "", "0");
                }

            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }

    public ArrayList<Object> getListData() {
        return listData;
    }

    @Override
    public int getViewPositionFromList(View view) {
        return currentPagePosition;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return listData;
    }

    public IPageChangeCallBack getPagechangeListner() {
        return pagechangeListner;
    }

    public void setPagechangeListner(IPageChangeCallBack pagechangeListner) {
        this.pagechangeListner = pagechangeListner;
    }


    public CITControl getControl() {
        return clsControl;
    }

    public HBGalleryPageAdapter getHBAdapter() {
        return clsAdapter;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        try {
            if (circlePagerIndicator != null) {
                circlePagerIndicator.setViewPager(this);
            }
            initGallerySlideShow();
        } catch (Exception e) {
            LOGHB.e(LOG + " setAdapter ", e.getMessage());
        }
    }

    private void initGallerySlideShow() {
        try {

            // Without a slide show, the pager moves to currentPagePosition and calls
            // onAnimationCompleted directly only when that page is 0.
            if (!isSlideShow()) {
                setOnPageChangeListener(pageChangeListener);
                setCurrentItem(currentPagePosition);
                if (currentPagePosition == 0) {
                    onAnimationCompleted();
                }

            } else {
                setOnPageChangeListener(pageChangeListener);
                // Trace: -1 becomes 0 and then -1, and 2 becomes 1. The runnable's first increment
                // then lands on 0 or 2, the intended start page.
                if (currentPagePosition == -1) {
                    currentPagePosition += 1;
                }
                currentPagePosition -= 1;
                showSlideShow();
                // Sets the bound that the runnable compares against; it is skipped when there is
                // no adapter.
                if (clsAdapter != null) {
                    totalPageItemSize = clsAdapter.getCount();
                }

            }
        } catch (Exception e) {
            LOGHB.e(LOG + " initGallerySlideShow ", e.getMessage());
        }
    }

    private void showSlideShow() {
        try {
            // Removing any pending tick before posting means repeated starts leave only one tick
            // queued.
            handler.removeCallbacks(slidShowRunnable);
            handler.postDelayed(slidShowRunnable, getSlideShowIntervalInMillis());
        } catch (Exception e) {
            LOGHB.e(LOG + " showSlideShow ", e.getMessage());
        }
    }

    /**
     * Stops the slide show by dropping the queued tick. Until it runs or is removed, the queued
     * runnable keeps this view referenced.
     */
    public void removeCallBacks() {
        if (handler != null) {
            handler.removeCallbacks(slidShowRunnable);
        }
    }

    public boolean isSlideShow() {
        return slideShow;
    }

    public void setSlideShow(boolean slideShow) {
        this.slideShow = slideShow;
    }

    public boolean isSlideShowRepeat() {
        return isSlideShowRepeat;
    }

    public void setSlideShowRepeat(boolean isSlideShowRepeat) {
        this.isSlideShowRepeat = isSlideShowRepeat;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public int getPresetImageDrawable() {
        return presetImageDrawable;
    }

    public void setPresetImageDrawable(int presetImageDrawable) {
        this.presetImageDrawable = presetImageDrawable;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public int getSlideShowIntervalInMillis() {
        return slideShowIntervalInMillis;
    }

    public void setSlideShowIntervalInMillis(int slideShowIntervalInMillis) {
        this.slideShowIntervalInMillis = slideShowIntervalInMillis;
    }

    public int getCacheIntervalInMinutes() {
        return cacheIntervalInMinutes;
    }

    public void setCacheIntervalInMinutes(int cacheIntervalInMinutes) {
        this.cacheIntervalInMinutes = cacheIntervalInMinutes;
    }

    public String getHbCellViewId() {
        return hbCellViewId;
    }

    public void setHbCellViewId(String hbCellViewId) {
        this.hbCellViewId = hbCellViewId;
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }


    public void setCommonHbControlDetails(HBControlCommonDetails details) {
        this.clsCommonHbControlDetails = details;
    }

    public LinkedHashMap<String, Object> getMapData() {
        return mapSelectedItemData;
    }

    public void setMapData(LinkedHashMap<String, Object> map) {
        mapSelectedItemData = map;
    }

    public ArrayList<Object> getSelectedInputData(int pos) {
        // Wraps the row at pos in a one-element list, or returns an empty list when there is no
        // data. Otherwise pos must be a valid index.
        ArrayList<Object> params = new ArrayList<Object>();
        if (listData != null && listData.size() > 0) {
            params.add(listData.get(pos));
        }
        return params;
    }

    public ConfigTags.SOURCE_TYPE getSourceType() {
        return eSourceType;
    }

    public void setSourceType(ConfigTags.SOURCE_TYPE sourceType) {
        this.eSourceType = sourceType;
    }

    @Override
    public Object getItem(int position) {
        // Reads from the adapter's own list and returns null when there is no adapter or no list.
        return (getHBAdapter() != null && getHBAdapter().getListViewData() != null) ? getHBAdapter().getListViewData().get(position) : null;
    }

    public String getHbDetailData() {
        return hbDetailData;
    }

    public void setHbDetailData(String hbDetailData) {
        this.hbDetailData = hbDetailData;
    }

    @Override
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    @Override
    public int getSelectedRowItemPosition() {
        return selectedPosition;
    }

    @Override
    public void setSelectedRowItemPosition(int pos) {
        selectedPosition = pos;
    }

    @Override
    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    /**
     * Sets the key that handleLoadEventData uses to extract nested list data.
     */
    public void setDataFileName(String key) {
        keyToDataSource = key;
    }

    public void onAnimationCompleted() {
        // Sends the adapter's current-item parameters to the fragment, so both initCoreSetup and
        // setData must have run.
        CITControl control = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        ArrayList<Object> inputDatas = clsAdapter.getCurrentItemInputParams();
        citCoreFragment.onAnimationComplete(control, inputDatas);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        switch (propertyType) {
            case RELOAD_VIEW: {
                controlCommonUtils.reloadView(this, (ArrayList<Object>) value);
                break;
            }

            case GALLERY_SLIDESHOW_TIME_INTERVAL:
                try {
                    // The value is seconds as locale-formatted text, so "5" becomes 5000 ms, and
                    // "2.5" in a locale using '.' truncates to 2000 ms. Unparsable text is logged
                    // and keeps the old interval. The new interval applies from the next post.
                    setSlideShowIntervalInMillis(NumberFormat.getInstance(Locale.getDefault()).parse((String) value).intValue() * 1000);
                } catch (ParseException e) {
                    LOGHB.e(LOG, e.getMessage() + "");
                }
                break;
            case GALLERY_SLIDESHOW_START:
                // Re-runs the start logic, which only starts the timer when the slideShow flag is
                // true; otherwise it just re-selects the tracked page.
                initGallerySlideShow();
                break;
            case VIEWPAGER_NEXT: {
                int noOfItem = getAdapter().getCount();
                int position = getCurrentPagePosition();
                // Uses the tracked page rather than getCurrentItem and moves only when a later
                // page exists. Example: with 4 pages at index 3, nothing happens.
                if (position >= 0 && position < noOfItem - 1 && noOfItem > 1) {
                    setCurrentItem(position + 1, true);
                }
                break;
            }

            case VIEWPAGER_PREVIOUS: {
                int noOfItem = getAdapter().getCount();
                int position = getCurrentPagePosition();
                // Moves back only from page 1 or later, and only when there are at least two
                // pages.
                if (position > 0 && noOfItem > 1) {
                    setCurrentItem(position - 1, true);
                }
                break;
            }
            case HBDATA:
                getCommonHbControlDetails().setHbData((String) value);
                break;
            case CURRENT_PAGE:
            case SELECTED:
            case SCROLL_TO_INDEX: {
                if (getCoreActivity() != null) {
                    String sessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                    // The session value is saved before the move, and onPageSelected saves the
                    // same key again if the page changes.
                    CITCoreActivity.saveSessionValue(getCoreActivity(), sessionKey, (String) value, true);

                }
                // The value must be a plain integer string; otherwise parseInt throws to the
                // caller.
                setCurrentItem(Integer.parseInt((String) value), true);
                break;
            }
            default:
                // Other properties go to the shared helper with the value cast to String.
                controlCommonUtils.changeObjectProperty(propertyType, (String) value);
                break;
        }
    }


    public CirclePageIndicator getCirclePagerIndicator() {
        return circlePagerIndicator;
    }


    public void setCirclePagerIndicator(CirclePageIndicator circlePagerIndicator) {
        this.circlePagerIndicator = circlePagerIndicator;
    }

    public String getHbPagerIndicator() {
        return hbPagerIndicator;
    }


    public void setHbPagerIndicator(String hbPagerIndicator) {
        this.hbPagerIndicator = hbPagerIndicator;
    }

    public void setOnSwipeListener(OnViewPagerSwipeListener viewPagerSwipeListener) {
        this.viewPagerSwipeListener = viewPagerSwipeListener;
    }

    public IViewPagerLoadEvent getPagerLoadItemViewEvent() {
        return pagerLoadItemViewEvent;
    }

    public void setOnPagerItemLoadListner(IViewPagerLoadEvent pageItemLoadEvent) {
        this.pagerLoadItemViewEvent = pageItemLoadEvent;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void handleApiResponse(Object objResponse, ConfigTags.CONTROL_EVENTS eControlEvent, String apiName) {
        try {
            // Row-select responses are ignored here.
            if (eControlEvent == ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW) {

            } else {
                apiResponseObject = objResponse;
                Object obj = objResponse;
                ArrayList arrayList = new ArrayList();
                // Other responses must be ArrayLists, or the cast throws and is logged. An
                // unsuccessful response becomes an empty list and shows the empty view.
                if (!(HiddenConditionUtils.isSuccessResponse((ArrayList<Object>) obj))) {
                    obj = arrayList;
                    setEmptyView(true);
                } else {
                    setEmptyView(false);
                }
                // Passing this control's own id means handleControlData always accepts the data.
                handleControlData(obj, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listner) {
        this.listIListItemControlCallback = listner;
    }


    public int getHbCaptionViewResourceId() {
        return hbCaptionViewResourceId;
    }


    public void setHbCaptionViewResourceId(int hbCaptionViewResourceId) {
        this.hbCaptionViewResourceId = hbCaptionViewResourceId;
    }

    public boolean isPageChangeOnSwipe() {
        return pageChangeOnSwipe;
    }


    public void setPageChangeOnSwipe(boolean pageChangeOnSwipe) {
        this.pageChangeOnSwipe = pageChangeOnSwipe;
    }


    @Override
    public void changeTableProperty(ConfigTags.PROPERTY_TYPE propertyType, String propertyKey, String propertyValue, ArrayList<Object> objList) {

        switch (propertyType) {
            case SINGLEROW:
                // Writes the key and value into the row of the page now shown.
                reloadSingleRow(propertyKey, propertyValue, getCurrentItem());
                break;
            case SELECT_ROW: {
                int noOfItem = getAdapter().getCount();
                int position = 0;
                try {
                    // Text that fails to parse leaves the position at 0, so the first page is
                    // selected.
                    position = NumberFormat.getInstance(Locale.getDefault()).parse(propertyValue).intValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (position >= 0 && position <= noOfItem - 1 && noOfItem >= 0) {
                    // Jumps without animation and reports completion straight away, since no
                    // scroll animation runs.
                    setCurrentItem(position, false);
                    onAnimationCompleted();
                }
                break;
            }
            case DELETE: {
                // Removes the row of the current page and rebuilds through setData. When it was
                // the only row, the empty view is shown and the pager hidden first.
                int deletePos = getCurrentItem();

                if (deletePos == 0 && listData != null && listData.size() == 1) {
                    setEmptyView(true);
                    setVisibility(GONE);
                }
                if (listData != null) {
                    listData.remove(deletePos);
                } else {
                    setEmptyView(false);
                    setVisibility(VISIBLE);
                }
                setData(listData);
                break;
            }

            case RELOAD_DATA:
            case VALUE:
                try {
                    // With a list, the pager rebuilds through setData and gives the same list to
                    // the new adapter. In every case the adapter is then notified and reinstalled,
                    // which re-runs initGallerySlideShow.
                    if (objList != null) {
                        if (objList instanceof ArrayList) {
                            setData(objList);
                            clsAdapter.setListData(objList);
                        }
                    }
                    clsAdapter.notifyDataSetChanged();
                    setAdapter(clsAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onListnotifyDataSetChange() {

    }

    public void callLoadOfAllControls() {
        try {
            ArrayList<Object> objects = clsAdapter.getCurrentItemInputParams();
            // For each row control whose type id has a load event, asks the fragment to run its
            // load with the current item's parameters; null entries are skipped.
            for (int i = 0; i < clsAdapter.getListRowControlsDetails().size(); i++) {
                CITControl control = clsAdapter.getListRowControlsDetails().get(i);
                if (control != null && HiddenConditionUtils.isControlHaveLoadEvent(control.getIntControlTypeId())) {
                    citCoreFragment.onLoad(control.getStrIdText(), control.getIntId(), objects);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callSetEventsControls() {
        try {
            ArrayList<Object> objects = clsAdapter.getCurrentItemInputParams();
            // Initialises every non-null row control with the current item's parameters through
            // the fragment.
            for (int i = 0; i < clsAdapter.getListRowControlsDetails().size(); i++) {
                CITControl control = clsAdapter.getListRowControlsDetails().get(i);
                if (control != null) {
                    citCoreFragment.initTableCellControl(control, objects);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back and forward buttons added by addNavigationButton. changeNavigationState runs after each
     * addition and each page selection.
     */
    ArrayList<HBButton> navigationButtons = new ArrayList<>();

    public void addNavigationButton(HBButton button) {
        if (button != null) {
            navigationButtons.add(button);
        }
        changeNavigationState();
    }

    /**
     * Disables back buttons on page 0 and forward buttons on the last page, and enables the rest.
     * Example with 3 pages: at 0 back is off, at 2 forward is off, at 1 all are on. With one page,
     * index 0 matches both checks, so both kinds are off.
     */
    public void changeNavigationState() {
        if (clsAdapter != null && navigationButtons.size() > 0) {
            int position = getCurrentItem();
            int noOfItem = clsAdapter.getCount();
            for (HBButton hbButton : navigationButtons) {
                if (position == 0 && !hbButton.isForwardNavButton()) {
                    hbButton.setEnabled(false);
                } else if (position == noOfItem - 1 && hbButton.isForwardNavButton()) {
                    hbButton.setEnabled(false);
                } else {
                    hbButton.setEnabled(true);
                }
            }
        }

    }

    /**
     * Puts one key and value into the row map at position and redraws only that page; the row must
     * be a LinkedHashMap.
     */
    private void reloadSingleRow(String key, String rowData, int position) {
        if (position > -1 && clsAdapter != null) {
            if (listData != null && listData.size() > 0) {
                LinkedHashMap<String, Object> rowDataMap = (LinkedHashMap<String, Object>) listData.get(position);
                if (rowDataMap != null) {
                    try {
                        rowDataMap.put(key, rowData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    clsAdapter.notifySingleRow(position);
                }
            }
        }
    }

    public CITCoreFragment getCITCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void onSearchTextChanged() {

    }

    @Override
    public boolean isTextColorThemeEnable() {
        // Text-colour theming is always off for this control, while background and border theming
        // follow the control details.
        return false;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        // Theming is delegated to the shared helper created in the XML constructor.
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    /**
     * The members from here to the end return "", null or this, or do nothing, so the list
     * features they belong to have no effect on this pager.
     */
    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return "";
    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return "";
    }

    @Override
    public String getJSONData() {
        return "";
    }

    @Override
    public View getControlFromPosition(int position, String fromType) {
        return null;
    }

    @Override
    public void setSelectView(int position) {


    }

    @Override
    public void setSelectViewByKey(String identifier) {

    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public void setSearchBar(CITSearchBar searchBar) {

    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {

    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {

    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public String getListSelectionViewId() {
        return null;
    }

    @Override
    public void updateListData(ArrayList<Object> listData) {

    }

    @Override
    public void setSelectedItemMap(String itemKey, boolean isCitLiteImageView, LinkedHashMap<String, Object> itemMap) {

    }

    @Override
    public void setValueToListData(String key, String value, String imageOrText, int position, View fromCell) {

    }
}
