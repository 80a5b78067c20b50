/*
 * Each callback turns a player, renderer, loader or error event into one debug or error log line;
 * the only state kept is the track selector. onTracksChanged reads the selector's mapped track
 * info rather than the groups it is handed, so the selector passed in must be the one driving the
 * player. TrackNameBuilder formats every track and format label.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.util.Log;

import java.io.IOException;

import unnamed.AudioEventListener;
import unnamed.DrmSessionHandler;
import unnamed.MetadataHandler;
import unnamed.PlaybackParams;
import unnamed.PlaybackTimeline;
import unnamed.PlayerEvents;
import unnamed.PlayerException;
import unnamed.PlayerTrackSelector;
import unnamed.SourceEventListener;
import unnamed.TrackFormat;
import unnamed.TrackGroups;
import unnamed.TrackMapping;
import unnamed.TrackSelections;
import unnamed.VideoEventListener;

/**
 * Logs what the player, its renderers, the media sources and the DRM session report. One object
 * takes all of these roles; the track selector tells which renderer each track was mapped to.
 */
public class PlaybackListener implements PlayerEvents.Listener, AudioEventListener,
        VideoEventListener, MetadataHandler.Output, SourceEventListener, DrmSessionHandler.EventListener {

    private static final String TAG = "PlaybackListener";

    /**
     * Only read, in onTracksChanged, to find which renderer each track group was mapped to.
     */
    private final PlayerTrackSelector trackSelector;

    public PlaybackListener(PlayerTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.d(TAG, "repeatMode [" + repeatMode + "]");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParams params) {
        Log.d(TAG, "playbackParameters");
    }

    @Override
    public void onTimelineChanged(PlaybackTimeline timeline, Object manifest) {
        // Only the window count is logged; the manifest argument is ignored.
        Log.d(TAG, "timeline [windows " + timeline.getWindowCount() + "]");
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.d(TAG, "positionDiscontinuity");
    }

    @Override
    public void onPlayerError(PlayerException e) {
        // The exception type goes into the message and the exception itself is passed on, so its
        // stack trace is logged too.
        Log.e(TAG, "playerError [" + e.type + "]", e);
    }

    /**
     * One line per track: renderer, group and track index, its label, and whether it plays.
     */
    @Override
    public void onTracksChanged(TrackGroups trackGroups, TrackSelections trackSelections) {
        // With no mapping from the selector, a single empty line is logged and nothing else.
        TrackMapping.MappedInfo mappedTrackInfo = trackSelector.getMappedTrackInfo();
        if (mappedTrackInfo == null) {
            Log.d(TAG, "tracks []");
            return;
        }
        // The loops go renderer, then group, then track; for example, "track [renderer 1, 0:2]" is
        // the third track of the first group mapped to renderer 1.
        for (int r = 0; r < mappedTrackInfo.rendererCount; r++) {
            TrackGroups rendererGroups = mappedTrackInfo.getTrackGroups(r);
            for (int g = 0; g < rendererGroups.length; g++) {
                for (int t = 0; t < rendererGroups.get(g).length; t++) {
                    // The selected mark is an identity (==) comparison between the track's format
                    // and the renderer's entry in trackSelections.
                    boolean selected = rendererGroups.get(g).getFormat(t) == trackSelections.get(r);
                    Log.d(TAG, "track [renderer " + r + ", " + g + ":" + t + "] "
                            + TrackNameBuilder.build_tack_name(rendererGroups.get(g).getFormat(t))
                            + (selected ? " (selected)" : ""));
                }
            }
        }
    }

    @Override
    public void onAudioInputFormatChanged(TrackFormat format) {
        // Audio and video format changes use the same label builder as the track list, so unknown
        // fields are left out the same way.
        Log.d(TAG, "audioFormat [" + TrackNameBuilder.build_tack_name(format) + "]");
    }

    @Override
    public void onVideoInputFormatChanged(TrackFormat format) {
        Log.d(TAG, "videoFormat [" + TrackNameBuilder.build_tack_name(format) + "]");
    }

    @Override
    public void onLoadError(IOException error) {
        // Load errors go to the error level with their stack trace.
        Log.e(TAG, "loadError", error);
    }
}
