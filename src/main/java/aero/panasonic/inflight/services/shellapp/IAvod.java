package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;

import android.os.Handler;

interface IAvod
{
    // ****************************
    // Public methods
    // ****************************
    /**
     * Loads the media player with the given attributes.
     *
     * @param aAttributes The media player attributes.
     *
     * @param methodCallBackHandler The handler used for callbacks.
     */
    public abstract void load(final MediaPlayerAttrDetails aAttributes, final Handler methodCallBackHandler);

    /**
     * Returns the display state of the media player.
     *
     * @param aPlayerId The media player id to check
     *
     * @return the display state
     */
    public abstract String getDisplayState(final String aPlayerId);

    /**
     * Shows the native controls.
     *
     * @param aPlayerId The media player id to check
     */
    public abstract void showNativeControls(final String aPlayerId);

    /**
     * Hides the native controls.
     *
     * @param aPlayerId The media player id to check
     */
    public abstract void hideNativeControls(final String aPlayerId);

    /**
     * Pauses the media player.
     *
     * @param aMediaPlayerId         The media player id to check
     */
    public abstract void pause(final String aMediaPlayerId);

    /**
     * Stops the media player.
     *
     * @param aMediaPlayerId The media player id to check
     */
    public abstract void stop(final String aMediaPlayerId);

    /**
     * Plays the media player.
     *
     * @param aMediaPlayerId The media player id to check
     */
    public abstract void play(final String aMediaPlayerId);

    /**
     * Seeks the media player.
     *
     * @param aMediaPlayerId The media player id to check
     * @param aTime The time to seek to
     */
    public abstract void seek(final String aMediaPlayerId, final int aTime);

    /**
     * Removes the media player.
     *
     * @param mediaplayerId The media player id to check
     */
    public abstract void remove(final String mediaplayerId);

    /**
     * Hides the media player.
     *
     * @param aPlayerId The media player id to check
     */
    public abstract void hide(final String aPlayerId);

    /**
     * Shows the media player.
     *
     * @param aPlayerId The media player id to check
     */
    public abstract void show(final String aPlayerId);

    /**
     * Configures the GUI of the media player.
     *
     * @param state The state
     * @param configuration The configuration
     */
    public abstract boolean configureGUI(String state, final String configuration );

    /**
     * Video full screen mode
     *
     * @param aVideoFullScreenOrientationMode The mode which the avod should change in to
     */
    public abstract void setVideoFullScreenMode(final VideoFullScreenOrientationMode aVideoFullScreenOrientationMode);

    /**
     * Pauses the VOD player.
     */
    public abstract void pauseVODPlayer();

    /**
     * called on destroy of shellapp view to free webview etc
     */
    public abstract void destroy();

    /**
     * Resets the player.
     */
    public abstract void reset();

    /**
     * Updates the viewport of the media player.
     * @param aPlayerId The media player id to check
     * @param aViewport    The new viewport
     * @param aType    The type of scaling to use
     * @param aScaleX  The scale value
     */
    public abstract boolean updateViewport(final String aPlayerId, final int[] aViewport, final String aType, final int aScaleX);

    /**
     * Scale the media view.
     * @param aMaxScale The scale of the media
     */
    public abstract void scaleMediaView(final float aMaxScale);

    /**
     * Sets the volume of the player.
     * @param aPlayerId   The media player id to check
     * @param aVolume  Volume to change in player
     */
    public abstract boolean setVolume(final String aPlayerId, final double aVolume);

    /**
     * Called to inform us that the orientation has changed.
     */
    public abstract void orientationChange();

    /**
     * A request of full screen
     *
     * @param aMediaPlayerId The media player id
     */
    public abstract boolean requestFullScreen(final String aMediaPlayerId);

    /**
     * Cancel the requested full screen state.
     *
     * @param aMediaPlayerId The media player id
     */
    public abstract boolean cancelFullScreen(final String aMediaPlayerId);

    /**
     * Gets the bookmark of the player.
     *
     * @param aPlayerId  The media player id to check
     *
     * @return The bookmark.
     */
    public abstract MediaPlayerV1.Bookmark getBookmark(final String aPlayerId);

    /**
     * returns the player's maximum volume property
     * @return volume
     */
    public abstract double getMaxVolume();

    /**
     * Gets the volume of the player.
     * @param aPlayerId     The media player id to check
     * @return volume
     */
    public abstract double getVolume(final String aPlayerId);

