// Stand-in for the media player engine: hears which video format is selected.
package unnamed;

public interface VideoEventListener {

    void onVideoInputFormatChanged(TrackFormat format);
}
