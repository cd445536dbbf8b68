package aero.panasonic.inflight.services.data;

/**
 * Marks the managers that read seatback data on behalf of the IFE services.
 */
public interface IfeDataSourceManager {
}
