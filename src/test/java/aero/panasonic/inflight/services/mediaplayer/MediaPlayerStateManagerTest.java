/*
 * Checks how MediaPlayerStateManager gates API calls, given as numeric call ids, on the current
 * numeric state. It also checks its lock, which reports a locked state while held and on unlock
 * restores the latest kept request. Codes are used as raw numbers, with the meaning of some given
 * in the inline comments.
 */
package aero.panasonic.inflight.services.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerStateManagerTest {

    private final MediaPlayerStateManager states = new MediaPlayerStateManager();

    @Test
    public void eachCallIsAllowedOnlyInItsStates() {
        states.initialize();
        assertTrue(states.ifValidAPICall(0));   // initialize
        assertFalse(states.ifValidAPICall(2));  // play before load
        assertFalse(states.ifValidAPICall(10)); // remove before initialize

        // In state 4005 play (2) becomes allowed and initialize (0) no longer is.
        states.setMPCurrentState(4005);
        assertFalse(states.ifValidAPICall(0));
        assertTrue(states.ifValidAPICall(2));
        assertFalse(states.ifValidAPICall(7));  // no such call
    }

    @Test
    public void aLockFreezesTheStateAndUnlockRestoresTheLatestRequest() {
        states.initialize();
        states.setMPCurrentState(4008);
        states.setStateLocked();
        // While locked the reported state is 4012, whatever was set before, and both play (2) and
        // call 12 are refused.
        assertEquals(4012, states.getMPCurrentState());
        assertFalse(states.ifValidAPICall(2));
        assertFalse(states.ifValidAPICall(12));

        states.setStateUnlocked();
        assertEquals(4008, states.getMPCurrentState());

        states.setStateLocked();
        states.setMPCurrentState(4010);          // dropped while locked
        states.setStateUnlocked();
        // Unlock goes back to 4008, the state set before the lock, not the 4010 set during it.
        assertEquals(4008, states.getMPCurrentState());

        states.setStateLocked();
        states.setMPCurrentState(4010, true);    // a public pause is kept
        states.setStateUnlocked();
        // The flagged 4010 survives the unlock and replaces 4008.
        assertEquals(4010, states.getMPCurrentState());
    }
}
