/*
 * Shows a course's overview screen with an intro video that plays either through ExoPlayer from a
 * URL or through an embedded YouTube player. onCreateView binds the views and applies fonts. It
 * builds the player with its mute, fullscreen and error handling, then sends the overview request;
 * the request's progress listener and response handler both receive this fragment. When the play
 * icon is tapped, its handler reads sourceType, videoUrl and youtubeVideoId, which this class does
 * not set itself, to choose a playback path. The fullscreen and shrink buttons force an
 * orientation, onConfigurationChanged then hides or restores the action bar, and the player is
 * paused in onPause and released in onDestroyView.
 */
package app.course;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import api.ApiRequest;
import api.BaseRequestTask;

import app.expert.ui.AppColors;
import app.expert.ui.AppUtils;
import app.expert.ui.FullscreenHelper;
import app.expert.ui.PrefsManager;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.activity.CourseDetailActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.Objects;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * State is shared with the anonymous listeners below through public fields, so each click, scroll
 * or player callback reads the values current when it fires, not when it was registered.
 */
public class CourseDetailFragment extends Fragment implements MediaPlayer.OnCompletionListener {
    public CoordinatorLayout rootLayout;
    public SharedPreferences preferences;
    public TextView playbackErrorText;
    public Typeface typeface;
    public MaterialProgressBar loadingProgress;
    public ImageView thumbnailImage;
    public ImageView bannerImage;

    public TextView playIcon;
    public ImageView videoImage;
    public RelativeLayout courseOverLayout;
    public ScrollView overviewScroll;
    public TextView courseTitle;
    public TextView courseAuthor;
    public SimpleRatingBar courseRating;
    public TextView originalPrice;
    public TextView courseOverviewText;
    public TextView totalRatings;
    public TextView enrolledCount;
    public FrameLayout coverImageContainer;
    public MaterialProgressBar playbackProgress;

    //orientation helper
    public FullscreenHelper orientationHelper;

    /**
     * Copied from the "course_id" argument in onCreate and sent with the overview request, so the
     * fragment must be built through newInstance or otherwise given that argument.
     */
    public String courseId;
    public YouTubePlayerSupportFragment youtubeFragment;

    public View divider1;
    public View divider2;
    public PlayerView playerView;
    public SimpleExoPlayer exoPlayer;
    /**
     * Holds -1 only until onCreateView stores the player's starting volume; unmute restores this
     * value, so a player starting at 1.0 goes to 0 on mute and back to 1.0 on unmute.
     */
    public float savedVolume = -1;
    public MediaController mediaController;
    public String youtubeThumbnailUrl;
    /**
     * Compared case-insensitively with "video" and "youtube" when the play icon is tapped, so it
     * must be non-null by then.
     */
    public String sourceType;
    public String videoUrl;
    public String youtubeVideoId;

    public CourseDetailFragment() {
        // Required empty public constructor
    }

