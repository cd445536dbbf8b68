/*
 * Turns IICore content-change notifications into typed callbacks for IFE listeners. IICoreObserver
 * reports each changed URI to coreListener, whose uriMatcher sends data/# URIs to
 * notifyIICoreDataChanged and event/# URIs to notifyIICoreEvent. Both take the numeric last path
 * segment as an item id, read the current value through a newly built data source, and call the
 * matching listener. PA state goes through PAEventManager, which calls back into the system
 * listener. Listeners are plain fields set by the setters, and onDestroy releases the observer and
 * the PA manager.
 */
package aero.panasonic.inflight.services.data.iicore;

import aero.panasonic.inflight.services.data.iicore.cp.IICoreListener;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreObserver;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreFlightdataDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreServiceLightDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSettingDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSystemDataSource;
import aero.panasonic.inflight.services.data.iicore.internal.PAEventManager;
import aero.panasonic.inflight.services.data.listener.FlightDataEventListener;
import aero.panasonic.inflight.services.data.listener.IfeEventObserver;
import aero.panasonic.inflight.services.data.listener.MetadataListener;
import aero.panasonic.inflight.services.data.listener.Servicelights.ServiceLightEventListener;
import aero.panasonic.inflight.services.data.listener.SystemEventListener;
import aero.panasonic.inflight.services.data.listener.settings.SettingsEventListener;
import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Handler;

import java.util.List;

public class IICoreEventObserver implements IfeEventObserver {

    /**
     * Key and character table read only by decodeString when the matcher patterns are registered
     * below.
     */
    private static long decodeKey = 5860049198157834426L;
    private static char[] encodedChars = new char[]{};

    private static final String TAG = IICoreEventObserver.class.getSimpleName();
    /**
     * Built with -1 as its no-match code, so a URI outside both patterns returns -1 and reaches
     * the default branch in onChange.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    static {
        // the first argument is the content provider authority
        uriMatcher.addURI(decodeString(43, 0, '\0').intern(), "data/#", 3842);
        // The two registrations give 3842 for data/<number> and 3858 for event/<number>; onChange
        // switches on exactly these codes.
        uriMatcher.addURI(decodeString(43, 0, '\0').intern(), "event/#", 3858);
    }

    private SystemEventListener systemListener;
    private FlightDataEventListener flightDataListener;
    private ServiceLightEventListener serviceLightListener;
    private SettingsEventListener settingsListener;

    /**
     * Receives every change URI from coreObserver, which is wired to it in the constructor.
     */
    private IICoreListener coreListener = new IICoreListener() {
        @Override
        public final void onChange(Uri uri) {
            Log.v(TAG, "onChange() " + uri.toString());
            try {
                // The # in both patterns only matches a numeric segment, so a matched URI always
                // has a last path segment made of digits for the notify methods to parse.
                switch (uriMatcher.match(uri)) {
                    case 3841:
                    case 3857:
                        break;
                    case 3842:
                        notifyIICoreDataChanged(uri);
                        break;
                    case 3858:
                        notifyIICoreEvent(uri);
                        break;
                    default:
                        Log.w(TAG, "No match: " + uri);
                        break;
                }
            } catch (IICoreQuery.IICoreQueryFormatException e) {
                // Query format failures from either notify path are logged and passed to the
                // system listener's onError, so onChange does not rethrow them to the observer.
                Log.exception(e);
                String message = e.getLocalizedMessage();
                notifyError(message);
            }
        }
    };

    private IICoreObserver coreObserver;

    private final Context mContext;

