/*
 * Tracks a media player's state under one shared lock: a current state with the value it replaced,
 * a separate active state that flips between values, and a bandwidth-allocation value. While the
 * current state is 4012, the value setStateLocked assigns, new states are held in a one-slot cache
 * instead of being applied. setStateUnlocked then restores the cached state, or else the state
 * saved before locking. ifValidAPICall takes a snapshot of the current state and decides from
 * fixed tables whether a numbered API function is permitted in it.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

class MediaPlayerStateManager {

    private static final String TAG = MediaPlayerStateManager.class.getSimpleName();
    /**
     * -1 means the cache is empty; setStateUnlocked tests for it and puts -1 back after applying a
     * cached state.
     */
    private int mCacheState = -1;
    /**
     * Stays -1 until setCurrentBWAllocationState is called; it is kept apart from the current
     * state and ifValidAPICall never reads it.
     */
    private int mBWAllocationState = -1;
    private int mCurrentState;
    /**
     * The constructor leaves this at 0; only initialize sets it to 4001.
     */
    private int mPrevState;
    private int mActiveState;
    /**
     * Static, so every instance of this class synchronizes on the same monitor, not just on its
     * own fields.
     */
    private static volatile Object objLock = new Object();

    /**
     * Sets the current state to 4001 and the active state to 4017, but leaves the previous state
     * at 0 until initialize runs.
     */
    protected MediaPlayerStateManager() {
        synchronized (objLock) {
            mCurrentState = 4001;
            mActiveState = 4017;
        }

    }

    /**
     * Resets only the current and previous states; the active state, the cache and the bandwidth
     * value keep their values.
     */
    protected void initialize() {
        synchronized (objLock) {
            mCurrentState = 4001;
            mPrevState = 4001;
        }
    }

    protected void remove() {

    }

    protected int getMPActiveState() {
        synchronized (objLock) {
            Log.d(TAG, " returning: " + MediaPlayerState.getStateName(mActiveState));
            return mActiveState;
        }
    }

    protected void setMPActiveState(int pState) {
        synchronized (objLock) {
            Log.d(TAG, " Setting: " + MediaPlayerState.getStateName(pState));
            mActiveState = pState;
        }
    }

    protected void toggleMPActiveState() {
        synchronized (objLock) {
            Log.d(TAG, "Setting active state from: " + MediaPlayerState.getStateName(mActiveState));
            // 4017 and 4019 both become 4016, and any other value becomes 4017, so 4016 goes to
            // 4017 and 4019 goes to 4016. The nested setMPActiveState call re-enters the monitor
            // already held, which Java allows.
            if (mActiveState != 4017 && mActiveState != 4019) {
                setMPActiveState(4017);
            } else {
                setMPActiveState(4016);
            }
            Log.d(TAG, " to: " + MediaPlayerState.getStateName(mActiveState));
        }
    }

    protected int getMPCurrentState() {
        synchronized (objLock) {
            return mCurrentState;
        }
    }

    /**
     * Passing the state already held does nothing, so mPrevState is not overwritten with a copy of
     * the current state. When not locked, the old state moves to mPrevState. While locked, 4010 is
     * dropped and any other value replaces the cached one, so only the latest survives.
     */
    protected void setMPCurrentState(int pState) {
        synchronized (objLock) {
            if (pState != mCurrentState) {
                if (mCurrentState != 4012) {
                    mPrevState = mCurrentState;
                    mCurrentState = pState;
                    Log.d(TAG, "1.Setting current state from: " + MediaPlayerState.getStateName(mPrevState) + " to: " + MediaPlayerState.getStateName(mCurrentState));
                } else {
                    // While locked, the new state is kept in the cache
                    if (pState != 4010) {
                        Log.d(TAG, "2.Setting cache state to: " + MediaPlayerState.getStateName(pState) + " to: " + MediaPlayerState.getStateName(mCacheState));
                        mCacheState = pState;
                    }
                }
            }
        }
    }

    /**
     * Behaves like the one-argument form, except that while locked a 4010 is cached when
     * pIsPublicApi is true and dropped when it is false.
     */
    protected void setMPCurrentState(int pState, boolean pIsPublicApi) {
        synchronized (objLock) {
            if (pState != mCurrentState) {
                if (mCurrentState != 4012) {
                    mPrevState = mCurrentState;
                    mCurrentState = pState;
                    Log.d(TAG, "1.Setting current state from: " + MediaPlayerState.getStateName(mPrevState) + " from: " + MediaPlayerState.getStateName(mCurrentState));
                } else {
                    if (pState != 4010) {
                        Log.d(TAG, "2.Setting cache state to: " + MediaPlayerState.getStateName(pState) + " from: " + MediaPlayerState.getStateName(mCacheState));
                        mCacheState = pState;
                    } else if (pState == 4010 && pIsPublicApi == true) {
                        Log.d(TAG, "3.Setting cache state to: " + MediaPlayerState.getStateName(pState) + " from: " + MediaPlayerState.getStateName(mCacheState));
                        mCacheState = pState;
                    }
                }
            }
        }
    }

    protected int getMPPreviousState() {
        synchronized (objLock) {
            return mPrevState;
        }
    }

    protected void setStateLocked() {
        synchronized (objLock) {
            //if any other state -> set 'LOCKED'
            if (mCurrentState != 4012) {
                Log.d(TAG, "3.Setting state to locked and prev state to: " + MediaPlayerState.getStateName(mCurrentState));
                mPrevState = mCurrentState;
                mCurrentState = 4012;
            }
        }
    }

    protected void setStateUnlocked() {
        synchronized (objLock) {
            // When the previous state is 4001, nothing changes: the manager stays at 4012 and the
            // cache is kept. The method does not itself check that the current state is 4012, and
            // it never changes mPrevState.
            if (mPrevState != 4001) {
                // A cached state takes priority over the saved one. Example: current 4005, lock
                // gives prev 4005 and current 4012, then setMPCurrentState(4008) caches 4008, and
                // unlock gives 4008 and clears the cache. Without the 4008, unlock would restore
                // 4005.
                if (mCacheState != -1) {
                    Log.d(TAG, "4.Setting current state from: " + MediaPlayerState.getStateName(mCurrentState) + " to: " + MediaPlayerState.getStateName(mCacheState));
                    mCurrentState = mCacheState;
                    mCacheState = -1;
                } else {
                    Log.d(TAG, "5.Setting current state from: " + MediaPlayerState.getStateName(mCurrentState) + " to: " + MediaPlayerState.getStateName(mPrevState));
                    mCurrentState = mPrevState;
                }
            }
        }
    }

    // Checks whether the given API function may be called in the current player state
    protected boolean ifValidAPICall(int pFunctionCode) {

        // The state is copied under the lock, and the switch then runs on that copy without
        // holding the lock.
        int lCurrentState = -1;

        synchronized (objLock) {
            lCurrentState = mCurrentState;
        }

        Boolean lResult = false;
        Log.d(TAG, "Current function: " + APIFunctionCodes.getFunctionName(pFunctionCode));
        Log.d(TAG, "Current state: " + MediaPlayerState.getStateName(mCurrentState));

        // Function codes not listed here, such as 6 to 9, fall to the default and leave the result
        // false.
        switch (pFunctionCode) {
            // Code 0 is allowed only in 4001, the state set by the constructor and initialize.
            case 0:
                switch (lCurrentState) {
                    case 4001:
                        lResult = true;
                        break;
                    default:
                        lResult = false;
                        break;
                }
                break;
            // Code 1 is allowed in every state except 4001, 4012 and 4015.
            case 1:
                switch (lCurrentState) {
                    case 4001:
                        lResult = false;
                        break;
                    case 4012:
                        lResult = false;
                        break;
                    case 4015:
                        lResult = false;
                        break;
                    default:
                        lResult = true;
                        break;
                }
                break;
            // Code 2 is allowed in 4005, 4006 and 4008 through 4011, but not in 4007.
            case 2:
                switch (lCurrentState) {
                    case 4005:
                        lResult = true;
                        break;
                    case 4006:
                        lResult = true;
                        break;
                    case 4008:
                        lResult = true;
                        break;
                    case 4009:
                        lResult = true;
                        break;
                    case 4010:
                        lResult = true;
                        break;
                    case 4011:
                        lResult = true;
                        break;
                    default:
                        lResult = false;
                        break;
                }
                break;
            // Code 3 is allowed only in 4005 through 4008.
            case 3:
                switch (lCurrentState) {
                    case 4005:
                        lResult = true;
                        break;
                    case 4006:
                        lResult = true;
                        break;
                    case 4007:
                        lResult = true;
                        break;
                    case 4008:
                        lResult = true;
                        break;
                    default:
                        lResult = false;
                        break;
                }
                break;
            // Code 4 is allowed only in 4007, 4008 and 4010.
            case 4:
                switch (lCurrentState) {
                    case 4007:
                        lResult = true;
                        break;
                    case 4008:
                        lResult = true;
                        break;
                    case 4010:
                        lResult = true;
                        break;
                    default:
                        lResult = false;
                        break;
                }
                break;
            // Code 5 has the widest list, 4003 to 4008, 4010 and 4012 to 4014, and is the only
            // listed code besides 1 and 10 with no bar on the locked state 4012.
            case 5:
                switch (lCurrentState) {
                    case 4003:
                    case 4004:
                        lResult = true;
                        break;
                    case 4005:
                        lResult = true;
                        break;
                    case 4006:
                        lResult = true;
                        break;
                    case 4007:
                        lResult = true;
                        break;
                    case 4008:
                        lResult = true;
                        break;
                    case 4010:
                        lResult = true;
                        break;
                    case 4012:
                        lResult = true;
                        break;
                    case 4013:
                        lResult = true;
                        break;
                    case 4014:
                        lResult = true;
                        break;
                    default:
                        lResult = false;
                        break;
                }
                break;
            // Code 10 is allowed in every state except 4001.
            case 10:
                switch (lCurrentState) {
                    case 4001:
                        lResult = false;
                        break;
                    default:
                        lResult = true;
                        break;
                }
                break;
            // Code 11 is allowed in 4005 through 4011.
            case 11:
                switch (lCurrentState) {
                    case 4005:
                        lResult = true;
                        break;
                    case 4006:
                        lResult = true;
                        break;
                    case 4007:
                        lResult = true;
                        break;
                    case 4008:
                        lResult = true;
                        break;
                    case 4009:
                        lResult = true;
                        break;
                    case 4010:
                        lResult = true;
                        break;
                    case 4011:
                        lResult = true;
                        break;
                    default:
                        lResult = false;
                        break;
                }
                break;
            // Code 12 is allowed in every state except the locked state 4012.
            case 12:
                switch (lCurrentState) {
                    case 4012:
                        lResult = false;
                        break;
                    default:
                        lResult = true;
                        break;
                }
                break;
            default:
                break;
        }

        // Every path assigns true or false, so unboxing the Boolean here cannot meet null.
        return lResult;
    }


    public int getCurrentBWAllocationState() {
        synchronized (objLock) {
            return mBWAllocationState;
        }
    }

    /**
     * Any int is accepted without a range check; getStateName is used only to make the log
     * readable.
     */
    public void setCurrentBWAllocationState(int pState) {
        synchronized (objLock) {
            Log.d(TAG, "Setting BW state from: " + MediaPlayerState.getStateName(mBWAllocationState) + " to :" + MediaPlayerState.getStateName(pState));
            mBWAllocationState = pState;
        }
    }
}
