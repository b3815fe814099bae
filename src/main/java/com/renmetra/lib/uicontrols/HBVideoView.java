/*
 * Wraps video playback as a layout-declared control: the two-argument constructor reads custom
 * attributes to pick a video source and path, then builds either a texture-based player or, for
 * the YouTube source, a thumbnail with a play icon. initCoreSetup must supply the activity and
 * fragment. After that, setData, handleControlData and changeObjectProperty route a path through
 * playVideo, which tries the YouTube, asset, raw resource, http and external storage cases in that
 * order. Player events come back through the listener and are forwarded to the fragment, together
 * with the control and its list row item as input parameters. Touches on a YouTube control launch
 * an external player activity by intent.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldavo.controls.VideoTextureView;
import com.teldavo.controls.VideoViewContainer;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HBVideoView extends FrameLayout implements ICommonControlWork {
    /**
     * Type code passed with this control's details to AttributeHandler and ControlCommonUtils.
     */
    public static final int CONTROL_TYPE_ID = 122;
    /**
     * Keys of the extras that playYoutube puts on the player intent; the receiving activity must
     * read the same names.
     */
    public static final String PLAYER_STYLE = "player_type";
    public static final String VIDEO_ID = "v_id";
    public static final String ORIENTATION = "v_orientation";
    /**
     * Attribute names looked up in the res-auto namespace; an hbPath value takes priority over the
     * control's hbData when the initial path is chosen.
     */
    private final String VIDEO_SOURCE = "hbVideoSource";
    private final String PATH = "hbPath";
    private final String DISPLAY_MEDIA_CONTROLS = "hbdisplayMediaControlsTillPlayBack";
    private final String EXTERNAL_BUTTON = "hbExternalButtonImg";
    private final String HIDE_MEDIA_CONTROLS = "hbHideMediaControls";
    private final String ATTR_IS_EXTERNAL_PLAY_BUTTON = "isExternalPlayButton";
    /**
     * Each callback forwards a player event to the fragment only once initCoreSetup has set it;
     * the buffering callback does nothing.
     */
    VideoTextureView.IVideoPlayerListener iVideoPlayerListener;
    /**
     * Null when the control was built for the YouTube source. changeObjectProperty uses that null
     * to choose between the in-view player and the external YouTube activity.
     */
    VideoTextureView hbVideoView;
    private String TAG = HBVideoView.class.getSimpleName();
    /**
     * Holds an HBVideoSource ordinal, e.g. 0 for YOUTUBE_URL or 4 for AUTO; every source
     * comparison in this class is made against ordinal().
     */
    private int videoSource;
    private Uri mUri;
    /**
     * Current video location, interpreted by playVideo according to videoSource; setData replaces
     * it and getMapData reports it.
     */
    private String path = "";
    private int pos = 0;
    /**
     * Created on the first getMapData call unless one is supplied through setMapData.
     */
    private LinkedHashMap<String, Object> mapData;
    private IListItemControlCallback listIListItemControlCallback;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * Only created for the YouTube source; stays null for player sources.
     */
    private ImageView youtubeThumbnail;
    private boolean displayMediaControls;
    /**
     * Last API response handed to handleControlData.
     */
    private Object controlDataSource;
    private AttributeSet attributeSet;

    private ControlCommonUtils controlCommonUtils;
    private HBControlCommonDetails clsCommonHbControlDetails;

    private int mCurrentState = STATE_IDLE, mTargetState = STATE_IDLE;
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private CommonUtils commonUtils = new CommonUtils();
    private AttributeHandler clsAttributeHandler;
    private SelectedMediaDetails selectedMediaDetails;

    /**
     * Builds common details with no attribute set and an empty control ID, and adds no child
     * views, so hbVideoView and youtubeThumbnail stay null for a control made this way.
     */
    public HBVideoView(Context context) {
        super(context);
        clsCommonHbControlDetails = new AttributeHandler(context, null, "http://schemas.android.com/apk/res-auto").getControlCommonDetail(getId(), "", CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        // Each callback needs citCoreFragment, which only initCoreSetup sets; building the
        // parameters through getInputParamsFromControl also marks the control's list row as
        // selected.
        iVideoPlayerListener = new VideoTextureView.IVideoPlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoLoaded(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onPlay(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoPlay(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onPause(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoPause(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onResume(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoResume(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onComplete(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoCompleted(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void buffering(MediaPlayer mr, int bufferingPercent) {

            }
        };
    }

    /**
     * Main inflation path: reads the attributes, resolves the initial path, builds child views for
     * the chosen source and creates the shared helpers. Any exception inside the try is printed
     * and the rest of the setup is skipped. For example, an hbVideoSource integer outside 0..4
     * makes the values() lookup throw before the path or the views are set.
     */
    public HBVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iVideoPlayerListener = new VideoTextureView.IVideoPlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoLoaded(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onPlay(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoPlay(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onPause(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoPause(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onResume(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoResume(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onComplete(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoCompleted(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void buffering(MediaPlayer mr, int bufferingPercent) {

            }
        };
        this.attributeSet = attrs;
        try {
            clsAttributeHandler = new AttributeHandler(context, attributeSet, "http://schemas.android.com/apk/res-auto");

            // An unset view id is 0 and maps to an empty ID text instead of a resource entry name.
            String strControlId = getId() != 0 ? context.getResources().getResourceEntryName(getId()) : "";


            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strControlId, CONTROL_TYPE_ID);
            // values()[i].ordinal() gives back i itself, so the net effect is storing the raw
            // attribute with AUTO as the default; the array lookup is what rejects out-of-range
            // values.
            setVideoSource(HBVideoSource.values()[this.attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res-auto", VIDEO_SOURCE, HBVideoSource.AUTO.ordinal())].ordinal());
            String dataPath = clsCommonHbControlDetails.getHbData();
            String videoPath = this.attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", PATH);
            // For example, hbPath="intro.mp4" wins; with no hbPath, the hbData value of the common
            // details is used instead.
            setPath(!TextUtils.isEmpty(videoPath) ? videoPath : dataPath);

            boolean isExternalVideoPlayButton = AttrHelper.getBooleanAttribValue(attrs, ATTR_IS_EXTERNAL_PLAY_BUTTON, false);

            // Black is only a default for player sources, and a background given in the layout is
            // kept; the YouTube branch below sets black regardless.
            if (getBackground() == null) {
                setBackgroundColor(Color.BLACK);
            }
            // Player sources get a full-size VideoViewContainer centred in this frame; its texture
            // view is what playVideo and changeObjectProperty drive.
            if (videoSource != HBVideoSource.YOUTUBE_URL.ordinal()) {
                VideoViewContainer textureVideoContainer = new VideoViewContainer(context);
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                addView(textureVideoContainer, layoutParams);

                hbVideoView = textureVideoContainer.getVideoTextureView();
                hbVideoView.setVideoPlayerListener(iVideoPlayerListener);
                // When isExternalPlayButton is true, the player's built-in start button is hidden,
                // if the player provides one.
                if (isExternalVideoPlayButton) {
                    if (hbVideoView.getStartButtonView() != null) {
                        hbVideoView.getStartButtonView().setVisibility(GONE);
                    }
                }
            } else {
                // The YouTube layout is a centre-cropped thumbnail filling the frame, with a
                // centred system play icon on top; because the icon is added after the thumbnail,
                // it draws above it.
                youtubeThumbnail = new ImageView(context);
                youtubeThumbnail.setId(356);
                youtubeThumbnail.setBackgroundColor(Color.WHITE);
                youtubeThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                youtubeThumbnail.setLayoutParams(layoutParams);
                addView(youtubeThumbnail);

                ImageView playButton = new ImageView(context);
                LayoutParams layoutParamsBg = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsBg.gravity = Gravity.CENTER;
                playButton.setImageResource(android.R.drawable.ic_media_play);
                playButton.setLayoutParams(layoutParamsBg);
                addView(playButton);
                setBackgroundColor(Color.BLACK);
            }

            // Defaults to true when the attribute is absent.
            this.displayMediaControls = this.attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", DISPLAY_MEDIA_CONTROLS, true);


            // Created after clsCommonHbControlDetails is read, so the helper receives the
            // attribute-based details rather than none.
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

            // Starts with the initial path; setData keeps it in step afterwards.
            selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setSelectedSingleFilePath(getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HBVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iVideoPlayerListener = new VideoTextureView.IVideoPlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoLoaded(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onPlay(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoPlay(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onPause(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoPause(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onResume(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoResume(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void onComplete(MediaPlayer mp) {
                if (citCoreFragment != null) {
                    citCoreFragment.onVideoCompleted(getMyControl(), getInputParamsFromControl());
                }
            }

            @Override
            public void buffering(MediaPlayer mr, int bufferingPercent) {

            }
        };
        this.attributeSet = attrs;
    }

    public SelectedMediaDetails getSelectedMediaDetails() {
        return selectedMediaDetails;
    }

    public static String getYoutubeVideoId(String videoUrl) {
        String video_id = "";
        if (!TextUtils.isEmpty(videoUrl) && (URLUtil.isHttpsUrl(videoUrl) || URLUtil.isHttpUrl(videoUrl))) {
            String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(videoUrl);
            if (matcher.matches()) {
                String matchedId = matcher.group(7);
                if (matchedId != null && matchedId.length() == 11)
                    video_id = matchedId;
            }
        }
        return video_id;
    }

    /**
     * Resolves the drawable by the name CommonUtils.getFileNameWithoutExtension derives from the
     * given path. Exceptions, for instance from a null activity before initCoreSetup, are logged
     * and leave the view unchanged.
     */
    private void setBackgroundDrawableStr(String ImagePath, ImageView imageView) {
        try {
            if (TextUtils.isEmpty(ImagePath)) {
                return;
            }
            Drawable drawable;
            if (!TextUtils.isEmpty(ImagePath)) {
                String ImageName = CommonUtils.getFileNameWithoutExtension(ImagePath);
                int IntResourceID = CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity(), ImageName);
                // The theme-aware getDrawable overload exists from API 21; older versions use the
                // themeless one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getCoreActivity().getResourcesCIT().getDrawable(IntResourceID, getCoreActivity().getTheme());
                } else {
                    drawable = getCoreActivity().getResourcesCIT().getDrawable(IntResourceID);
                }
                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                } else
                    CommonUtils.setBackgroundToView(imageView, drawable);
            }
        } catch (Exception e) {
            LOGHB.e(" setBackgroundDrawableStr ", e.getMessage());
        }
    }

    /**
     * Loads the thumbnail for the current path into youtubeThumbnail through PhotoLoader, using
     * the activity from initCoreSetup; errors are only printed.
     */
    public void initYouTubeImages() {
        try {
            String thumbnailUrl = getYoutubeThumbnailUrl(path);
            PhotoLoader.load(baseActivity, youtubeThumbnail, null, thumbnailUrl, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getYoutubeThumbnailUrl(String videoUrl) {
        String videoId = getYoutubeVideoId(videoUrl);
        if (!TextUtils.isEmpty(videoId))
            return "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
        else
            return "https://img.youtube.com/vi/" + "noimagefound" + "/default.jpg";

    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    /**
     * Each call writes the current path under this control's ID text. The map therefore reflects
     * the latest value, and repeated calls overwrite this control's entry rather than adding new
     * ones.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null)
            setMapData(new LinkedHashMap<String, Object>());

        mapData.put(this.getCommonHbControlDetails().getControlIDText(), getData());
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * Replaces the path and immediately starts loading it when it is non-empty; an empty value
     * only clears the stored path without calling playVideo.
     */
    @Override
    public void setData(String data) {
        this.path = data;
        if (!CITActivity.isEmpty(path)) {
            playVideo();
        }
        selectedMediaDetails.setSelectedSingleFilePath(getPath());
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Must run before playback can work: playVideo reads baseActivity for assets and resources,
     * and the listener callbacks need the fragment. The default thumbnail is applied first, so a
     * YouTube control shows it until the loaded thumbnail replaces it.
     */
    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment fragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = fragment;

        setBackgroundDrawableStr("default_youtube_image", youtubeThumbnail);

        if (!TextUtils.isEmpty(getPath())) {
            playVideo();
        }
    }

    @Override
    public String getData() {
        return path;
    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    /**
     * Bound data is ignored when the path already points at something playable on its own (see
     * isStaticVideoPath), so a fixed layout path is not overwritten. Otherwise the value under the
     * hbData key is extracted from the source object and passed to setData. The other parameters
     * are not used.
     */
    @Override
    public void handleControlData(Object controlDataSourceObj, String controlIdText, boolean isListControl, String dataFrom) {
        try {
            if (isStaticVideoPath()) {
                return;
            }
            setData(commonUtils.getFormattedResponse(controlDataSourceObj, getCommonHbControlDetails().getHbData(), true, false));
        } catch (Exception e) {
            LOGHB.e(TAG + "#handleControlData", e.getMessage());
        }
    }

    /**
     * Tries each way of resolving the path in order and returns after the first that succeeds. The
     * YouTube source, or AUTO with an http link containing youtube.com, only loads the thumbnail.
     * LOCAL_VIDEO_PATH opens an asset, RAW_FOLDER_FILE_NAME builds an android.resource URI, and
     * any http or https link is streamed. Everything else is treated as relative to external
     * storage. A failure in one step is logged and falls through to the next.
     */
    private void playVideo() {
        if (videoSource == HBVideoSource.YOUTUBE_URL.ordinal()) {
            initYouTubeImages();
            return;
        } else if (!TextUtils.isEmpty(getPath())) {
            // Under AUTO only links containing youtube.com take this branch; a youtu.be link is
            // handed to the player below as an ordinary http URL.
            if (videoSource == HBVideoSource.AUTO.ordinal() && (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) && getPath().contains("youtube.com")) {
                initYouTubeImages();
                return;
            }


            // A missing asset throws IOException, which is logged; the path then continues through
            // the raw, http and storage checks below.
            if (videoSource == HBVideoSource.LOCAL_VIDEO_PATH.ordinal()) {
                try {
                    AssetFileDescriptor assetFileDescriptor = baseActivity.getAssetsCIT().openFd(getPath());
                    if (assetFileDescriptor != null) {
                        playVideoFromAsset(assetFileDescriptor);
                        return;
                    }
                } catch (IOException e) {
                    Log.i("VideoView", "File not found in Asset Folder " + getPath());
                }
            }

            try {
                Uri uri = null;
                // A raw name with no matching resource leaves uri null, so the method moves on to
                // the external storage fallback.
                if (videoSource == HBVideoSource.RAW_FOLDER_FILE_NAME.ordinal()) {
                    String rawVideoPath = getRawVideoPath(getPath());
                    if (rawVideoPath != null) {
                        uri = Uri.parse(rawVideoPath);
                    }

                } else if (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) {
                    uri = Uri.parse(getPath());
                }

                if (uri != null) {
                    setVideoPath(uri);
                    // setVideoPath only records the URI in mUri; the player itself is fed through
                    // setDataSource.
                    hbVideoView.setDataSource(uri);
                    return;
                }

            } catch (Exception e) {
                Log.i("VideoView", "Error in parse video uri " + getPath());
            }

            // fall back to a file relative to external storage
            try {
                // For example, with storage root /storage/emulated/0, both videos/a.mp4 and
                // /videos/a.mp4 become /storage/emulated/0/videos/a.mp4; the separator check
                // avoids a doubled slash.
                String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String file_name;
                if (path.startsWith(File.separator)) {
                    file_name = parentPath + path;
                } else {
                    file_name = parentPath + File.separator + path;
                }

                if (!TextUtils.isEmpty(file_name)) {
                    // The file's existence is not checked here, unlike in isStaticVideoPath.
                    Uri uri = CommonUtils.getUri(getContext(), new File(file_name));
                    if (uri != null) {
                        setVideoPath(uri);
                        hbVideoView.setDataSource(uri);

                        return;
                    }
                }

            } catch (Exception e) {
                Log.i("VideoView", "Error in parse video uri " + getPath());
            }
        }
    }


    private String getRawVideoPath(String fileName) {
        final Resources res = getCoreActivity().getResourcesCIT();
        int resId = res.getIdentifier(fileName, "raw", getContext().getPackageName());
        if (resId != 0) {
            return "android.resource://" + getCoreActivity().getPackageName() + "/" + resId;
        }
        return null;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    public void setVideoPath(Uri videoUri) {
        mUri = videoUri;

    }

    /**
     * For YouTube content every event is consumed with true, which keeps the gesture coming to
     * this view so that ACTION_UP can launch the player; player sources pass events to FrameLayout
     * as usual. Exceptions are logged, and the event is still reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            if (videoSource != HBVideoSource.YOUTUBE_URL.ordinal()) {
                if (videoSource == HBVideoSource.AUTO.ordinal() && (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) && getPath().contains("youtube.com")) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        playYoutube();
                    }
                    return true;
                }
                return super.onTouchEvent(motionEvent);
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                playYoutube();
            }
        } catch (Exception e) {
            LOGHB.e(TAG + "#onTouchEvent", e.getMessage());
        }
        return true;
    }

    /**
     * Backslashes are removed first, so an escaped link such as https:\/\/youtu.be\/abcdefghijk
     * becomes readable by the id pattern; the cleaned value is written back to path. If no id is
     * found, an empty string is still sent as the video id extra. Launch failures are only
     * printed.
     */
    private void playYoutube() {
        path = path.replaceAll("\\\\", "");
        String videoId = getYoutubeVideoId(path);
        try {
            Intent intent = StartActivityConstants.getYoutubeIntent(baseActivity);
            intent.setAction("com.teldavo.social.youtube.playvideo");
            intent.putExtra(VIDEO_ID, videoId);
            intent.putExtra(ORIENTATION, "landscape");
            intent.putExtra(PLAYER_STYLE, "DEFAULT");
            getCoreActivity().startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one installed activity can handle the intent; a null or empty query
     * result gives false.
     */
    public static boolean canResolveIntent(CITCoreActivity baseActivity, Intent intent) {
        List<ResolveInfo> resolveInfo = baseActivity.getPackageManager().queryIntentActivities(intent, 0);
        return !(resolveInfo == null || resolveInfo.isEmpty());
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * VALUE and RELOAD_DATA both go through setData, which reloads a non-empty path; HBDATA is
     * accepted and ignored. Other types go to ControlCommonUtils with the value cast to String, so
     * a non-String value there throws ClassCastException.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object objPropertyValue) {
        switch (propertyType) {
            case VALUE:
                setData((String) objPropertyValue);
                break;
            case HBDATA:
                break;
            case RELOAD_DATA:
                setData((String) objPropertyValue);
                break;
            // A null hbVideoView means the YouTube layout, so play requests launch the external
            // player instead. With a data source already set, VIDEO_PLAY calls resume() while
            // VIDEO_PLAY_FROM_START calls play(); without one, playVideo loads the path first.
            case VIDEO_PLAY:
                if (hbVideoView != null) {
                    if (hbVideoView.isDataSourceSet()) {
                        hbVideoView.resume();
                    } else {
                        playVideo();
                    }
                } else {
                    playYoutube();
                }

                break;

            case VIDEO_PAUSE:
                if (hbVideoView != null) {
                    hbVideoView.pause();
                }


                break;
            case VIDEO_PLAY_FROM_START:
                if (hbVideoView != null) {
                    if (hbVideoView.isDataSourceSet()) {
                        hbVideoView.play();
                    } else {
                        playVideo();
                        hbVideoView.play();
                    }
                } else {
                    playYoutube();
                }

                break;
            default:
                controlCommonUtils.changeObjectProperty(propertyType, (String) objPropertyValue);
                break;
        }
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    /**
     * Only controls with a non-empty hbData key react to API responses. The response is kept in
     * controlDataSource and then takes the same route as bound data, including the static-path
     * check.
     */
    @Override
    public void handleApiResponse(Object responseData, ConfigTags.CONTROL_EVENTS controlEVENTS, String apiName) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = responseData;
                handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(TAG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listItemControlCallback) {
        listIListItemControlCallback = listItemControlCallback;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * Does nothing when the YouTube layout left hbVideoView null.
     */
    public void playVideoFromAsset(AssetFileDescriptor assetFileDescriptor) {
        if (hbVideoView != null) {
            hbVideoView.setDataSource(assetFileDescriptor);
        }
    }

    /**
     * Builds the argument list sent with each player event. The control's CITControl entry is
     * first pointed at this view; then the parent list named by the common details is asked for
     * this view's row. When the row is found, it becomes selected and its item is the only
     * parameter. Otherwise getInputParams retries with the list id stored on the CITControl and
     * may return an empty list. Returns null when no fragment has been set.
     */
    public ArrayList<Object> getInputParamsFromControl() {
        ArrayList<Object> inputParams = null;
        if (citCoreFragment != null) {
            getMyControl().setControlAsObject(this);
            IListCollectionControlWork listCollectionControlWork = getParentListControl(getCommonHbControlDetails().getListViewId());
            if (listCollectionControlWork != null) {
                int iPosition = listCollectionControlWork.getViewPositionFromList(this);
                if (iPosition != -1) {
                    listCollectionControlWork.setSelectedRowItemPosition(iPosition);
                    inputParams = new ArrayList<>();
                    inputParams.add(listCollectionControlWork.getItem(iPosition));
                }
            }
            if (inputParams == null) {
                inputParams = getInputParams();
            }
        }
        return inputParams;
    }

    /**
     * Returns null for an empty id, for an id the fragment cannot resolve, or for a control that
     * is not a list collection; it needs citCoreFragment to be set.
     */
    public IListCollectionControlWork getParentListControl(String listViewID) {
        CITControl clsCITParentControl;
        if (!CITActivity.isEmpty(listViewID)) {
            clsCITParentControl = citCoreFragment.findControlByID(listViewID);
            if (clsCITParentControl != null && clsCITParentControl.getControlAsObject() instanceof IListCollectionControlWork) {
                return (IListCollectionControlWork) clsCITParentControl.getControlAsObject();
            }
        }
        return null;
    }

    /**
     * Same row lookup as getInputParamsFromControl, but keyed by the CITControl's own list view
     * id; an unfound row leaves the returned list empty rather than null.
     */
    private ArrayList<Object> getInputParams() {
        IListCollectionControlWork listCollectionControlWork;
        ArrayList<Object> inputParams = new ArrayList<>();
        CITControl clsCurrentControl = getMyControl();
        if (!CITActivity.isEmpty(clsCurrentControl.getListViewId())) {
            CITControl listView = citCoreFragment.findControlByID(clsCurrentControl.getListViewId());
            if (listView != null && listView.getControlAsObject() instanceof IListCollectionControlWork) {
                listCollectionControlWork = (IListCollectionControlWork) listView.getControlAsObject();
                int iPosition = listCollectionControlWork.getViewPositionFromList(this);
                if (iPosition != -1) {
                    listCollectionControlWork.setSelectedRowItemPosition(iPosition);
                    inputParams.add(listCollectionControlWork.getItem(iPosition));
                }
            }
        }

        return inputParams;
    }

    /**
     * Looks the control up in the fragment by ID text, so initCoreSetup must have run first.
     */
    public CITControl getMyControl() {
        return citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
    }

    /**
     * Decides whether the current path is playable without bound data, mirroring playVideo's
     * checks. Any http or https link counts, as do an openable asset for LOCAL_VIDEO_PATH, a raw
     * resource for RAW_FOLDER_FILE_NAME, or an existing file under external storage. The YouTube
     * source returns false, so its link can always be replaced by data; an empty path also returns
     * false.
     */
    public boolean isStaticVideoPath() {
        if (videoSource == HBVideoSource.YOUTUBE_URL.ordinal()) {
            return false;
        }
        if (!TextUtils.isEmpty(getPath())) {
            if ((URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath()))) {
                return true;
            }

            if (videoSource == HBVideoSource.LOCAL_VIDEO_PATH.ordinal()) {
                try {
                    // Asset lookup failures, including a missing activity, are swallowed, and the
                    // remaining checks still run.
                    AssetFileDescriptor assetFileDescriptor = baseActivity.getAssetsCIT().openFd(getPath());
                    if (assetFileDescriptor != null) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }

            if (videoSource == HBVideoSource.RAW_FOLDER_FILE_NAME.ordinal()) {
                String rawVideoPath = getRawVideoPath(getPath());
                if (rawVideoPath != null) {
                    return true;
                }
            }


            try {
                String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String file_name;
                if (path.startsWith(File.separator)) {
                    file_name = parentPath + path;
                } else {
                    file_name = parentPath + File.separator + path;
                }

                if (!TextUtils.isEmpty(file_name)) {
                    // Unlike playVideo's fallback, this check requires the file to exist; for
                    // example, a missing file under the storage root gives false.
                    File file = new File(file_name);
                    if (file.exists()) {
                        return true;
                    }

                }
            } catch (Exception e) {
                Log.i("VideoView", "Error in parse video uri " + getPath());
            }

        }
        return false;
    }

    @Override
    public void addAnimation(String animation, String duration, String direction, String parentId, String toFrame, String fromFrame) {

    }

    @Override
    public void removeAnimation(String animation, String duration, String direction, String parentId, String toFrame) {

    }

    /**
     * Background and border theming flags come from the common details, while
     * isTextColorThemeEnable always returns false.
     */
    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public void applyTheme(ColorStateList textColors, StateListDrawable backgroundState, String bgColor, String selectedBgColor, String borderColor) {
        controlCommonUtils.applyTheme(textColors, backgroundState, bgColor, selectedBgColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * videoSource and the hbVideoSource attribute store ordinals, YOUTUBE_URL=0 through AUTO=4, so
     * reordering or inserting constants changes what existing layouts select. ONLINE_URL has no
     * branch of its own and is handled by the generic http check.
     */
    public enum HBVideoSource {YOUTUBE_URL, ONLINE_URL, LOCAL_VIDEO_PATH, RAW_FOLDER_FILE_NAME,AUTO}

}