    private PAEventManager paEventManager;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be constructed on
     * a thread that has one.
     */
    public IICoreEventObserver(Context context) {
        Log.v(TAG, "IICoreEventObserver()");
        coreObserver = new IICoreObserver(new Handler(), context);
        mContext = context;
        // Hooks the observer to coreListener so that changes start flowing into onChange.
        coreObserver.setListener(coreListener);
        // PA state reaches systemListener only through this callback; notifyIICoreDataChanged
        // feeds in new state for item 16 through setPaState.
        paEventManager = new PAEventManager(new PAEventManager.OnPaStateChangListener() {
            @Override
            public final void onPaStateChanged(int state) {
                systemListener.onPaStatusChanged(state);
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");
        // Releases the observer and PA manager and drops the system and flight-data listeners; the
        // service-light and settings listeners stay set.
        if (coreObserver != null) {
            coreObserver.onDestroy();
            coreObserver = null;
        }

        if (systemListener != null) {
            systemListener = null;
        }

        if (flightDataListener != null) {
            flightDataListener = null;
        }

        if (paEventManager != null) {
            paEventManager.onDestroy();
            paEventManager = null;
        }
    }

    @Override
    public void setSystemEventListener(SystemEventListener listener) {
        Log.v(TAG, "setSystemEventListener() " + (listener != null));
        systemListener = listener;
    }

    @Override
    public void setMetadataListener(MetadataListener listener) {
        // This observer has no metadata support, so any call fails with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSettingsEventListener(SettingsEventListener listener) {
        Log.v(TAG, "setSettingsEventListener() " + (listener != null));
        settingsListener = listener;
    }

    @Override
    public void setFlightDataEventListener(FlightDataEventListener listener) {
        flightDataListener = listener;
    }

    @Override
    public void setServiceLightsEventListener(ServiceLightEventListener listener) {
        Log.v(TAG, "setServiceLightsEventListener() " + (listener != null));
        serviceLightListener = listener;
    }

    /**
     * Reads the changed item's current value and forwards it to the system or flight-data
     * listener; nothing is delivered while no system listener is set.
     */
    private void notifyIICoreDataChanged(Uri uri) throws IICoreQuery.IICoreQueryFormatException {
        Log.v(TAG, "notifyIICoreDataChanged() " + uri);
        if (systemListener == null) {
            Log.w(TAG, "system event listener is null. return");
            return;
        }
        // Item id is the last path segment, e.g. data/36 gives 36, which maps to ALTITUDE below.
        int itemId = Integer.parseInt(uri.getLastPathSegment());
        switch (itemId) {
            case 0:
                boolean decompressionStatus = new IICoreSystemDataSource(mContext)
                        .getDecompressionStatus();
                systemListener.onDecompressionStatusChanged(decompressionStatus);
                break;
            case 16:
                // The PA state is not sent to systemListener directly; PAEventManager decides when
                // to call back onPaStateChanged.
                paEventManager.setPaState(new IICoreSystemDataSource(mContext).getPaState());
                break;
            // Each of these ids is forwarded as-is: the raw string queried for that id goes out
            // with the enum from toFlightDataInfo.
            case 25:
            case 26:
            case 33:
            case 35:
            case 44:
            case 52:
            case 64:
            case 30:
            case 29:
            case 158:
            case 159:
            case 171:
            case 172:
            case 176:
            case 173:
            case 177:
            case 229:
            case 178:
            case 126:
            case 43:
            case 42:
            case 47:
            case 46:
            case 28:
            case 32:
            case 36:
                // A new data source is built for every notification, so no value is cached between
                // calls.
                String source = new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(itemId);
                flightDataListener.onFlightDataInfoUpdate(toFlightDataInfo(itemId), source);
                break;
            // Items 31 and 34 make up one combined value, so a change to either one re-reads both.
            case 31:
            case 34:
                String utcDate = new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(31);
                // Nothing is sent unless item 31 has exactly 4 characters and item 34 has exactly
                // 8.
                if (utcDate != null && utcDate.length() == 4) {
                    String utcTime = new IICoreFlightdataDataSource(mContext)
                            .queryFromIIcoreQuery(34);
                    if (utcTime != null && utcTime.length() == 8) {
                        // The first two characters of item 34 are dropped and item 31 is appended,
                        // e.g. time "12345678" and date "0415" give "3456780415".
                        flightDataListener.onFlightDataInfoUpdate(toFlightDataInfo(itemId),
                                utcTime.substring(2) + utcDate);
                    }
                }
                break;
            // Either coordinate changing re-reads both and sends "latitude,longitude"; a null
            // query result is joined as the text null.
            case 37:
            case 38:
                String latitude = new IICoreFlightdataDataSource(mContext).queryFromIIcoreQuery(37);
                String longitude = new IICoreFlightdataDataSource(mContext)
                        .queryFromIIcoreQuery(38);
                flightDataListener.onFlightDataInfoUpdate(toFlightDataInfo(itemId),
                        latitude + "," + longitude);
                break;
            // Same pairing as 37/38, for items 39 and 40.
            case 39:
            case 40:
                String destlatitude = new IICoreFlightdataDataSource(mContext)
                        .queryFromIIcoreQuery(39);
                String destlongitude = new IICoreFlightdataDataSource(mContext)
                        .queryFromIIcoreQuery(40);
                flightDataListener.onFlightDataInfoUpdate(toFlightDataInfo(itemId),
                        destlatitude + "," + destlongitude);
                break;
            // Same pairing as 37/38, for items 179 and 180.
            case 179:
            case 180:
                String deptlatitude = new IICoreFlightdataDataSource(mContext)
                        .queryFromIIcoreQuery(179);
                String deptlongitude = new IICoreFlightdataDataSource(mContext)
                        .queryFromIIcoreQuery(180);
                flightDataListener.onFlightDataInfoUpdate(toFlightDataInfo(itemId),
                        deptlatitude + "," + deptlongitude);
                break;
            // Ids not listed here are ignored.
            default:
                break;
        }
    }

    /**
     * Handles event URIs, and returns without doing anything unless both the service-light and
     * settings listeners are set.
     */
    private void notifyIICoreEvent(Uri uri) throws IICoreQuery.IICoreQueryFormatException {
        Log.v(TAG, "notifyIICoreEvent() " + uri);
        if (serviceLightListener == null || settingsListener == null) {
            return;
        }

        IICoreServiceLightDataSource serviceLightDataSource = new IICoreServiceLightDataSource(mContext);
        IICoreSettingDataSource settingDataSource = new IICoreSettingDataSource(mContext);
        // Both data sources are built before the id is known, even for ids that use neither.
        int itemId = Integer.parseInt(uri.getLastPathSegment());
        switch (itemId) {
            case 848:
                List<Integer> pesReadingLight = serviceLightDataSource.getReadingLight();
                serviceLightListener.onPesReadingLightChanged(pesReadingLight);
                break;
            case 864:
                int pesAttendantCall = serviceLightDataSource.getAttendantCall();
                serviceLightListener.onPesAttendantCallChanged(pesAttendantCall);
                break;
            // Capsense is reported as on only when index 1 of the LED status array equals 1.
            case 1040:
                settingsListener.onCapsenseStateChanged(
                        settingDataSource.getCapsenceLedStatus()[1] == 1);
                break;
            // Item 736 is matched but has no effect, the same as unknown ids.
            case 736:
                break;
            default:
                break;
        }
    }

    /**
     * Errors are dropped silently when no system listener is set.
     */
    private void notifyError(String message) {
        Log.v(TAG, "notifyError()");
        if (systemListener == null) {
            return;
        }
        systemListener.onError(message);
    }

    /**
     * Maps an item id to its FlightDataV2Info key; paired ids such as 31/34, 37/38, 39/40 and
     * 179/180 share one key, and unknown ids give FLIGHTDATA_ERROR.
     */
    private static FlightDataV2Info toFlightDataInfo(int itemId) {
        switch (itemId) {
            case 36:
                return FlightDataV2Info.ALTITUDE;
            case 28:
                return FlightDataV2Info.WIND_SPEED;
            case 26:
                return FlightDataV2Info.TIME_TO_DESTINATION;
            case 25:
                return FlightDataV2Info.GROUND_SPEED;
            case 35:
                return FlightDataV2Info.DISTANCE_TO_DESTINATION;
            case 31:
                return FlightDataV2Info.CURRENT_UTC_DATE;
            case 34:
                return FlightDataV2Info.CURRENT_UTC_DATE;
            case 42:
                return FlightDataV2Info.DESTINATION_ICAO;
            case 44:
                return FlightDataV2Info.FLIGHT_NUMBER;
            case 52:
                return FlightDataV2Info.TAIL_NUMBER;
            case 46:
                return FlightDataV2Info.DESTINATION_IATA;
            case 229:
                return FlightDataV2Info.WIND_DIRECTION;
            case 64:
                return FlightDataV2Info.FLIGHT_PHASE;
            case 43:
                return FlightDataV2Info.DEPARTURE_ICAO;
            case 47:
                return FlightDataV2Info.DEPARTURE_IATA;
            case 37:
                return FlightDataV2Info.CURRENT_COORDINATES;
            case 38:
                return FlightDataV2Info.CURRENT_COORDINATES;
            case 39:
                return FlightDataV2Info.DESTINATION_COORDINATES;
            case 40:
                return FlightDataV2Info.DESTINATION_COORDINATES;
            case 179:
                return FlightDataV2Info.DEPARTURE_COORDINATES;
            case 180:
                return FlightDataV2Info.DEPARTURE_COORDINATES;
            case 30:
                return FlightDataV2Info.TRUE_HEADING;
            case 29:
                return FlightDataV2Info.MACH;
            case 32:
                return FlightDataV2Info.OUTSIDE_AIR_TEMP;
            case 126:
                return FlightDataV2Info.OPEN_FLIGHT;
            case 158:
                return FlightDataV2Info.DEPARTURE_UTC_OFFSET;
            case 159:
                return FlightDataV2Info.DESTINATION_UTC_OFFSET;
            case 33:
                return FlightDataV2Info.HEAD_WIND_SPEED;
            case 171:
                return FlightDataV2Info.TIME_AT_ORIGIN;
            case 172:
                return FlightDataV2Info.TIME_AT_DESTINATION;
            case 173:
                return FlightDataV2Info.DISTANCE_FROM_DEPARTURE;
            case 176:
                return FlightDataV2Info.DISTANCE_COVERED_PERCENTAGE;
            case 177:
                return FlightDataV2Info.ESTIMATED_ARRIVAL_TIME;
            case 178:
                return FlightDataV2Info.TIME_AT_TAKEOFF;
            default:
                return FlightDataV2Info.FLIGHTDATA_ERROR;
        }
    }

    // Decodes an encoded string from the character table.
    private static String decodeString(int length, int offset, char key) {
        // Each output char is the table entry at offset+i XORed with i times decodeKey and with
        // key; the char cast keeps only the low 16 bits of the long result.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

}
