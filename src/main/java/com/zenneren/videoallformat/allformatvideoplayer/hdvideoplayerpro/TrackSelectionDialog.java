/*
 * Builds a track-selection dialog from a renderer's mapped track info, listing Disabled, Default,
 * each track of each group, and an optional random-adaptation toggle. Selection_Dialog must run
 * first: it fills trackGroups, groupAdaptiveAllowed and the starting state, which buildView and
 * the click handlers read. Every view click changes only disabledSelected and override and then
 * calls updateViews, which resets all check marks from those two fields. The dialog callback
 * copies that state into trackSelector.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.Arrays;

import unnamed.FixedSelection;
import unnamed.PlayerTrackSelector;
import unnamed.RandomSelection;
import unnamed.TrackGroup;
import unnamed.TrackGroups;
import unnamed.TrackMapping;
import unnamed.TrackSelection;

/**
 * Dialog for choosing tracks for one renderer. The choice is kept in disabledSelected and override
 * while the dialog is open. It is written to trackSelector only when OK is pressed; Cancel has no
 * listener, so nothing is stored.
 */
final class TrackSelectionDialog implements DialogInterface.OnClickListener, View.OnClickListener {

    /**
     * Used for any override with exactly one track; randomTrackType is used for multi-track
     * overrides when the random toggle is on.
     */
    private static final TrackSelection.Factory singleTrackType = new FixedSelection.Factory();
    private static final TrackSelection.Factory randomTrackType = new RandomSelection.Factory();

    private final PlayerTrackSelector trackSelector;
    /**
     * May be null; then no group allows adaptation, so every track row is single-choice and each
     * click replaces the override.
     */
    private final TrackSelection.Factory adaptiveType;

    private CheckedTextView defaultView;
    private CheckedTextView disabledView;
    private CheckedTextView randomView;
    /**
     * Indexed [group][track], in the same order as trackGroups, so updateViews can match
     * override.groupIndex and track indexes to rows.
     */
    private CheckedTextView[][] trackViews;

    private TrackMapping.MappedInfo selectionInfo;
    private int rendererIndex;
    private TrackGroups trackGroups;
    /**
     * One flag per group. It picks the multi-choice layout and lets a click add tracks to or
     * remove them from an existing override.
     */
    private boolean[] groupAdaptiveAllowed;
    private boolean disabledSelected;
    private PlayerTrackSelector.SelectionOverride override;

    public TrackSelectionDialog(PlayerTrackSelector trackSelector, TrackSelection.Factory adaptiveType) {
        this.trackSelector = trackSelector;
        this.adaptiveType = adaptiveType;
    }

    @SuppressLint("ResourceType")
    public void Selection_Dialog(Activity activity, CharSequence title, TrackMapping.MappedInfo selectionInfo,
                                 int rendererIndex) {
        this.selectionInfo = selectionInfo;
        this.rendererIndex = rendererIndex;
        trackGroups = selectionInfo.getTrackGroups(rendererIndex);
        groupAdaptiveAllowed = new boolean[trackGroups.length];
        for (int i = 0; i < groupAdaptiveAllowed.length; i++) {
            // A group counts as adaptive only if adaptiveType is set, adaptive support is nonzero,
            // and the group has more than one track. For example, a one-track group is never
            // adaptive.
            groupAdaptiveAllowed[i] = adaptiveType != null && selectionInfo.getAdaptiveSupport(rendererIndex, i, false)
                    != 0
                    && trackGroups.get(i).length > 1;
        }
        // The dialog starts from whatever trackSelector already stores for this renderer.
        disabledSelected = trackSelector.getRendererDisabled(rendererIndex);
        // A null override means no per-group choice; the Default row shows that.
        override = trackSelector.getSelectionOverride(rendererIndex, trackGroups);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // buildView runs before show and creates the rows that updateViews and onClick compare
        // against. Only the OK button gets this listener, so onClick(DialogInterface, int) runs
        // only on OK.
        dialogBuilder.setTitle(title)
                .setView(buildView(dialogBuilder.getContext()))
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    @SuppressLint({"InflateParams", "ResourceType"})
    private View buildView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.assistant_tracker, null);
        ViewGroup root = dialogView.findViewById(R.id.layout_root);
        // Resolves the theme's selectableItemBackground to a resource id for every row; the
        // TypedArray is recycled as soon as the id is read.
        TypedArray attributeArray = context
                .getTheme()
                .obtainStyledAttributes((new int[] {android.R.attr.selectableItemBackground}));
        int selectableItemBackgroundResourceId = attributeArray.getResourceId(0, 0);
        attributeArray.recycle();

