// Stand-in for the media player engine: which track groups each renderer got. Every track counts as
// handled (3); a group holds one track, so there is nothing to adapt between (0).
package unnamed;

public final class TrackMapping {

    public static final class MappedInfo {

        public final int rendererCount;
        private final TrackGroups[] trackGroups;

        MappedInfo(TrackGroups[] trackGroups) {
            this.trackGroups = trackGroups;
            rendererCount = trackGroups.length;
        }

        public TrackGroups getTrackGroups(int renderer) {
            return trackGroups[renderer];
        }

        /** 3 when a renderer of this type has tracks, else 0 (no tracks). */
        public int getTypeSupport(int type) {
            for (int r = 0; r < rendererCount; r++) {
                if (RendererFactory.TYPES[r] == type && trackGroups[r].length > 0) {
                    return 3;
                }
            }
            return 0;
        }

        public int getAdaptiveSupport(int renderer, int group, boolean includeUnsupported) {
            return 0;
        }

        public int getTrackFormatSupport(int renderer, int group, int track) {
            return 3;
        }
    }
}
