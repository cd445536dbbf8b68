/*
 * Receives media manager outcomes: lookup, load and ad-load lookups deliver MediaItem lists,
 * deallocation and reallocation report completion, and errors or warnings carry a code, message
 * and session ID list.
 */
package aero.panasonic.inflight.services.mediaplayer;

import java.util.ArrayList;

interface IMediaManagerEventListener {
    void OnLookUpComplete(ArrayList<MediaItem> itemList);

    void OnLoadComplete(ArrayList<MediaItem> list);

    void OnDeallocationComplete();

    void OnReallocationComplete();

    void OnMediaManagerError(int ErrorCode, String ErrorMsg, ArrayList<String> SessionIDList);

    void OnMediaManagerWarning(int WarnCode, String WarnMsg, ArrayList<String> SessionIDList);

    void onMediaAdLoadLookUpComplete(ArrayList<MediaItem> list);
}
