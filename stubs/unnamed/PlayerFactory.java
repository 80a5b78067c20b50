// Stand-in for the media player engine: builds the player.
package unnamed;

public final class PlayerFactory {

    public static SimplePlayer createPlayer(RendererFactory rendererFactory,
                                            PlayerTrackSelector trackSelector) {
        return new SimplePlayer(trackSelector);
    }
}
