// Stand-in for the media player engine: the platform DRM's crypto object (no DRM here).
package unnamed;

public final class PlatformMediaCrypto {
}