    public static CourseDetailFragment newInstance(int position, String courseId, ImageView
            coverImage, ImageView bg) {

        // Only position and course id go into the argument bundle; the two image views are set
        // directly on the instance and are not part of the saved arguments.
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("course_id", courseId);
        fragment.setArguments(args);

        fragment.thumbnailImage = coverImage;
        fragment.bannerImage = bg;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt("position");
        courseId = getArguments().getString("course_id");

        // Objects.requireNonNull throws NullPointerException here if App.getPreferences() returns
        // null, stopping creation before preferences is read from PrefsManager.
        Objects.requireNonNull(App.getPreferences());
        preferences = PrefsManager.sharedPreferences;

        // Loaded once per fragment instance from assets and applied to the text views each time
        // onCreateView runs.
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        orientationHelper = new FullscreenHelper(requireActivity());
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.course_overview_fragment, container, false);
        courseOverLayout = view.findViewById(R.id.course_over);
        rootLayout = view.findViewById(R.id.root_layout);
        overviewScroll = view.findViewById(R.id.course_overview_scroll);
        playbackProgress = view.findViewById(R.id.loading_progress);
        playbackProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));
        courseTitle = view.findViewById(R.id.course_title);
        courseAuthor = view.findViewById(R.id.course_author);
        courseRating = view.findViewById(R.id.course_rating);
        originalPrice = view.findViewById(R.id.original_price);
        courseOverviewText = view.findViewById(R.id.course_overview);
        playerView = view.findViewById(R.id.playerView);
        playbackErrorText = view.findViewById(R.id.txtPlaybackError);
        playbackErrorText.setVisibility(View.GONE);
        totalRatings = view.findViewById(R.id.total_ratings);
        enrolledCount = view.findViewById(R.id.enrolled);
        coverImageContainer = view.findViewById(R.id.course_cover_image);
        loadingProgress = view.findViewById(R.id.loading_prog);

        // The parent fragment manager places the YouTube fragment into fragment_youtube_player;
        // commit is asynchronous, so that fragment's view exists only after the transaction runs,
        // which the youtube branch of the play icon relies on.
        youtubeFragment = new YouTubePlayerSupportFragment();
        androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_youtube_player, youtubeFragment);
        transaction.commit();

        loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primaryColor));

        //intro video icon
        videoImage = view.findViewById(R.id.video_image);

        playIcon = view.findViewById(R.id.play_icon);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);

        playIcon.setTextColor(AppColors.primaryColor);

        // This local font shadows the typeface field and is used only for the play icon glyph; the
        // text views below take the field through this.typeface.
        Typeface typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/fontawesome-webfont" +
                ".ttf");
        playIcon.setTypeface(typeface);

        courseTitle.setTypeface(this.typeface, Typeface.BOLD);
        courseAuthor.setTypeface(this.typeface);
        originalPrice.setTypeface(this.typeface);
        courseOverviewText.setTypeface(this.typeface);
        totalRatings.setTypeface(this.typeface);
        enrolledCount.setTypeface(this.typeface);
        playbackErrorText.setTypeface(this.typeface);


        // Buffer bounds of 2000 to 5000 ms, with 500 ms required to start and 1000 ms after a
        // rebuffer; with the byte target unset and time prioritized, duration rather than size
        // decides when loading stops.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(2000, 5000, 500, 1000)
                .setTargetBufferBytes(C.LENGTH_UNSET)
                .setPrioritizeTimeOverSizeThresholds(true).build();


        playerView.setControllerVisibilityListener(new ControllerVisibilityListener());
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(playerView.getContext()).build();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(playerView.getContext(), trackSelectionFactory);
        // Adaptive track selection driven by the bandwidth meter picks among tracks by measured
        // throughput when a source offers more than one.
        exoPlayer = new SimpleExoPlayer.Builder(playerView.getContext()).setBandwidthMeter(defaultBandwidthMeter).setTrackSelector(trackSelector).build();


        exoPlayer.addListener(new Player.EventListener() {
            @Override

            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Each handled state clears the error text, so a later recovery hides an earlier
                // failure; STATE_IDLE has no case and leaves the views as they are.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        playbackErrorText.setVisibility(View.GONE);
                        // The spinner appears only when playback is wanted, so buffering while
                        // paused shows nothing.
                        if (playWhenReady) {
                            playbackProgress.setVisibility(View.VISIBLE);
                        }
                        break;
                    case Player.STATE_ENDED:
                        playbackErrorText.setVisibility(View.GONE);
                        if (playWhenReady) {
                            // Lets the screen sleep again once the video has finished.
                            playerView.setKeepScreenOn(false);
                        }
                        break;
                    case Player.STATE_READY:
                        playbackErrorText.setVisibility(View.GONE);
                        // Hides the spinner shown either by the play icon or by the buffering
                        // case.
                        playbackProgress.setVisibility(View.GONE);
                        if (playWhenReady) {

                            playerView.setKeepScreenOn(true);

                        }
                        break;


                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only the message is shown; the spinner and the player view keep their current
                // visibility.
                playbackErrorText.setVisibility(View.VISIBLE);
            }
        });

        playerView.setPlayer(exoPlayer);
        // Stays hidden until the play icon takes the "video" path.
        playerView.setVisibility(View.GONE);

        final ImageButton muteButton = playerView.findViewById(R.id.exo_mute);
        final ImageButton unmuteButton = playerView.findViewById(R
                .id.exo_unmute);

        // INVISIBLE keeps the mute button's layout space while hidden, unlike GONE on the unmute
        // button; each click then shows exactly one of the pair.
        muteButton.setVisibility(View.INVISIBLE);
        unmuteButton.setVisibility(View.GONE);
        //store current volume
        savedVolume = exoPlayer.getVolume();

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muteButton.setVisibility(View.GONE);
                unmuteButton.setVisibility(View.VISIBLE);
                // Volume 0 silences the player without pausing it.
                exoPlayer.setVolume(0);
            }
        });

        unmuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unmuteButton.setVisibility(View.GONE);
                muteButton.setVisibility(View.VISIBLE);
                exoPlayer.setVolume(savedVolume);
            }
        });

        final ImageButton fullscreenButton = playerView.findViewById(R.id.exo_fullscreen);
        final ImageButton shrinkButton = playerView.findViewById(R.id.exo_shrink);

        shrinkButton.setVisibility(View.GONE);
        // Same pairing as mute and unmute: each click hides its own button and shows the other,
        // and onConfigurationChanged sets them again from the actual orientation.
        fullscreenButton.setVisibility(View.INVISIBLE);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullscreenButton.setVisibility(View.GONE);
                shrinkButton.setVisibility(View.VISIBLE);
                // Forcing landscape raises a configuration change, which onConfigurationChanged
                // uses to hide the action bar and enable fullscreen.
                requireActivity().setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        shrinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shrinkButton.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.VISIBLE);
                // requireActivity throws IllegalStateException when the fragment is not attached;
                // the catch keeps the click from crashing in that case.
                try {
                    requireActivity().setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //enables user controlled rotation after 1 second
                shrinkButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 1000 ms the portrait lock is lifted to FULL_USER so the user can
                        // rotate again; without it the activity would stay fixed in portrait. The
                        // fragment may detach within that second, hence the try.
                        try {
                            requireActivity().setRequestedOrientation(ActivityInfo
                                    .SCREEN_ORIENTATION_FULL_USER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 1000);
            }
        });



        final DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The HTTP source sends the app's user agent; both factories are captured by the play icon
        // handler, which builds the media source only when tapped.
        final DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(App.getUserAgent());

        //retrieve course overview
        BaseRequestTask courseOverReq = new ApiRequest("COURSE_OVERVIEW", courseId, preferences.getString("user_id", ""));
        // user_id falls back to an empty string when it is absent from preferences; the request is
        // given the root layout, and its loading listener receives this fragment.
        courseOverReq.requestType = 1;
        courseOverReq.view = rootLayout;
        courseOverReq.loadingListener = new CourseOverviewProgressListener(this);

        FragmentActivity activity = requireActivity();
        App.getInstance().getRequestQueue();
        // Sent each time a view is created, so a recreated view issues its own overview request.
        courseOverReq.sendRequest(activity, new CourseDetailResponseHandler(this));


        // Created at most once per fragment instance, so a recreated view reuses the same
        // controller.
        if (mediaController == null) {
            mediaController = new MediaController(requireActivity());
        }

        //hide mediacontroller on scrolling
        overviewScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Fires on every scroll step of the overview and hides the controller each time.
                mediaController.hide();
            }
        });

        //set onclick listener for intro video
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIcon.setVisibility(View.GONE);
                // Any sourceType other than "video" or "youtube" leaves the icon hidden and plays
                // nothing.
                if(sourceType.equalsIgnoreCase("video")) {
                    playbackProgress.setVisibility(View.VISIBLE);
                    videoImage.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                    // Each tap builds a new progressive source from videoUrl and prepares the
                    // player with it, replacing whatever source it held.
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(httpDataSourceFactory, extractorsFactory).createMediaSource(Uri.parse(videoUrl));
                    exoPlayer.prepare(mediaSource);
                    exoPlayer.setPlayWhenReady(true);
                }
                else if(sourceType.equalsIgnoreCase("youtube")){
                    // getView is non-null only once the replace transaction committed in
                    // onCreateView has run.
                    youtubeFragment.getView().setVisibility(View.VISIBLE);
                    // Each tap on the youtube path initializes the player again with the API key
                    // read from resources.
                    youtubeFragment.initialize(AppUtils.getStringSafe(R.string.youtube_key),
                            new YouTubePlayer.OnInitializedListener() {
                                @Override
                                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                                    // cue the intro video, then start playback
                                    player.cueVideo(youtubeVideoId);
                                    player.play();
                                }
                                @Override
                                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                                    // Recoverable failures get the library's error dialog with
                                    // request code 0; any other failure falls back to a long toast
                                    // showing the result.
                                    if (result.isUserRecoverableError()) {
                                        result.getErrorDialog(requireActivity(), 0).show();
                                    } else {
                                        Toast.makeText(requireActivity(), "YouTubePlayer.onInitializationFailure(): " + result.toString(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }

            }
        });

        return view;
    }

    @Override
    public void onPause() {
        //stop playing video when paused

        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            Log.e("onPause", "position: " + 0);
            // Pauses only while playback is in progress: player present, state neither ENDED nor
            // IDLE, and playWhenReady set. A stopped or finished player is left untouched, and the
            // YouTube player is not paused here.
            boolean currPlayWhenReady = exoPlayer != null && exoPlayer.getPlaybackState() != Player.STATE_ENDED && exoPlayer.getPlaybackState() != Player.STATE_IDLE && exoPlayer.getPlayWhenReady();
            if (currPlayWhenReady) {
                exoPlayer.setPlayWhenReady(false);
            }
        }
        super.onPause();
    }

    /** The player built with this view goes with it, so each new view builds its own. */
    @Override
    public void onDestroyView() {
        // Frees the player's decoders and loading; any later call on this instance is invalid
        // until onCreateView assigns a new one.
        exoPlayer.release();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        try {
            //if in course activity, hide actionbar
            if (requireActivity() instanceof CourseDetailActivity) {
                if (playerView != null && playerView.isShown()) {
                    //hide actionbar
                    View actionBarLayout = ((CourseDetailActivity) requireActivity()).findViewById(R.id.action_bar_layout);

                    ImageButton fullscreenButton = playerView.findViewById(R.id.exo_fullscreen);
                    ImageButton shrinkButton = playerView.findViewById(R.id.exo_shrink);


                    // Any orientation other than landscape takes the else branch, which restores
                    // the action bar and leaves fullscreen.
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (actionBarLayout != null) {
                            actionBarLayout.setVisibility(View.GONE);
                        }
                        //enable fullscreen
                        orientationHelper.enableFullscreen();

                        // The null checks let layouts without these buttons pass through without
                        // failing.
                        if(fullscreenButton != null) {
                            fullscreenButton.setVisibility(View.GONE);
                        }

                        if(shrinkButton != null){
                            shrinkButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (actionBarLayout != null) {
                            actionBarLayout.setVisibility(View.VISIBLE);
                        }
                        //disable fullscreen
                        orientationHelper.disableFullscreen();

                        if(fullscreenButton != null) {
                            fullscreenButton.setVisibility(View.VISIBLE);
                        }

                        if(shrinkButton != null){
                            shrinkButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including requireActivity on a detached fragment, is printed and
            // ignored, so the rotation itself still goes ahead.
            e.printStackTrace();
        }
    }

    /**
     * Required by MediaPlayer.OnCompletionListener; the end of ExoPlayer playback is handled by
     * the STATE_ENDED case instead.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
