/*
 * Serializable pair of a Channel and its string payload, both fixed at construction.
 */
package aero.panasonic.inflight.services.data.jeromq;

import java.io.Serializable;

public class JeroMessage implements Serializable {
    private Channel mChannel;
    private String mMessage;

    public JeroMessage(Channel channel, String message) {
        this.mChannel = channel;
        this.mMessage = message;
    }

    public Channel getChannel() {
        return mChannel;
    }

    public String getMessage() {
        return mMessage;
    }
}
