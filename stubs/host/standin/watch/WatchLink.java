// Watch stand-in (host side, tests only): the seam between the stand-in's radio (WatchRadio) and the
// protocol side on top of it. The radio calls onWrite for every write the app makes to the watch's
// characteristics; the protocol side answers through WatchRadio.notify(...) and may drop the link with
// WatchRadio.disconnect().
package standin.watch;

import java.util.UUID;

public interface WatchLink {

    /** One whole write of the app to {@code characteristic} (the write characteristic, ff02). */
    void onWrite(UUID characteristic, byte[] value);

    /** The app connected (true) or the link went down (false). */
    default void onConnectionChanged(boolean connected) {
    }
}
