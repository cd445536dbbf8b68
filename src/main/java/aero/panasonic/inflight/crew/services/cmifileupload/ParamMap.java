/*
 * String-keyed HashMap of arbitrary values, adding no behaviour of its own.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import java.util.HashMap;

final class ParamMap extends HashMap<String, Object> {

}
