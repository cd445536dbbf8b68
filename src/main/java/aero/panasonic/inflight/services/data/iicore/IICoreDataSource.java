/*
 * Declares an empty interface with no methods; it adds no behavior of its own.
 */
package aero.panasonic.inflight.services.data.iicore;

public interface IICoreDataSource {
}