        disabledView = (CheckedTextView) inflater.inflate(
                android.R.layout.simple_list_item_single_choice, root, false);
        disabledView.setBackgroundResource(selectableItemBackgroundResourceId);
        disabledView.setText(R.string.disabled_selection);
        disabledView.setFocusable(true);
        disabledView.setOnClickListener(this);
        root.addView(disabledView);

        defaultView = (CheckedTextView) inflater.inflate(
                android.R.layout.simple_list_item_single_choice, root, false);
        defaultView.setBackgroundResource(selectableItemBackgroundResourceId);
        defaultView.setText(R.string.default_selection);
        defaultView.setFocusable(true);
        defaultView.setOnClickListener(this);
        // A cover_layout row is added before Default, before the first track of each group, and
        // before the random toggle.
        root.addView(inflater.inflate(R.layout.cover_layout, root, false));
        root.addView(defaultView);

        boolean haveSupportedTracks = false;
        boolean haveAdaptiveTracks = false;
        trackViews = new CheckedTextView[trackGroups.length][];
        for (int i = 0; i < trackGroups.length; i++) {
            TrackGroup trackGroup = trackGroups.get(i);
            boolean adaptiveAllowed = groupAdaptiveAllowed[i];
            haveAdaptiveTracks |= adaptiveAllowed;
            trackViews[i] = new CheckedTextView[trackGroup.length];
            for (int j = 0; j < trackGroup.length; j++) {
                int trackViewLayoutId = adaptiveAllowed
                        ? android.R.layout.simple_list_item_multiple_choice
                        : android.R.layout.simple_list_item_single_choice;
                if (j == 0) {
                    root.addView(inflater.inflate(R.layout.cover_layout, root, false));
                }
                CheckedTextView trackView = (CheckedTextView) inflater.inflate(trackViewLayoutId, root, false);

                trackView.setBackgroundResource(selectableItemBackgroundResourceId);
                trackView.setText(TrackNameBuilder.build_tack_name(trackGroup.getFormat(j)));
                // Only tracks whose format support equals 3 get a (group, track) tag and this
                // listener. Every other row is disabled, so any clicked view that is not one of
                // the three special rows carries that tag.
                if (selectionInfo.getTrackFormatSupport(rendererIndex, i, j) == 3) {
                    trackView.setFocusable(true);
                    trackView.setTag(Pair.create(i, j));
                    trackView.setOnClickListener(this);
                    haveSupportedTracks = true;
                } else {
                    trackView.setFocusable(false);
                    trackView.setEnabled(false);
                }
                trackViews[i][j] = trackView;
                root.addView(trackView);
            }
        }

        if (!haveSupportedTracks) {
            // No selectable track: the default entry says so.
            defaultView.setText(R.string.none_default_selection);
        } else if (haveAdaptiveTracks) {
            randomView = (CheckedTextView) inflater.inflate(
                    android.R.layout.simple_list_item_multiple_choice, root, false);
            randomView.setBackgroundResource(selectableItemBackgroundResourceId);
            randomView.setText(R.string.random_enable_adaptation);
            randomView.setOnClickListener(this);
            root.addView(inflater.inflate(R.layout.cover_layout, root, false));
            root.addView(randomView);
        }

