// Stand-in for the media player engine: maps the current window's tracks to the renderers (one group per
// track) and keeps the disabled flags and overrides set for each renderer.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Splits the window's groups among the renderers by the type of each group's first track, then
 * picks the tracks. Unlike the engine's selector, which selects again at once when a disabled flag
 * or an override changes, this stub only stores them. They take effect at the next selectTracks
 * call, made by the player's prepare or seek.
 */
public final class PlayerTrackSelector {

    private final boolean[] disabled = new boolean[RendererFactory.TYPES.length];
    private final HashMap<Integer, HashMap<TrackGroups, SelectionOverride>> overrides = new HashMap<>();
    private TrackGroups mappedGroups;
    private TrackMapping.MappedInfo mappedInfo;

    /**
     * This stub ignores the adaptive factory; the engine's selector uses it for selections that
     * adapt between the tracks of a group.
     */
    public PlayerTrackSelector(TrackSelection.Factory adaptiveFactory) {
    }

    /** Null until the player has tracks to map. */
    public TrackMapping.MappedInfo getMappedTrackInfo() {
        return mappedInfo;
    }

    /** A disabled renderer plays nothing; else the override's first track, or the first group's. */
    TrackSelections selectTracks(TrackGroups windowGroups) {
        if (windowGroups != mappedGroups) {
            TrackGroups[] byRenderer = new TrackGroups[RendererFactory.TYPES.length];
            for (int r = 0; r < byRenderer.length; r++) {
                ArrayList<TrackGroup> groups = new ArrayList<>();
                for (int g = 0; g < windowGroups.length; g++) {
                    if (windowGroups.get(g).getFormat(0).type == RendererFactory.TYPES[r]) {
                        groups.add(windowGroups.get(g));
                    }
                }
                byRenderer[r] = new TrackGroups(groups.toArray(new TrackGroup[0]));
            }
            mappedGroups = windowGroups;
            mappedInfo = new TrackMapping.MappedInfo(byRenderer);
        }
        TrackFormat[] selected = new TrackFormat[mappedInfo.rendererCount];
        for (int r = 0; r < selected.length; r++) {
            TrackGroups groups = mappedInfo.getTrackGroups(r);
            SelectionOverride override = getSelectionOverride(r, groups);
            if (!disabled[r] && groups.length > 0) {
                selected[r] = override == null ? groups.get(0).getFormat(0)
                        : groups.get(override.groupIndex).getFormat(override.tracks[0]);
            }
        }
        return new TrackSelections(selected);
    }

    public boolean getRendererDisabled(int renderer) {
        return disabled[renderer];
    }

    public void setRendererDisabled(int renderer, boolean isDisabled) {
        disabled[renderer] = isDisabled;
    }

    public SelectionOverride getSelectionOverride(int renderer, TrackGroups groups) {
        HashMap<TrackGroups, SelectionOverride> forRenderer = overrides.get(renderer);
        return forRenderer == null ? null : forRenderer.get(groups);
    }

    public void setSelectionOverride(int renderer, TrackGroups groups, SelectionOverride override) {
        overrides.computeIfAbsent(renderer, r -> new HashMap<>()).put(groups, override);
    }

    public void clearSelectionOverrides(int renderer) {
        overrides.remove(renderer);
    }

    public static final class SelectionOverride {

        public final TrackSelection.Factory factory;
        public final int groupIndex;
        public final int[] tracks;
        public final int length;

        public SelectionOverride(TrackSelection.Factory factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = tracks;
            length = tracks.length;
        }

        public boolean containsTrack(int track) {
            for (int t : tracks) {
                if (t == track) {
                    return true;
                }
            }
            return false;
        }
    }
}
