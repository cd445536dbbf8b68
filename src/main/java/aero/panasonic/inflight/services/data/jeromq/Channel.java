/*
 * Normalizes channel names so each carries the prefix "INFLIGHT_SDK_CHANNEL_" exactly once, and
 * compares channels by that full name.
 */
package aero.panasonic.inflight.services.data.jeromq;

import android.text.TextUtils;

public class Channel {

    private String channelName;

    public Channel(String channelName) {
        // "map" becomes "INFLIGHT_SDK_CHANNEL_map", and an already prefixed name is kept as is.
        if (isChannel(channelName)) {
            this.channelName = channelName;
        } else {
            this.channelName = "INFLIGHT_SDK_CHANNEL_" + channelName;
        }
    }

    public String getChannelName() {
        return channelName;
    }

    public static boolean isChannel(String channelName) {
        // The prefix has 21 characters, so this requires a non-empty suffix; the bare prefix alone
        // gets prefixed again.
        return channelName.startsWith("INFLIGHT_SDK_CHANNEL_") && channelName.length() > 21;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Channel && TextUtils.equals(((Channel) obj).channelName, channelName);
    }

    @Override
    public int hashCode() {
        return channelName.hashCode();
    }

}
