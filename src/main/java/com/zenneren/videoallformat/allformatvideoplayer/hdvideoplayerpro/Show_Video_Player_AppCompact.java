/*
 * Plays a single URL or a list of videos with an ExoPlayer-based player, gives touch gestures for
 * seeking, volume and brightness, and shows ads when the user goes back. onResume calls
 * preparePlayback, which builds the player and its track selector when none exists and prepares a
 * media source chosen by the intent action. onPause and onBackPressed call releasePlayer, which
 * saves the window, position and play state so the next preparePlayback resumes there. Drags on
 * the player view are measured by ScrollGestureListener; on finger lift onGestureEnd posts
 * messages to seekHandler, which seeks and later hides the overlay boxes. Player callbacks refresh
 * the audio, video and text buttons and set pendingRecovery after an error so the next prepare
 * rebuilds the source.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.UUID;

import unnamed.AdaptiveSelection;
import unnamed.BandwidthEstimator;
import unnamed.CodecRenderer;
import unnamed.CodecUtil;
import unnamed.ConcatenatedSource;
import unnamed.DashChunks;
import unnamed.DashSource;
import unnamed.DrmSessionHandler;
import unnamed.DrmUnsupportedException;
import unnamed.ExtractorSet;
import unnamed.ExtractorSource;
import unnamed.HlsSource;
import unnamed.HttpDrmCallback;
import unnamed.HttpMediaDataSource;
import unnamed.LiveWindowException;
import unnamed.MediaDataSource;
import unnamed.PlatformMediaCrypto;
import unnamed.PlatformMediaDrm;
import unnamed.PlatformUtil;
import unnamed.PlayableSource;
import unnamed.PlaybackParams;
import unnamed.PlaybackTimeline;
import unnamed.PlayerEvents;
import unnamed.PlayerException;
import unnamed.PlayerFactory;
import unnamed.PlayerTrackSelector;
import unnamed.RendererFactory;
import unnamed.SimplePlayer;
import unnamed.SmoothStreamingChunks;
import unnamed.SmoothStreamingSource;
import unnamed.TrackGroups;
import unnamed.TrackMapping;
import unnamed.TrackSelections;

public class Show_Video_Player_AppCompact extends Activity implements View.OnClickListener,
        PlaybackControlView.VisibilityListener, PlayerEvents.Listener {
    /**
     * Intent extra keys read by preparePlayback. The scheme value goes through UUID.fromString, so
     * a malformed string throws; preparePlayback's outer catch prints it and no player source is
     * prepared.
     */
    public static final String scheme_uuid_extra = "drm_scheme_uuid";
    public static final String license_url = "drm_license_url";
    public static final String key_request_properties = "drm_key_request_properties";

    /**
     * Static, so every instance of the activity shares one cookie store and one bandwidth
     * estimate. onCreate installs the cookie manager as the process-wide default only if some
     * other handler is set.
     */
    private static final CookieManager cookieManager;
    /**
     * Shared by the adaptive track selection factory and by every data source factory created with
     * useBandwidthMeter true, so the quality choice reflects the chunk downloads.
     */
    private static final BandwidthEstimator bandwidthMeter;

    static {
        bandwidthMeter = new BandwidthEstimator();
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    /**
     * Pending seek position in milliseconds, or -1 for none. adjustSeek sets it during a
     * horizontal drag and onStop sets it too. Message 3 on seekHandler consumes it and resets it
     * to -1.
     */
    private long seekTarget = -1;
    /**
     * Music stream volume captured at the first volume step of a drag, or -1 if not captured yet.
     * onGestureEnd resets it, so each drag is measured from the volume it started at.
     */
    private int initialVolume =-1;
    private int maxVolume;
    /**
     * Where the next prepare should seek to. saveResumeState fills these two fields and
     * clearResumeState resets them. A window of -1 makes the list branches use the clicked
     * position instead.
     */
    private int resumeWindow;
    private long resumePosition;
    private SimplePlayer player;
    private Handler mainHandler;
    private TrackGroups lastTrackGroups;
    /**
     * Set by onPlayerError. It makes the next preparePlayback prepare a fresh source on the
     * existing player, and preparePlayback clears it once that is done.
     */
    private boolean pendingRecovery;
    private Handler seekHandler;
    private RelativeLayout rootLayout;
    private SimpleExoPlayerView playerView;
    private TrackSelectionDialog selectionHelper;
    private boolean playWhenReady;
    private MediaDataSource.Factory dataSourceFactory;
    private PlayerTrackSelector trackSelector;
    private ImageView ratioButton;
    private ImageView audioButton;
    private ImageView videoButton;
    private ImageView textButton;
    private AudioManager audioManager;
    boolean isFullscreen = false;
    private InterstitialAd interstitialAd;
    private ViewHelper viewHelper;
    private PlaybackListener playerListener;
    private int screenWidth;
    private int retryCount =0;
    /**
     * Window brightness at the start of the current drag, or -1 until adjustBrightness captures
     * it; onGestureEnd resets it to -1.
     */
    private float brightness = -1;


    /**
     * seekHandler runs on the main looper. Message 3 applies the pending seekTarget and clears it.
     * Message 4 hides the volume, brightness, fast-forward and ratio boxes. Only onGestureEnd
     * sends these messages, from the touch listener set up in onCreate, so the views exist by
     * then.
     */
    public Show_Video_Player_AppCompact() {
        seekHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 3:
                        try {
                            if (seekTarget >= 0) {
                                playerView.getPlayer().seekTo((long) (int) seekTarget);
                                seekTarget = -1;
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            viewHelper.id(R.id.layout_volume_box).gone();
                            viewHelper.id(R.id.layout_brightness_box).gone();
                            viewHelper.id(R.id.layout_fastForward_box).gone();
                            viewHelper.id(R.id.ll_video_ratio_box).gone();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    @SuppressLint({"WrongConstant","ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds any content to the
        // window, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A fresh start plays right away, with no saved window or position. The list branches in
        // preparePlayback then seek to the clicked item.
        playWhenReady = true;
        clearResumeState();
        // This metered factory is used for media chunks and for HLS and extractor sources.
        // buildMediaSource creates separate unmetered factories for DASH and SmoothStreaming
        // manifests.
        dataSourceFactory = createDataSourceFactory(true);
        mainHandler = new Handler();
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        setContentView(R.layout.activity_video_player_view);
        View rootView = findViewById(R.id.layout_root);
        audioButton = findViewById(R.id.Audio_btn);
        videoButton = findViewById(R.id.btnVideo);
        textButton = findViewById(R.id.Text_btn);
        rootView.setOnClickListener(this);
        rootLayout = findViewById(R.id.rl_root);
        ratioButton = findViewById(R.id.Ratio_btn);
        ratioButton.setOnClickListener(this);
        playerView = findViewById(R.id.explore_player);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
        viewHelper = new ViewHelper(this);
        // ScrollGestureListener compares the drag's starting x with half of this width to choose
        // between volume and brightness.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // adjustVolume multiplies this maximum by the drag fraction to get a number of volume
        // steps.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        final GestureDetector gestureDetector = new GestureDetector(this, new ScrollGestureListener());
        playerView.setClickable(true);
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events the detector consumes stop here. A tap's lift is consumed because
                // onSingleTapUp returns true, so only lifts after a drag reach onGestureEnd.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                int action = event.getAction();
                // Masking removes the pointer index bits from the action, so the comparison tests
                // only the action type.
                action = action & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_UP) {

                    try{
                        onGestureEnd();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // Returning false lets the clickable player view run its own touch handling, so
                // taps still show and hide the controller.
                return false;
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Releasing the player and clearing the saved state makes the next onResume build a new
        // player. setIntent makes preparePlayback read the new intent's action and extras.
        releasePlayer();
        playWhenReady = true;
        clearResumeState();
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // On API 17 and below playback is prepared on every resume. On newer platforms it is
            // prepared only when no player exists, which is the case after onPause has released
            // it.
            if (PlatformUtil.SDK_INT <= 17 || player == null) {
                preparePlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The current position is kept as the pending seek target before the player is
            // released. Any exception here is printed and ignored.
            seekTarget = player.getCurrentPosition();
            player.release();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. A grant starts playback; a denial shows a toast and
        // closes the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preparePlayback();
            return;
        }
        showMessageRes(R.string.permission_stroge_denied);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key press shows the controller. Keys the activity does not handle are passed to the
        // player view as media keys.
        playerView.showController();
        return super.dispatchKeyEvent(event) || playerView.dispatchMediaKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Only direct children of rootLayout are handled. The ratio button switches between
        // landscape with resize mode 3 and portrait with resize mode 1, and isFullscreen records
        // which one is active.
        if (view.getParent() == rootLayout) {
            if (view.getId() == R.id.Ratio_btn) {

                    if (!isFullscreen) {
                        ratioButton.setImageResource(R.drawable.zooming_img);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        playerView.setResizeMode(3);
                        isFullscreen = true;
                    } else {
                        ratioButton.setImageResource(R.drawable.zoom_video_omg);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        playerView.setResizeMode(1);
                        isFullscreen = false;
                    }

            } else {
                // Track dialogs need the mapped track info, which is null until the player has
                // tracks. Each button's tag is the renderer index that updateTrackButtons stored.
                if (trackSelector.getMappedTrackInfo() == null) {
                    return;
                }

                if (view.getId() == R.id.Audio_btn) {

                    selectionHelper.Selection_Dialog(this, "Audio", trackSelector.getMappedTrackInfo(), (Integer) view.getTag());
                } else if (view.getId() == R.id.btnVideo) {

                    selectionHelper.Selection_Dialog(this, "MX Video", trackSelector.getMappedTrackInfo(), (Integer) view.getTag());
                } else if (view.getId() == R.id.Text_btn) {

                    selectionHelper.Selection_Dialog(this, "Text", trackSelector.getMappedTrackInfo(), (Integer) view.getTag());
                }
            }
        }
    }

    // PlaybackControlView.VisibilityListener implementation

    @Override
    public void onVisibilityChange(int visibility) {

        // The custom button row follows the controller's visibility, so it shows and hides
        // together with the playback controls.
        rootLayout.setVisibility(visibility);

    }


    /**
     * Works in two phases. First it creates the player, selector, dialog helper and listeners if
     * there is no player. Then, if the player is new or recovering, it prepares a source chosen by
     * the intent action. It returns early, leaving the player with no source, when the DRM setup
     * is not supported. Every exception is printed and ignored.
     */
    private void preparePlayback() {
        try {
            Intent intent = getIntent();
            boolean needNewPlayer = player == null;
            if (needNewPlayer) {
                AdaptiveSelection.Factory adaptiveTrackSelectionFactory =
                        new AdaptiveSelection.Factory(bandwidthMeter);

                trackSelector =
                        new PlayerTrackSelector(adaptiveTrackSelectionFactory);


                selectionHelper = new TrackSelectionDialog(trackSelector,adaptiveTrackSelectionFactory);
                lastTrackGroups = null;
                playerListener = new PlaybackListener(trackSelector);
                DrmSessionHandler drmSessionManager = null;
                // DRM is set up only when the intent carries a scheme UUID. Otherwise the renderer
                // factory gets a null session handler.
                if (intent.hasExtra(scheme_uuid_extra)) {
                    UUID drmSchemeUuid = UUID.fromString(intent.getStringExtra(scheme_uuid_extra));
                    String drmLicenseUrl = intent.getStringExtra(license_url);
                    String[] keyRequestPropertiesArray = intent.getStringArrayExtra(key_request_properties);
                    try {
                        drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                                keyRequestPropertiesArray);
                    } catch (DrmUnsupportedException e) {
                        // Below API 18 the message is "not supported". Otherwise a
                        // DrmUnsupportedException with reason 1 gets the unsupported message and
                        // any other reason gets the unknown-error message.
                        int stringId = PlatformUtil.SDK_INT < 18 ? R.string.error_not_support
                                : e.reason == 1 ? R.string.unsupported_error
                                : R.string.unknown_error;
                        showMessageRes(stringId);
                        return;
                    }
                }
                RendererFactory rendererFactory = new RendererFactory(this, drmSessionManager,
                        2);
                // The activity listens for state, track and error events. playerListener also gets
                // the player events plus the audio, video and metadata outputs. playWhenReady
                // restores the value saved by the last release.
                player = PlayerFactory.createPlayer(rendererFactory, trackSelector);
                player.addListener(this);
                player.addListener(playerListener);
                player.setAudioListener(playerListener);
                player.setVideoListener(playerListener);
                player.setMetadataOutput(playerListener);
                playerView.setPlayer(player);
                player.isCurrentWindowSeekable();
                player.setPlayWhenReady(playWhenReady);
            }
            if (needNewPlayer || pendingRecovery) {
                String action = intent.getAction();

                // "video_list" and "video_folder" build one source for each entry of the shared
                // static list in VideoListAdapter. "video_single" uses the "url" extra. With any
                // other action the player is not prepared.
                if ("video_list".equals(action)) {
                    int clicked_video_position = intent.getIntExtra("position",-1);
                    PlayableSource[] mediaSources = new PlayableSource[VideoListAdapter.video_file_Filter_distributor.size()];
                    for(int i = 0;i<VideoListAdapter.video_file_Filter_distributor.size();i++) {
                        Uri uri = Uri.parse(VideoListAdapter.video_file_Filter_distributor.get(i).getPath());
                        mediaSources[i] = buildMediaSource(uri);

                    }

                    // A single entry is played directly. Several entries are concatenated, one
                    // window each, so a window index equals a list index. Example: with 5 items,
                    // position 2 and no saved state, seekTo(2, marker) starts the third item.
                    PlayableSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                            : new ConcatenatedSource(mediaSources);
                    player.prepare(mediaSource, false, false);
                    // A position saved by releasePlayer wins over the clicked one, so returning to
                    // the player resumes where it was. -9223372036854775807L is Long.MIN_VALUE + 1,
                    // the marker this class stores as "no resume position".
                    player.seekTo(resumeWindow != -1 ? resumeWindow : clicked_video_position, resumePosition);
                } else if ("video_single".equals(action)){
                    String urlFilepath = intent.getStringExtra("url");
                    Uri[] uris ;
                    uris = new Uri[]{Uri.parse(urlFilepath)};

                    PlayableSource[] mediaSources = new PlayableSource[uris.length];
                    // Runs exactly once, because the array is built from a single URI.
                    for(int i = 0;i<1;i++) {
                        Uri uri = Uri.parse(urlFilepath);
                        mediaSources[i] = buildMediaSource(uri);

                    }
                    PlayableSource mediaSource = mediaSources[0];
                    player.prepare(mediaSource, false, false);
                    // A single source has only window 0, so only the saved position is restored.
                    player.seekTo(0, resumePosition);
                }
                else if ("video_folder".equals(action)) {

                        int clicked_video_position = intent.getIntExtra("position",-1);
                        PlayableSource[] mediaSources = new PlayableSource[VideoListAdapter.video_file_Filter_distributor.size()];
                        for(int i = 0;i<VideoListAdapter.video_file_Filter_distributor.size();i++) {
                            Uri uri = null;
                            // Each entry is built in its own try block, so a path that fails to
                            // parse or build is printed and the loop moves on to the next entry.
                            try {
                                uri = Uri.parse(VideoListAdapter.video_file_Filter_distributor.get(i).getPath());
                                mediaSources[i] = buildMediaSource(uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        PlayableSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                                : new ConcatenatedSource(mediaSources);
                        player.prepare(mediaSource, false, false);
                        player.seekTo(resumeWindow != -1 ? resumeWindow : clicked_video_position, resumePosition);
                        // Only the folder branch turns the controller back on and gives the view
                        // focus.
                        playerView.setUseController(true);
                        playerView.requestFocus();
                    }

                // The recovery flag is cleared only after the source has been prepared. The track
                // buttons are recomputed, and they stay hidden until the selector has mapped
                // tracks.
                pendingRecovery = false;
                updateTrackButtons();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SwitchIntDef")
    private PlayableSource buildMediaSource(Uri uri) {
        // The type is inferred from the URI string. The cases are DASH (0), SmoothStreaming (1),
        // HLS (2) and plain extractor (3).
        int type = PlatformUtil.inferContentType(String.valueOf(uri));
        // A source that fails to build falls through to the next type.
        switch (type) {
            case 0:

                try {
                    // The manifest loads through an unmetered factory and the chunks through the
                    // metered one, so the bandwidth estimate is based on media data only.
                    return new DashSource(uri, createDataSourceFactory(false),
                            new DashChunks.Factory(dataSourceFactory), mainHandler, playerListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 1:

                try {
                    return new SmoothStreamingSource(uri, createDataSourceFactory(false),
                            new SmoothStreamingChunks.Factory(dataSourceFactory), mainHandler, playerListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 2:

                try {
                    return new HlsSource(uri, dataSourceFactory,
                            mainHandler, playerListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 3:

                try {
                    return new ExtractorSource(uri, dataSourceFactory,
                            new ExtractorSet(), mainHandler, playerListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            default:

                // Thrown for an unknown type, and also when the extractor source fails to build,
                // since case 3 falls through to here.
                throw new IllegalStateException("Unsupported type: " + type);
        }

    }

    /**
     * Returns null below API 18, and preparePlayback then goes on without DRM. Key request
     * properties come as alternating name and value entries. Example: ["A","1","B"] runs the loop
     * only for i = 0, so A=1 is set and the trailing "B" is ignored.
     */
    private DrmSessionHandler<PlatformMediaCrypto> buildDrmSessionManager(UUID uuid, String licenseUrl,
                                                      String[] keyRequestPropertiesArray) throws DrmUnsupportedException {
        try{
            if (PlatformUtil.SDK_INT < 18) {
                return null;
            }}catch (Exception e){
            e.printStackTrace();
        }
        HttpDrmCallback drmCallback = new HttpDrmCallback(licenseUrl,
                createHttpDataSourceFactory(false));
        try {
            if (keyRequestPropertiesArray != null) {
                for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                    drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // A DrmUnsupportedException from creating the platform DRM propagates to preparePlayback,
        // which turns its reason into a message.
        return new DrmSessionHandler<>(uuid, PlatformMediaDrm.newInstance(uuid), drmCallback, null,
                mainHandler, playerListener);
    }

    /**
     * Saves the play state and resume position before releasing the player. It also nulls the
     * selector, dialog helper and listener, so preparePlayback builds new ones that belong to the
     * next player.
     */
    private void releasePlayer() {
        try {
            if (player != null) {
                playWhenReady = player.getPlayWhenReady();
                saveResumeState();
                player.release();
                player = null;
                trackSelector = null;
                selectionHelper = null;
                playerListener = null;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void saveResumeState() {
        resumeWindow = player.getCurrentWindowIndex();
        // Negative positions are stored as 0. A window that cannot be seeked stores the
        // no-position marker, so the next seek goes to that window's default position.
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : -9223372036854775807L;
    }

    /**
     * Resets to "no saved window" and "no saved position". Fresh starts, new intents and errors
     * behind the live window all call it.
     */
    private void clearResumeState() {
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to pass {@link #bandwidthMeter} to the new DataSource factory.
     * @return A new DataSource factory.
     */
    private MediaDataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        // Factory creation is delegated to the application object, which must be a
        // Play_Video_AppCompact for this cast to work.
        return ((Play_Video_AppCompact) getApplication()).buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    /**
     * Used only for DRM license requests, always without the bandwidth meter.
     */
    private HttpMediaDataSource.Factory createHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((Play_Video_AppCompact) getApplication()).buildHttpDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    // PlayerEvents.Listener implementation

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 4: playback has ended
        if (playbackState == 4) {
            showControls();
        }
        updateTrackButtons();

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // Empty.
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParams params) {
    }

    @Override
    public void onTimelineChanged(PlaybackTimeline timeline, Object manifest) {
        // Do nothing.
    }

    @Override
    public void onPositionDiscontinuity() {
        // While recovering from an error, each discontinuity refreshes the saved window and
        // position, so the recovery prepare starts from the latest place.
        if (pendingRecovery) {
            saveResumeState();
        }
    }

    /**
     * A message is built only for type-1 errors whose renderer exception is a decoder
     * initialization failure. Without a decoder name it is a query failure, a missing secure
     * decoder or a missing decoder for the mime type; with a name it is that decoder failing to
     * start. Falling behind the live window clears the saved state and prepares again at once. Any
     * other error saves the state and waits for the next preparePlayback.
     */
    @Override
    public void onPlayerError(PlayerException e) {
        String errorString = null;
        if (e.type == 1) {
            Exception cause = e.getRendererException();
            if (cause instanceof CodecRenderer.DecoderInitException) {
                CodecRenderer.DecoderInitException decoderInitializationException = (CodecRenderer.DecoderInitException) cause;
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof CodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.query_decoder_error);
                    }else{
                        if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.secure_decoder_error, decoderInitializationException.mimeType);
                        }
                        else {
                            errorString = getString(R.string.decoder_no_error, decoderInitializationException.mimeType);
                        }
                    }

                } else {
                    errorString = getString(R.string.innisiating_decode_error,decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
        }
        pendingRecovery = true;
        if (isBehindLiveWindow(e)) {
            clearResumeState();

            preparePlayback();
        } else {
            saveResumeState();

            updateTrackButtons();
            showControls();
        }
    }

    @Override
    public void onTracksChanged(TrackGroups trackGroups, TrackSelections trackSelections) {
        updateTrackButtons();
        if (trackGroups != lastTrackGroups) {
            TrackMapping.MappedInfo mappedTrackInfo = trackSelector.getMappedTrackInfo();
            if (mappedTrackInfo != null) {
                // track type 2 is video, 1 is audio; support 1 means unsupported
                if (mappedTrackInfo.getTypeSupport(2)
                        == 1) {
                    showMessageRes(R.string.unsupported_video_error);
                }
                if (mappedTrackInfo.getTypeSupport(1)
                        == 1) {
                    showMessageRes(R.string.unsupported_audio_error);
                }
            }
            lastTrackGroups = trackGroups;
        }
    }

    // User controls
    @SuppressLint("WrongConstant")
    private void updateTrackButtons() {

        // All three buttons are hidden first, so a button from an earlier source never stays
        // visible when its track type is gone.
        videoButton.setVisibility(View.GONE);
        audioButton.setVisibility(View.GONE);
        textButton.setVisibility(View.GONE);
        if (player == null) {
            return;
        }
        TrackMapping.MappedInfo mappedTrackInfo = trackSelector.getMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        // Each renderer that has tracks stores its index in the matching button's tag. If several
        // renderers have the same type, the last one's index is kept.
        for (int i = 0; i < mappedTrackInfo.rendererCount; i++) {
            TrackGroups trackGroups = mappedTrackInfo.getTrackGroups(i);
            if (trackGroups.length != 0) {
                switch (player.getRendererType(i)) {
                    case 1:
                        try {

                            audioButton.setTag(i);
                            audioButton.setVisibility(View.VISIBLE);
                            audioButton.setOnClickListener(this);

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try{

                            videoButton.setTag(i);
                            videoButton.setOnClickListener(this);
                            videoButton.setVisibility(View.VISIBLE);
                            // A successful video setup breaks out here, inside the try block, so
                            // it does not fall through to the text case.
                            break;
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        // a failed video button falls through to the text button
                    case 3:
                        try {

                        textButton.setTag(i);
                        textButton.setOnClickListener(this);
                        textButton.setVisibility(View.VISIBLE);}
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void showControls() {
        // Makes the custom button row visible without touching the controller's own visibility.
        rootLayout.setVisibility(View.VISIBLE);
    }

    private void showMessageRes(int messageResId) {
        showToast(getString(messageResId));
    }

    @SuppressLint("WrongConstant")
    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only source errors, type 0, are checked. The cause chain is walked to its end, so a
     * LiveWindowException wrapped at any depth counts.
     */
    private static boolean isBehindLiveWindow(PlayerException e) {
        if (e.type != 0) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof LiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * The base level is captured on the first call of a drag. A window value of 0 or less becomes
     * 0.5, and a tiny positive value becomes 0.01. percent is the upward drag as a fraction of the
     * view height. Example: base 0.5 and a drag up 30% gives 0.8, shown as "80". The result is
     * clamped to 0.01 to 1.0.
     */
    private void adjustBrightness(float percent){
        if(brightness <0){
            brightness = getWindow().getAttributes().screenBrightness;
            if(brightness <= 0.00f)
                brightness = 0.50f;
            else if(brightness < 0.01f)
                brightness = 0.01f;
        }
        viewHelper.id(R.id.layout_brightness_box).visible();
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        lpa.screenBrightness = brightness + percent;
        if(lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if(lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        String brightViewTxt = ""+(int)(lpa.screenBrightness*100);
        viewHelper.id(R.id.tv_brightness).text(brightViewTxt);
        getWindow().setAttributes(lpa);
    }

    /**
     * Example: max 15, initial 5, drag up 40%: (int)(6.0) + 5 = 11, which is about 73.3% and shown
     * as "73". A result of 0 shows "off" with the mute icon. Flags 0 change the volume without the
     * system volume UI.
     */
    private void adjustVolume(float distance){
        if(initialVolume == -1){
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            initialVolume = (initialVolume<0) ? 0 : initialVolume;
        }
        int volume = (int) (maxVolume * distance) + initialVolume;
        if (volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        double percent = (volume * 1.0/maxVolume)*100;
        int percent_int = (int)(percent);
        String percent_txt = percent_int+"";
        percent_txt =(percent_int==0) ? "off" : percent_txt;
        int vol_image = (percent_int==0) ? R.drawable.mute_volume_icon : R.drawable.high_volume_icon;
        viewHelper.id(R.id.iv_volume_icon).image(vol_image);
        viewHelper.id(R.id.seek_bar).image(R.drawable.progress_view_seek_play);
        viewHelper.id(R.id.layout_brightness_box).gone();
        viewHelper.id(R.id.ll_video_ratio_box).gone();
        viewHelper.id(R.id.layout_volume_box).visible();
        viewHelper.id(R.id.tv_video_volume).text(percent_txt)
                .visible();

    }
    /**
     * The swing is the drag fraction times 100000 ms or the remaining time, whichever is smaller.
     * Example: at 60000 of 600000 ms, a 25% drag right gives 25000, so the target is 85000 and the
     * labels read "+25s", "01:25/" and "10:00". If the change is under a second, seekTarget is
     * still set but the box is not shown.
     */
    private void adjustSeek(float percent){

        long currentTime = playerView.getPlayer().getCurrentPosition();
        long totalTime = playerView.getPlayer().getDuration();
        long maxTime = 100000;
        long minTime = Math.min(maxTime, (totalTime - currentTime));
        long change = (long)(minTime * percent);
        seekTarget = currentTime + change;
        if(seekTarget > totalTime){
            seekTarget = totalTime;
        }
        else if(seekTarget <= 0){
            seekTarget = 0;
            // When the target is clamped to 0, the change becomes the real jump back to the start,
            // so the label matches the seek that will be made.
            change = -currentTime;
        }
        int cTime = (int) change / 1000;
        if (cTime == 0)
            return;
        viewHelper.id(R.id.layout_fastForward_box).visible();
        viewHelper.id(R.id.tv_video_fastForward).text((cTime > 0 ? "+" : "")+cTime+"s");
        viewHelper.id(R.id.tv_video_fastForward_target).text(formatTime(seekTarget) +"/");
        viewHelper.id(R.id.tv_video_fastForward_all).text(formatTime(totalTime));
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(long time) {

        // Whole seconds. Example: 3725000 ms gives 3725 s and "01:02:05". Under an hour the
        // format is mm:ss, so 110000 ms gives "01:50".
        int totalSeconds = (int) (time/1000L);
        int ss = totalSeconds % 60;
        int mm= totalSeconds / 60 % 60;
        int hh= totalSeconds / 3600;

        return (0 < hh) ? String.format("%02d:%02d:%02d", hh, mm, ss) : String
                .format("%02d:%02d", mm, ss);

    }

    /**
     * Resets the volume and brightness baselines so the next drag captures new ones. Any queued
     * seek is replaced and sent at once. The hide message is pushed back to 500 ms after this
     * lift, so lifts in quick succession delay the hiding.
     */
    private void onGestureEnd(){
        initialVolume = -1;
        brightness = -1;
        if(seekTarget >= 0) {
            seekHandler.removeMessages(3);
            seekHandler.sendEmptyMessage(3);
        }
        seekHandler.removeMessages(4);
        seekHandler.sendEmptyMessageDelayed(4, 500);
    }

    /**
     * A chained view wrapper with one shared target. id() looks the view up in the activity and
     * the following calls act on it, so each chain has to start with id(). A missing view is
     * skipped, and image() and text() change only views of the matching type.
     */
    class ViewHelper {

        private final Activity activity;
        private View targetView;

        public ViewHelper(Activity activity) {
            this.activity = activity;
        }

        public ViewHelper id(int id) {
            targetView = findViewById(id);
            return this;
        }

        public ViewHelper image(int resid) {
            if (targetView instanceof ImageView) {
                ((ImageView) targetView).setImageResource(resid);
            }
            return this;
        }

        @SuppressLint("WrongConstant")
        public ViewHelper visible() {
            if (targetView != null) {
                targetView.setVisibility(View.VISIBLE);
            }
            return this;
        }

        @SuppressLint("WrongConstant")
        public ViewHelper gone() {
            if (targetView != null) {
                targetView.setVisibility(View.GONE);
            }
            return this;
        }

        @SuppressLint("WrongConstant")
        public ViewHelper invisible() {
            if (targetView != null) {
                targetView.setVisibility(View.INVISIBLE);
            }
            return this;
        }

        public ViewHelper text(CharSequence text) {
            if (targetView instanceof TextView) {
                ((TextView) targetView).setText(text);
            }
            return this;
        }

        public ViewHelper visibility(int visible) {
            if (targetView !=null) {
                targetView.setVisibility(visible);
            }
            return this;
        }

        /**
         * Only positive values marked as dip are converted. Zero and negative values, such as
         * layout params constants, are stored as they are. Example: 48 dip at density 2.0 becomes
         * 96 px.
         */
        private void setDimension(boolean isWidth, int value, boolean isDip) {
            if (targetView != null) {
                ViewGroup.LayoutParams p = targetView.getLayoutParams();
                if (value > 0 && isDip) {
                    value = dept_pixel(activity, value);
                }
                if (isWidth) {
                    p.width = value;
                } else {
                    p.height = value;
                }
                targetView.setLayoutParams(p);
            }
        }

        public void height(int dpValue, boolean isDip) {
            setDimension(false, dpValue, isDip);
        }

        public int dept_pixel(Context context, float dpValue) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue,
                    context.getResources().getDisplayMetrics());
        }
    }
    /**
     * The direction and the screen side are fixed at the first scroll of each touch, so one drag
     * controls only one thing. The deltas are measured from the touch-down point (e1), so each
     * adjust method gets the total fraction from the start of the drag.
     */
    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        private boolean isDown;
        private boolean isRightSide;
        private boolean isHorizontalScroll;

        @Override
        public boolean onDown(MotionEvent e) {
            isDown = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            float oldX = e1.getX(),oldY = e1.getY();
            float newY = e2.getY();
            float newX = e2.getX();

            float deltaX, deltaY;

            deltaY = oldY - newY;
            deltaX = oldX - newX;

            if (isDown) {
                // Example: a first step with distanceX 12 and distanceY 5 makes the whole drag a
                // seek.
                isHorizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                isRightSide = oldX > screenWidth*0.50f;
                isDown = false;
            }

            if(isHorizontalScroll){
                // deltaX is old minus new, so the sign is flipped to make a drag to the right seek
                // forward.
                adjustSeek((-deltaX/playerView.getWidth()));
            }else{
                float percent =  deltaY/playerView.getHeight();
                if(isRightSide) {

                        adjustVolume(percent);                        // volume up down

                }else
                    adjustBrightness(percent);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning true consumes double taps and tap lifts, so the touch listener returns
            // early for them and onGestureEnd is not called.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    /**
     * The interstitial unit id comes from ad preferences, with an empty default. The ad is shown
     * as soon as it has loaded, and the other callbacks do nothing.
     */
    public void  facebk_intersititial_ad()
    {
        String ads_interstitial_id = AdPreferences.getString_ads(this, "facebk_ad_interstitial","");
        interstitialAd = new InterstitialAd(this, ads_interstitial_id);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }
        });
        interstitialAd.loadAd();

    }

    /**
     * The player is released first. The static counter then moves 1→2→3→4→1: at 1 an interstitial
     * is loaded, at 3 the other network's ad is shown, and at 2 and 4 it only advances. Any other
     * value is left unchanged. The counter lives in another class, so the cycle continues across
     * activity instances.
     */
    @Override
    public void onBackPressed() {

        releasePlayer();

        if (Loding_Screen_AppCompact.video_ad_check_variable == 1) {
            facebk_intersititial_ad();
            Loding_Screen_AppCompact.video_ad_check_variable = 2;
        }
        else if (Loding_Screen_AppCompact.video_ad_check_variable ==2)
        {
            Loding_Screen_AppCompact.video_ad_check_variable =3;
        }
        else if (Loding_Screen_AppCompact.video_ad_check_variable ==3)
        {
            StartAppAd.showAd(this);
            Loding_Screen_AppCompact.video_ad_check_variable =4;
        }
        else if (Loding_Screen_AppCompact.video_ad_check_variable ==4)
        {
           Loding_Screen_AppCompact.video_ad_check_variable =1;
        }

        finish();


    }

    }