        updateViews();
        return dialogView;
    }

    private void updateViews() {
        disabledView.setChecked(disabledSelected);
        // Default is checked when the renderer is not disabled and there is no override. A track
        // row is checked when its group is the override's group and the override contains it.
        defaultView.setChecked(!disabledSelected && override == null);
        for (int i = 0; i < trackViews.length; i++) {
            for (int j = 0; j < trackViews[i].length; j++) {
                trackViews[i][j].setChecked(override != null && override.groupIndex == i
                        && override.containsTrack(j));
            }
        }
        if (randomView != null) {
            // The toggle is enabled only for an override of more than one track. While disabled,
            // it keeps its last check state.
            boolean enableRandomAdaptation = !disabledSelected && override != null
                    && override.length > 1;
            randomView.setEnabled(enableRandomAdaptation);
            randomView.setFocusable(enableRandomAdaptation);
            if (enableRandomAdaptation) {
                randomView.setChecked(!disabledSelected && override.factory instanceof RandomSelection.Factory);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Writes the disabled flag first, then either sets the override for these trackGroups or
        // clears every override for the renderer; which is not used.
        trackSelector.setRendererDisabled(rendererIndex, disabledSelected);
        if (override != null) {
            trackSelector.setSelectionOverride(rendererIndex, trackGroups, override);
        } else {
            trackSelector.clearSelectionOverrides(rendererIndex);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == disabledView) {
            disabledSelected = true;
            override = null;
        } else if (view == defaultView) {
            disabledSelected = false;
            override = null;
        } else if (view == randomView) {
            // CheckedTextView does not toggle itself on click, so isChecked still shows the state
            // from the last updateViews; negating it flips the toggle and rebuilds the override
            // with the same tracks.
            setOverride(override.groupIndex, override.tracks, !randomView.isChecked());
        } else {
            @SuppressWarnings("unchecked")
            Pair<Integer, Integer> tag = (Pair<Integer, Integer>) view.getTag();
            int groupIndex = tag.first;
            int trackIndex = tag.second;
            disabledSelected = false;
            // A click starts a fresh one-track override when the group is not adaptive, there is
            // no override, or the override belongs to another group. Example: override is group 0
            // [1] and the user clicks group 1 track 2, giving group 1 [2].
            if (!groupAdaptiveAllowed[groupIndex] || override == null || override.groupIndex != groupIndex) {
                override = new PlayerTrackSelector.SelectionOverride(singleTrackType, groupIndex, trackIndex);
            } else {
                // This branch is reached only for a selectable track in an adaptive group, which
                // is exactly when buildView created randomView, so randomView.isChecked() below
                // has a view to read.
                boolean isCurrentlySelected = ((CheckedTextView) view).isChecked();
                int overrideLength = override.length;
                if (!isCurrentlySelected) {
                    // Example: group 0 [1] plus a click on track 2 gives [1, 2], using
                    // adaptiveType, or randomTrackType when the toggle is on.
                    setOverride(groupIndex, appendTrack(override, trackIndex), randomView.isChecked());
                } else if (overrideLength == 1) {
                    // Unchecking the only selected track leaves the renderer disabled rather than
                    // returning to Default.
                    override = null;
                    disabledSelected = true;
                } else {
                    setOverride(groupIndex, removeTrack(override, trackIndex), randomView.isChecked());
                }
            }
        }
        updateViews();
    }

    private void setOverride(int group, int[] tracks, boolean enableRandomAdaptation) {
        // One track always uses the fixed factory, whatever the random flag says.
        TrackSelection.Factory type = tracks.length == 1 ? singleTrackType
                : (enableRandomAdaptation ? randomTrackType : adaptiveType);
        override = new PlayerTrackSelector.SelectionOverride(type, group, tracks);
    }

    private static int[] appendTrack(PlayerTrackSelector.SelectionOverride override, int trackIndex) {
        int[] tracks = override.tracks;
        // Keeps the existing order and puts the new index last.
        int[] newTracks = Arrays.copyOf(tracks, tracks.length + 1);
        newTracks[newTracks.length - 1] = trackIndex;
        return newTracks;
    }

    /**
     * Expects trackIndex exactly once among the first override.length entries of override.tracks.
     * Example: [0, 2, 1] minus 2 gives [0, 1].
     */
    private static int[] removeTrack(PlayerTrackSelector.SelectionOverride override, int trackIndex) {
        int[] tracks = new int[override.length - 1];
        int trackCount = 0;
        // tracks.length + 1 equals override.length, so the loop reads exactly the override's
        // entries.
        for (int i = 0; i < tracks.length + 1; i++) {
            int track = override.tracks[i];
            if (track != trackIndex) {
                tracks[trackCount++] = track;
            }
        }
        return tracks;
    }

}
