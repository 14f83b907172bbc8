/* Stand-in for the device maker's audio stream table (android.media.SamsungAudioManager), which no registry serves: the camera library maps its stream types to the platform's, which share their numbers. */
package android.media;

public final class SamsungAudioManager {
    private SamsungAudioManager() {
    }

    public static int stream(int streamType) {
        return streamType;
    }
}
