/*
 * Separator strings used to build and parse query strings. PARAM_SEAPRATOR joins a key to its
 * value, and PARAM_COMBINE joins parameters.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

public class CdRequestConstants {
    public final static String DATA = "data";
    protected final static String PARAM_DELIMITER = "?";
    protected final static String PARAM_SEAPRATOR = "=";
    protected final static String PARAM_COMBINE = "&";
    protected final static String PARAM_COMMA = ",";
}
