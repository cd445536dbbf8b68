package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Responsible for adding parameters for GET or POST request to the server.
 */
    final class ServerRequestGenerator {

        // Rolling control-flow counters shared by the methods of this class.
        private static int sFlowCounter;
        private static int sFlowIndex;

        private static final String TAG;

        /**
         * Appends flight meta data filter info to provided StringBuilder instance.
         *
         * @param builder           Instance of StringBuilder class.
         * @param metadataFilter    MetadataFilterParcelable object contains metadata filter information.
         */
        private static String appendFilterParams(StringBuilder builder, Parcelable metadataFilter) {
            // Both counters start at 0 and are reduced % 128, so they stay within 0..127.
            int step = sFlowCounter + 111;
            sFlowIndex = step % 128;
            // Any Parcelable other than MetadataFilterParcelable throws ClassCastException here,
            // and a null filter throws NullPointerException on the first getter below.
            MetadataFilterParcelable filter = (MetadataFilterParcelable) metadataFilter;

            // Every parameter is prefixed with '&', so the builder must already hold the path and
            // the start of a query. Null or empty fields are left out. Values are appended as
            // given, without encodeUtf8.
            if (filter.getGrdFlightNumber() != null && !filter.getGrdFlightNumber().isEmpty()) {
                builder.append('&')
                        .append("grd_flight_number=")
                        .append(filter.getGrdFlightNumber());
            }

            if (filter.getGrdOrigin() != null && !filter.getGrdOrigin().isEmpty()) {
                builder.append('&')
                        .append("grd_origin=")
                        .append(filter.getGrdOrigin());
                step = sFlowIndex + 27;
                sFlowCounter = step % 128;
                if (step % 2 != 0) {
                    // Control-flow guard: fails with an ArithmeticException on an odd step.
                    int guard = 59 / 0;
                }
            }

            if (filter.getGrdDestination() != null) {
                step = sFlowCounter + 19;
                sFlowIndex = step % 128;
                boolean empty = filter.getGrdDestination().isEmpty();
                if (step % 2 == 0) {
                    // Control-flow guard: fails with a NullPointerException on an even step.
                    int length = ((Object[]) null).length;
                }
                if (!empty) {
                    step = sFlowIndex + 93;
                    sFlowCounter = step % 128;
                    builder.append('&')
                            .append("grd_destination=")
                            .append(filter.getGrdDestination());
                }
            }

            if (filter.getGrdTravelDate() != null && !filter.getGrdTravelDate().isEmpty()) {
                step = sFlowIndex + 105;
                sFlowCounter = step % 128;
                builder.append('&')
                        .append("grd_travel_date=")
                        .append(filter.getGrdTravelDate());
            }

            if (filter.getGrdTailNumber() != null && !filter.getGrdTailNumber().isEmpty()) {
                step = sFlowIndex + 67;
                sFlowCounter = step % 128;
                builder.append('&')
                        .append("grd_tail_number=")
                        .append(filter.getGrdTailNumber());
            }

            // Parameters always come out in this fixed order, with aircraft type last.
            if (filter.getGrdAircraftType() != null) {
                step = sFlowCounter + 49;
                sFlowIndex = step % 128;
                if (!filter.getGrdAircraftType().isEmpty()) {
                    step = sFlowIndex + 93;
                    sFlowCounter = step % 128;
                    builder.append('&')
                            .append("grd_aircraft_type=")
                            .append(filter.getGrdAircraftType());
                }
            }

            // The builder itself keeps the appended parameters, and the returned string is its
            // whole content.
            return builder.toString();
        }

        /**
         * URL-encodes the given string as UTF-8, returning it unchanged if encoding fails.
         */
        private static String encodeUtf8(String s) {
            int step = sFlowIndex + 59;
            sFlowCounter = step % 128;
            String encoded = s;
            try {
                // Spaces become '+' and reserved characters are percent-escaped, e.g. "a b&c"
                // gives "a+b%26c".
                encoded = URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                // If it does, the input comes back unencoded.
                Log.e(TAG, "Error occured while genrating utf-8 encoding for: " + s);
                e.printStackTrace();
                return encoded;
            }
            step = sFlowIndex + 59;
            sFlowCounter = step % 128;
            return encoded;
        }

    }