    /**
     * Plays the playlist item of the given bookmark.
     * @param aPlayerId     The media player id to check
     * @param aBookmark  The bookmark to play
     */
    public abstract void playlistPlayItemByBookmark(final String aPlayerId, final MediaPlayerV1.Bookmark aBookmark);

    /**
     * Get the current time of the avod player
     *
     * @param aPlayerId  The media player id to check
     *
     * @return Return the current time of the player
     */
    public abstract long getCurrentTime(final String aPlayerId);

    /**
     * Get the duration time of the avod player
     *
     * @param aPlayerId  The media player id to check
     *
     * @return Return the duration time of the player
     */
    public abstract long getDuration(final String aPlayerId);

    /**
     * Gets the repeat mode
     *
     * @param aPlayerId  The media player id to check
     *
     * @return the repeat mode
     */
    public abstract int playlistGetRepeatMode(final String aPlayerId);

    /**
     * Check if the playlist is shuffled or not.
     *
     * @param aPlayerId  The media player id to check
     *
     * @return Return true if shuffle or false if not.
     */
    public abstract boolean playlistGetShuffleMode(final String aPlayerId);

    /**
     * Play the next item in the avod player's playlist
     *
     * @param aPlayerId  The media player id to check
     */
    public abstract void playlistPlayNext(final String aPlayerId);

    /**
     * Play the previous item in the avod player's playlist
     *
     * @param aPlayerId  The media player id to check
     */
    public abstract void playlistPlayPrevious(final String aPlayerId);

    /**
     * Sets the repeat mode.
     * @param aPlayerId  The media player id to check
     * @param aRepeat  The repeat mode
     */
    public abstract void playlistSetRepeatMode(final String aPlayerId, final String aRepeat);

    /**
     * Sets the shuffle mode.
     * @param aPlayerId The media player id to check
     * @param aShuffle true to shuffle false to not
     */
    public abstract void playlistSetShuffleMode(final String aPlayerId, final boolean aShuffle);

    /**
     * Gets the current playlist item index in the avod player's playlist
     *
     * @param aPlayerId  The media player id to check
     *
     * @return the current item index in playlist
     */
    public abstract int playlistGetCurrentItemIndex(final String aPlayerId);

    /**
     * Sets the subtitle.
     * @param aPlayerId  The media player id to check
     * @param aSubtitle The subtitle value
     */
    public abstract void setSubtitle(final String aPlayerId, final String aSubtitle);

    /**
     * Retrieve the current selected subtitle - as set by setSubtitle.
     *
     * @param aPlayerId The media player to request the subtitle from.
     *
     * @return the currently selected subtitle.
     */
    public abstract String getSubtitle(final String aPlayerId);

    /**
     * Sets the sound track.
     * @param aPlayerId  The media player id to check
     * @param aSoundTrack The sound track value
     */
    public abstract void setSoundTrack(final String aPlayerId,final String aSoundTrack);

    /**
     * Method retrieves the current selected soundtrack
     *
     * @param aPlayerId The media player to request the sound track from.
     *
     * @return Returns currently selected sound track
     */
    public abstract String getSoundTrack(final String aPlayerId);

    /**
     * Gets information about the current playlist.
     *
     * @param aPlayerId   The media player id to check
     *
     * @return the playlist information
     */
    public abstract String [] playlistGetInfo(final String aPlayerId);

    /**
     * Plays the playlist item at the given index.
     * @param aPlayerId  The media player id to check
     * @param aItemIndex The index of the item to play
     */
    public abstract void playlistPlayItemByIndex(final String aPlayerId, final int aItemIndex);

    /**
     * Plays the playlist item with the given media URI.
     * @param aPlayerId  The media player id to check
     * @param aSrc The src URI of the item to play
     */
    public abstract void playlistPlayItemByMediaURI(final String aPlayerId, final String aSrc);

    /**
     * Adds items to the playlist.
     * @param aPlayerId  The media player id to check
     * @param aSrc The src URIs to add to the playlist
     * @param aInsertAt The index to add the item at.
     */
    public abstract void playlistAddItemByMediaURI(final String aPlayerId, final String[] aSrc, final int aInsertAt);

    /**
     * Removes the item from the playlist at index
     * @param aPlayerId  The media player id to check
     * @param aRemoveAt The index at which to remove the item
     */
    public abstract void playlistRemoveItemByIndex(final String aPlayerId, final int aRemoveAt);

    /**
     * Removes the item with the given media URI from the playlist
     * @param aPlayerId  The media player id to check
     * @param aSrc The src URI of the item to remove.
     */
    public abstract void playlistRemoveItemByMediaURI(final String aPlayerId, final String aSrc);
}
