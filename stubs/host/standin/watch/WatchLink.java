// Watch stand-in (host side, tests only): the seam between the stand-in's radio (WatchRadio) and the
// protocol side on top of it. The radio calls onWrite for every write the app makes to the watch's
// characteristics; the protocol side answers through WatchRadio.notify(...) and may drop the link with
// WatchRadio.disconnect().
package standin.watch;

import java.util.UUID;

public interface WatchLink {

    /**
     * One GATT write of the app to {@code characteristic} (ff02 for packets, ff04 for the name), on
     * the watch's thread, in order. The app splits a packet into writes of at most 20 bytes, so a
     * longer packet arrives in several calls.
     */
    void onWrite(UUID characteristic, byte[] value);

    /** The app connected (true) or the link went down (false), on the watch's thread. */
    default void onConnectionChanged(boolean connected) {
    }
}
