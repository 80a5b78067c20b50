// Stand-in for the media player engine: hears which audio format is selected.
package unnamed;

public interface AudioEventListener {

    void onAudioInputFormatChanged(TrackFormat format);
}
