/*
 * Defines the full binder protocol between the IFE service and its clients, numbered transaction
 * by transaction. A Proxy in the client's process writes the interface token and then the
 * arguments into a parcel, and its call helper sends the parcel and checks the reply for a remote
 * exception. The Stub in the service checks the token, reads the arguments back in the same order,
 * calls the implementation, and writes a no-exception marker followed by any result. Clients
 * register callback binders under a refId, subscribe and unsubscribe using that refId, and query
 * some seat states directly. Any change to argument order or numbering must be made on both sides
 * together.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the IFE service (ifeservice/IfeService binds it under the action
 * aero.panasonic.inflight.remote.service). The methods are those the service implements and
 * its clients call; every call is a two-way transaction.
 */
public interface IIfeServiceApi extends IInterface
{
  /**
   * register sends the callback binder before its two ints, while most later register methods put
   * refId first. The Stub case reads in this same order.
   */
  void register(IMediaPlayerCallback callback, int RefId, int playerType) throws RemoteException;
  void activatePlayer(int RefId) throws RemoteException;
  void unregisterPlayer(int RefId) throws RemoteException;
  /**
   * The boolean travels as an int, 1 or 0. The returned list crosses as a generic Parcel list, so
   * its element types are whatever the service wrote.
   */
  List getPlayerTypes(int RefId, int curRefId, boolean wantActivePlayerTypes) throws RemoteException;
  /**
   * subscribe and unsubscribe each send the event list, then refId, then the callback binder. The
   * list is written with writeList, so its elements must be values that Parcel.writeValue accepts.
   */
  void subscribe(List subscribedEvents, int refId, ISystemEventCallback callback) throws RemoteException;
  void unsubscribe(List unsubscribedEvents, int refId, ISystemEventCallback callback) throws RemoteException;
  /**
   * blockMask is a java.util.List, not an int mask. It uses the same writeList encoding as the
   * system event list.
   */
  void subscribeFlightDataEvent(List blockMask, int refId, IFlightDataEventCallback callback) throws RemoteException;
  void unsubscribeFlightDataEvent(List blockMask, int refId, IFlightDataEventCallback callback) throws RemoteException;
  void registerFlightDataEventController(int refId, IFlightDataEventCallback callback) throws RemoteException;
  void unregisterFlightDataEventController(int refId) throws RemoteException;
  void deactivatePlayerDone(int RefId) throws RemoteException;
  void updatePlayerBWStatus(int RefId) throws RemoteException;
  /**
   * The callback passed here is a one-way IFlightMapImageEventCallback, so calls on it do not
   * block the service. This subscribe call itself still waits for a reply.
   */
  void subscribeFlightMapImageEvent(int refId, IFlightMapImageEventCallback flightMapImageCallback) throws RemoteException;
  void activateMap(int refId) throws RemoteException;
  void unsubscribeFlightMapImageEvent(int refId, IFlightMapImageEventCallback flightMapImageCallback) throws RemoteException;
  void registerSeatPairingController(int refId, ISeatEventCallback seatPairingEventCallback) throws RemoteException;
  /**
   * The seat pairing subscribe and unsubscribe calls carry no binder, only the list and refId. In
   * this group, the only callback is the one passed to registerSeatPairingController.
   */
  void subscribeSeatPairingEvent(List SeatPairingEvents, int refId) throws RemoteException;
  void unsubscribeSeatPairingEvent(List SeatPairingEvents, int refId) throws RemoteException;
  void unregisterSeatPairingController(int refId) throws RemoteException;
  void registerSystemServiceController(int refId, ISystemServiceEventCallback systemServiceEventCallback) throws RemoteException;
  void subscribeSystemServiceEvent(int refId) throws RemoteException;
  void unsubscribeSystemServiceEvent(int refId) throws RemoteException;
  void unregisterSystemServiceController(int refId) throws RemoteException;
  void registerPacInternalEvent(int refId, IPacInternalEventCallback pacInternalEventCallback) throws RemoteException;
  void subscribeLoggingUpdateEvent(int refId) throws RemoteException;
  void unsubscribeLoggingUpdateEvent(int refId) throws RemoteException;
  void unregisterPacInternalEvent(int refId) throws RemoteException;
  /**
   * The IFE system event group has only register and unregister. Its callback is given at
   * registration, and there is no separate subscribe call.
   */
  void registerIfeSystemEvent(int refId, IIfeServiceEventCallback ifeServiceEventCallback) throws RemoteException;
  void unregisterIfeSystemEvent(int refId) throws RemoteException;
  void registerCrewCatalogController(int refId, IInventoryAdjstEventCallback itemAdjstEventCallback) throws RemoteException;
  void subscribeInventoryAdjstEvent(int refId) throws RemoteException;
  void unsubscribeInventoryAdjstEvent(int refId) throws RemoteException;
  void unregisterCrewCatalogController(int refId) throws RemoteException;
  void registerComponentController(int refId, IComponentActivationCallback componentActivationEventCallback) throws RemoteException;
  void subscribeComponentActivationEvent(int refId) throws RemoteException;
  void unsubscribeComponentActivationEvent(int refId) throws RemoteException;
  void unregisterComponentController(int refId) throws RemoteException;
  /**
   * Live text news and catalog status take their callback in the subscribe call, and their
   * unsubscribe calls send only an int.
   */
  void subscribeLiveTextNewsUpdateEvent(int refId, ILiveTextNewsUpdateCallback liveTextNewsUpdateCallback) throws RemoteException;
  void unsubscribeLiveTextNewsUpdateEvent(int refid) throws RemoteException;
  void subscribeCatalogStatusUpdateEvent(int refId, ICatalogStatusUpdateCallback catalogStatusUpdateCallback) throws RemoteException;
  void unsubscribeCatalogStatusUpdateEvent(int refid) throws RemoteException;
  void registerExtvMetadataController(int refId, IStationListingChangedCallback stationListingChangedCallback) throws RemoteException;
  void subscribeStationListingChangedEvent(int refId) throws RemoteException;
  void unsubscribeStationListingChangedEvent(int refId) throws RemoteException;
  void unregisterExtvMetadataController(int refId) throws RemoteException;
  void registerConnectingGateController(int refId, IConnectingGateInfoChangedCallback connectingGateInfoChangedCallback) throws RemoteException;
  void subscribeConnectingGateChangedEvent(int refId) throws RemoteException;
  void unsubscribeConnectingGateChangedEvent(int refId) throws RemoteException;
  void unregisterConnectingGateController(int refId) throws RemoteException;
  void registerCrewOrderController(int refId, IOrderStatusChangedCallback orderStatusChangedCallback) throws RemoteException;
  void subscribeCrewOrderChangedEvent(int refId) throws RemoteException;
  void unsubscribeCrewOrderChangedEvent(int refId) throws RemoteException;
  void unregisterCrewOrderController(int refId) throws RemoteException;
  void registerServiceLightController(int refId, IPesEventCallback PESEventCallback) throws RemoteException;
  /**
   * The six query methods take no arguments: this one, getAttendantCall, getCapsenceLedState,
   * getPaStatus, getDecompressionStatus and getWeightOnWheelsStatus. Their request parcels hold
   * only the interface token.
   */
  List getReadingLight() throws RemoteException;
  int getAttendantCall() throws RemoteException;
  void unregisterServiceLightController(int refId) throws RemoteException;
  void registerSettingsController(int refId, ISettingsEventCallback settingsEventCallback) throws RemoteException;
  boolean getCapsenceLedState() throws RemoteException;
  void unregisterSettingsController(int refId) throws RemoteException;
  /**
   * getPaStatus keeps its full int on the wire. The two queries after it travel as 1 or 0 and are
   * read back as nonzero-is-true.
   */
  int getPaStatus() throws RemoteException;
  boolean getDecompressionStatus() throws RemoteException;
  boolean getWeightOnWheelsStatus() throws RemoteException;
  void registerExConnectUpdateEvent(int refId, IExConnectEventCallback exConnectEventCallback) throws RemoteException;
  void unregisterExConnectUpdateEvent(int refId) throws RemoteException;
  /**
   * requestService is the only method whose result is a binder. The caller gets whatever binder
   * the service wrote, which may be null.
   */
  IBinder requestService(String serviceId) throws RemoteException;
  void registerServiceDiscoveryController(int refId, IServiceDiscoveryEventCallback serviceDiscoveryEventCallback) throws RemoteException;
  void subscribeServiceDiscoveryEvent(int refId) throws RemoteException;
  void unsubscribeServiceDiscoveryEvent(int refId) throws RemoteException;
  void unregisterServiceDiscoveryController(int refId) throws RemoteException;
  void registerEPGController(int refId, IEPGEventCallback iEpgEventCallback) throws RemoteException;
  void unregisterEPGController(int refId) throws RemoteException;

  public static abstract class Stub extends Binder implements IIfeServiceApi
  {
    /**
     * The Proxy writes this string as the interface token on every call, and the Stub checks it.
     * Both processes must use the same string.
     */
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi";
    /**
     * Codes run without gaps, from FIRST_CALL_TRANSACTION + 0 (register, code 1) to + 71
     * (unregisterEPGController, code 72). The range test in onTransact depends on register being
     * the lowest and unregisterEPGController the highest.
     */
    static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_activatePlayer = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_unregisterPlayer = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getPlayerTypes = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_subscribe = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_unsubscribe = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_subscribeFlightDataEvent = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_unsubscribeFlightDataEvent = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_registerFlightDataEventController = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_unregisterFlightDataEventController = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_deactivatePlayerDone = IBinder.FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_updatePlayerBWStatus = IBinder.FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_subscribeFlightMapImageEvent = IBinder.FIRST_CALL_TRANSACTION + 12;
    static final int TRANSACTION_activateMap = IBinder.FIRST_CALL_TRANSACTION + 13;
    static final int TRANSACTION_unsubscribeFlightMapImageEvent = IBinder.FIRST_CALL_TRANSACTION + 14;
    static final int TRANSACTION_registerSeatPairingController = IBinder.FIRST_CALL_TRANSACTION + 15;
    static final int TRANSACTION_subscribeSeatPairingEvent = IBinder.FIRST_CALL_TRANSACTION + 16;
    static final int TRANSACTION_unsubscribeSeatPairingEvent = IBinder.FIRST_CALL_TRANSACTION + 17;
    static final int TRANSACTION_unregisterSeatPairingController = IBinder.FIRST_CALL_TRANSACTION + 18;
    static final int TRANSACTION_registerSystemServiceController = IBinder.FIRST_CALL_TRANSACTION + 19;
    static final int TRANSACTION_subscribeSystemServiceEvent = IBinder.FIRST_CALL_TRANSACTION + 20;
    static final int TRANSACTION_unsubscribeSystemServiceEvent = IBinder.FIRST_CALL_TRANSACTION + 21;
    static final int TRANSACTION_unregisterSystemServiceController = IBinder.FIRST_CALL_TRANSACTION + 22;
    static final int TRANSACTION_registerPacInternalEvent = IBinder.FIRST_CALL_TRANSACTION + 23;
    static final int TRANSACTION_subscribeLoggingUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 24;
    static final int TRANSACTION_unsubscribeLoggingUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 25;
    static final int TRANSACTION_unregisterPacInternalEvent = IBinder.FIRST_CALL_TRANSACTION + 26;
    static final int TRANSACTION_registerIfeSystemEvent = IBinder.FIRST_CALL_TRANSACTION + 27;
    static final int TRANSACTION_unregisterIfeSystemEvent = IBinder.FIRST_CALL_TRANSACTION + 28;
    static final int TRANSACTION_registerCrewCatalogController = IBinder.FIRST_CALL_TRANSACTION + 29;
    static final int TRANSACTION_subscribeInventoryAdjstEvent = IBinder.FIRST_CALL_TRANSACTION + 30;
    static final int TRANSACTION_unsubscribeInventoryAdjstEvent = IBinder.FIRST_CALL_TRANSACTION + 31;
    static final int TRANSACTION_unregisterCrewCatalogController = IBinder.FIRST_CALL_TRANSACTION + 32;
    static final int TRANSACTION_registerComponentController = IBinder.FIRST_CALL_TRANSACTION + 33;
    static final int TRANSACTION_subscribeComponentActivationEvent = IBinder.FIRST_CALL_TRANSACTION + 34;
    /**
     * The offset is the method's identity on the wire. Inserting or renumbering an entry mid-list
     * moves every code after it, so a Proxy and Stub numbered differently would call the wrong
     * methods.
     */
    static final int TRANSACTION_unsubscribeComponentActivationEvent = IBinder.FIRST_CALL_TRANSACTION + 35;
    static final int TRANSACTION_unregisterComponentController = IBinder.FIRST_CALL_TRANSACTION + 36;
    static final int TRANSACTION_subscribeLiveTextNewsUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 37;
    static final int TRANSACTION_unsubscribeLiveTextNewsUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 38;
    static final int TRANSACTION_subscribeCatalogStatusUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 39;
    static final int TRANSACTION_unsubscribeCatalogStatusUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 40;
    static final int TRANSACTION_registerExtvMetadataController = IBinder.FIRST_CALL_TRANSACTION + 41;
    static final int TRANSACTION_subscribeStationListingChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 42;
    static final int TRANSACTION_unsubscribeStationListingChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 43;
    static final int TRANSACTION_unregisterExtvMetadataController = IBinder.FIRST_CALL_TRANSACTION + 44;
    static final int TRANSACTION_registerConnectingGateController = IBinder.FIRST_CALL_TRANSACTION + 45;
    static final int TRANSACTION_subscribeConnectingGateChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 46;
    static final int TRANSACTION_unsubscribeConnectingGateChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 47;
    static final int TRANSACTION_unregisterConnectingGateController = IBinder.FIRST_CALL_TRANSACTION + 48;
    static final int TRANSACTION_registerCrewOrderController = IBinder.FIRST_CALL_TRANSACTION + 49;
    static final int TRANSACTION_subscribeCrewOrderChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 50;
    static final int TRANSACTION_unsubscribeCrewOrderChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 51;
    static final int TRANSACTION_unregisterCrewOrderController = IBinder.FIRST_CALL_TRANSACTION + 52;
    static final int TRANSACTION_registerServiceLightController = IBinder.FIRST_CALL_TRANSACTION + 53;
    /**
     * The query codes sit in the middle of the list. Like the others, they must stay inside the
     * register to unregisterEPGController range to reach their case.
     */
    static final int TRANSACTION_getReadingLight = IBinder.FIRST_CALL_TRANSACTION + 54;
    static final int TRANSACTION_getAttendantCall = IBinder.FIRST_CALL_TRANSACTION + 55;
    static final int TRANSACTION_unregisterServiceLightController = IBinder.FIRST_CALL_TRANSACTION + 56;
    static final int TRANSACTION_registerSettingsController = IBinder.FIRST_CALL_TRANSACTION + 57;
    static final int TRANSACTION_getCapsenceLedState = IBinder.FIRST_CALL_TRANSACTION + 58;
    static final int TRANSACTION_unregisterSettingsController = IBinder.FIRST_CALL_TRANSACTION + 59;
    static final int TRANSACTION_getPaStatus = IBinder.FIRST_CALL_TRANSACTION + 60;
    static final int TRANSACTION_getDecompressionStatus = IBinder.FIRST_CALL_TRANSACTION + 61;
    static final int TRANSACTION_getWeightOnWheelsStatus = IBinder.FIRST_CALL_TRANSACTION + 62;
    static final int TRANSACTION_registerExConnectUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 63;
    static final int TRANSACTION_unregisterExConnectUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 64;
    static final int TRANSACTION_requestService = IBinder.FIRST_CALL_TRANSACTION + 65;
    static final int TRANSACTION_registerServiceDiscoveryController = IBinder.FIRST_CALL_TRANSACTION + 66;
    static final int TRANSACTION_subscribeServiceDiscoveryEvent = IBinder.FIRST_CALL_TRANSACTION + 67;
    static final int TRANSACTION_unsubscribeServiceDiscoveryEvent = IBinder.FIRST_CALL_TRANSACTION + 68;
    static final int TRANSACTION_unregisterServiceDiscoveryController = IBinder.FIRST_CALL_TRANSACTION + 69;
    static final int TRANSACTION_registerEPGController = IBinder.FIRST_CALL_TRANSACTION + 70;
    /**
     * A method appended after this entry needs the upper bound in onTransact's range test moved as
     * well. Otherwise its code would go straight to super.onTransact and never reach a case.
     */
    static final int TRANSACTION_unregisterEPGController = IBinder.FIRST_CALL_TRANSACTION + 71;

    public Stub()
    {
      // attachInterface is what lets queryLocalInterface find this object, and that is how
      // asInterface avoids a Proxy inside the service's own process.
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static IIfeServiceApi asInterface(IBinder obj)
    {
      // A null binder maps to null, so a callback sent as a null binder reaches the implementation
      // as null.
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      // On the local path, calls are direct Java calls with no parcelling. Lists and callbacks are
      // passed by reference, not copied, and exceptions propagate unwrapped.
      if ((iInterface != null) && ((iInterface instanceof IIfeServiceApi)))
        return (IIfeServiceApi)iInterface;
      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
      // The descriptor query is answered without reading the data parcel, before any token check.
      if (code == INTERFACE_TRANSACTION)
      {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      // Codes outside the method range go to Binder's own handling before enforceInterface, so
      // they are not rejected for lacking this interface's token.
      if (code < TRANSACTION_register || code > TRANSACTION_unregisterEPGController)
        return super.onTransact(code, data, reply, flags);
      // One token check here covers every case below. A parcel built for another interface throws
      // SecurityException before any argument is read.
      data.enforceInterface(DESCRIPTOR);
      switch (code)
      {
        case TRANSACTION_register:
          // Java evaluates arguments left to right, so the binder is read first and then RefId and
          // playerType, the order the Proxy wrote them. Reordering these reads would misparse the
          // parcel.
          register(IMediaPlayerCallback.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt());
          // Every reply starts with this marker, which the Proxy's readException consumes before
          // reading any result.
          reply.writeNoException();
          return true;
        case TRANSACTION_activatePlayer:
          activatePlayer(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterPlayer:
          unregisterPlayer(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_getPlayerTypes:
          // Locals declared in one case share the whole switch's scope, which is why each case's
          // result variable has its own name. The third int becomes true for any nonzero value, so
          // 1 gives true and 0 gives false.
          List playerTypes = getPlayerTypes(data.readInt(), data.readInt(), (data.readInt() != 0));
          reply.writeNoException();
          // The list goes after the no-exception marker, matching the Proxy's readException
          // followed by readArrayList.
          reply.writeList(playerTypes);
          return true;
        case TRANSACTION_subscribe:
          // getClass() here returns the concrete implementation class, so list elements are
          // rebuilt with that class's loader. Custom Parcelable elements must be loadable by it.
          subscribe(data.readArrayList(getClass().getClassLoader()), data.readInt(), ISystemEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribe:
          unsubscribe(data.readArrayList(getClass().getClassLoader()), data.readInt(), ISystemEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeFlightDataEvent:
          // The callback binder is turned back into an IFlightDataEventCallback through its
          // Stub.asInterface. That gives a Proxy to the client's callback, or null for a null
          // binder.
          subscribeFlightDataEvent(data.readArrayList(getClass().getClassLoader()), data.readInt(), IFlightDataEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeFlightDataEvent:
          unsubscribeFlightDataEvent(data.readArrayList(getClass().getClassLoader()), data.readInt(), IFlightDataEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_registerFlightDataEventController:
          // Here refId is read before the binder, the reverse of the two flight data subscribe
          // cases above. The Proxy writes in this same order.
          registerFlightDataEventController(data.readInt(), IFlightDataEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterFlightDataEventController:
          unregisterFlightDataEventController(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_deactivatePlayerDone:
          // Player calls after registration carry only the RefId int.
          deactivatePlayerDone(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_updatePlayerBWStatus:
          updatePlayerBWStatus(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeFlightMapImageEvent:
          // The map callback becomes a Proxy whose methods are one-way, so the service can notify
          // the client later without waiting for it.
          subscribeFlightMapImageEvent(data.readInt(), IFlightMapImageEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_activateMap:
          activateMap(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeFlightMapImageEvent:
          unsubscribeFlightMapImageEvent(data.readInt(), IFlightMapImageEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_registerSeatPairingController:
          registerSeatPairingController(data.readInt(), ISeatEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeSeatPairingEvent:
          // Seat pairing subscriptions read the list first and then refId, with no binder.
          subscribeSeatPairingEvent(data.readArrayList(getClass().getClassLoader()), data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeSeatPairingEvent:
          unsubscribeSeatPairingEvent(data.readArrayList(getClass().getClassLoader()), data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterSeatPairingController:
          unregisterSeatPairingController(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_registerSystemServiceController:
          // The system service group below sets a pattern that many later groups repeat: register
          // takes refId and a binder, while subscribe, unsubscribe and unregister take only refId.
          registerSystemServiceController(data.readInt(), ISystemServiceEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeSystemServiceEvent:
          subscribeSystemServiceEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeSystemServiceEvent:
          unsubscribeSystemServiceEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterSystemServiceController:
          unregisterSystemServiceController(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_registerPacInternalEvent:
          // In the PAC internal group, registration carries the callback, and the logging update
          // subscribe and unsubscribe calls carry only refId.
          registerPacInternalEvent(data.readInt(), IPacInternalEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeLoggingUpdateEvent:
          subscribeLoggingUpdateEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeLoggingUpdateEvent:
          unsubscribeLoggingUpdateEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterPacInternalEvent:
          unregisterPacInternalEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_registerIfeSystemEvent:
          // The IFE system event callback arrives at registration, and only unregister follows for
          // this group.
          registerIfeSystemEvent(data.readInt(), IIfeServiceEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterIfeSystemEvent:
          unregisterIfeSystemEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_registerCrewCatalogController:
          // The crew catalog controller's callback is an IInventoryAdjstEventCallback. The
          // inventory adjustment subscribe and unsubscribe calls that follow send only refId.
          registerCrewCatalogController(data.readInt(), IInventoryAdjstEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeInventoryAdjstEvent:
          subscribeInventoryAdjstEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeInventoryAdjstEvent:
          unsubscribeInventoryAdjstEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterCrewCatalogController:
          unregisterCrewCatalogController(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_registerComponentController:
          registerComponentController(data.readInt(), IComponentActivationCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeComponentActivationEvent:
          subscribeComponentActivationEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeComponentActivationEvent:
          unsubscribeComponentActivationEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterComponentController:
          unregisterComponentController(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeLiveTextNewsUpdateEvent:
          // The callback binder comes with the subscribe call itself. The matching unsubscribe
          // case reads only the id.
          subscribeLiveTextNewsUpdateEvent(data.readInt(), ILiveTextNewsUpdateCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeLiveTextNewsUpdateEvent:
          unsubscribeLiveTextNewsUpdateEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeCatalogStatusUpdateEvent:
          subscribeCatalogStatusUpdateEvent(data.readInt(), ICatalogStatusUpdateCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeCatalogStatusUpdateEvent:
          unsubscribeCatalogStatusUpdateEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_registerExtvMetadataController:
          // The EXTV metadata controller's callback type is IStationListingChangedCallback. The
          // station listing subscribe calls below carry only refId.
          registerExtvMetadataController(data.readInt(), IStationListingChangedCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeStationListingChangedEvent:
          subscribeStationListingChangedEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeStationListingChangedEvent:
          unsubscribeStationListingChangedEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterExtvMetadataController:
          unregisterExtvMetadataController(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_registerConnectingGateController:
          // The connecting gate group uses the full pattern: register with a binder, then
          // subscribe, unsubscribe and unregister with refId alone.
          registerConnectingGateController(data.readInt(), IConnectingGateInfoChangedCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeConnectingGateChangedEvent:
          subscribeConnectingGateChangedEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeConnectingGateChangedEvent:
          unsubscribeConnectingGateChangedEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterConnectingGateController:
          unregisterConnectingGateController(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_registerCrewOrderController:
          // The crew order group has the same four-step shape, with IOrderStatusChangedCallback as
          // its callback type.
          registerCrewOrderController(data.readInt(), IOrderStatusChangedCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeCrewOrderChangedEvent:
          subscribeCrewOrderChangedEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeCrewOrderChangedEvent:
          unsubscribeCrewOrderChangedEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterCrewOrderController:
          unregisterCrewOrderController(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_registerServiceLightController:
          // The service light controller group has no subscribe step. The two queries that follow
          // read no refId at all.
          registerServiceLightController(data.readInt(), IPesEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_getReadingLight:
          // No arguments are read beyond the token. The list goes after the no-exception marker.
          List readingLight = getReadingLight();
          reply.writeNoException();
          reply.writeList(readingLight);
          return true;
        case TRANSACTION_getAttendantCall:
          int attendantCall = getAttendantCall();
          reply.writeNoException();
          // The attendant call value is sent as a plain int, with no conversion.
          reply.writeInt(attendantCall);
          return true;
        case TRANSACTION_unregisterServiceLightController:
          unregisterServiceLightController(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_registerSettingsController:
          registerSettingsController(data.readInt(), ISettingsEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_getCapsenceLedState:
          boolean capsenceLedState = getCapsenceLedState();
          reply.writeNoException();
          // The reply uses writeInt, so the boolean is sent as 1 or 0. The Proxy reads any nonzero
          // int as true.
          reply.writeInt(capsenceLedState ? 1 : 0);
          return true;
        case TRANSACTION_unregisterSettingsController:
          unregisterSettingsController(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_getPaStatus:
          int paStatus = getPaStatus();
          reply.writeNoException();
          // The PA status int is forwarded unchanged: a value of 5 is read back as 5, while a
          // boolean true elsewhere becomes 1.
          reply.writeInt(paStatus);
          return true;
        case TRANSACTION_getDecompressionStatus:
          boolean decompressionStatus = getDecompressionStatus();
          reply.writeNoException();
          reply.writeInt(decompressionStatus ? 1 : 0);
          return true;
        case TRANSACTION_getWeightOnWheelsStatus:
          boolean weightOnWheels = getWeightOnWheelsStatus();
          reply.writeNoException();
          // Weight-on-wheels uses the same 1 or 0 encoding as the decompression case above.
          reply.writeInt(weightOnWheels ? 1 : 0);
          return true;
        case TRANSACTION_registerExConnectUpdateEvent:
          // The ExConnect group is only register and unregister, with the callback given at
          // registration.
          registerExConnectUpdateEvent(data.readInt(), IExConnectEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterExConnectUpdateEvent:
          unregisterExConnectUpdateEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_requestService:
          IBinder service = requestService(data.readString());
          reply.writeNoException();
          // A null result is written as a null binder, and the Proxy's readStrongBinder returns it
          // as null.
          reply.writeStrongBinder(service);
          return true;
        case TRANSACTION_registerServiceDiscoveryController:
          // The service discovery group follows the full register, subscribe, unsubscribe,
          // unregister pattern.
          registerServiceDiscoveryController(data.readInt(), IServiceDiscoveryEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeServiceDiscoveryEvent:
          subscribeServiceDiscoveryEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeServiceDiscoveryEvent:
          unsubscribeServiceDiscoveryEvent(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterServiceDiscoveryController:
          unregisterServiceDiscoveryController(data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_registerEPGController:
          // EPG registration has the highest code, which the range test above uses as its upper
          // bound.
          registerEPGController(data.readInt(), IEPGEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterEPGController:
          unregisterEPGController(data.readInt());
          reply.writeNoException();
          return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * This Proxy is used when the service runs in another process. Each method is a blocking round
     * trip through call(), and its result is read from the reply that call() hands back.
     */
    private static class Proxy implements IIfeServiceApi
    {
      /**
       * This is the service's binder. asBinder returns it, so this Proxy can be written into
       * another parcel as the same remote object.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      public IBinder asBinder()
      {
        return mRemote;
      }

      /** Sends one call and waits for its reply; a remote exception is thrown here. */
      private Parcel call(int code, Parcel parcel) throws RemoteException
      {
        // A reply parcel is obtained for each call. On success it is handed to the caller, who
        // must recycle it, and every method below does so, right away or in a finally after
        // reading its result.
        Parcel reply = Parcel.obtain();
        try
        {
          // Flags 0 makes this a two-way call: the calling thread blocks until the service's
          // onTransact returns.
          mRemote.transact(code, parcel, reply, 0);
          // readException rethrows an exception the service wrote into the reply, so remote
          // failures surface here as local exceptions. On success it skips the marker written by
          // writeNoException.
          reply.readException();
          return reply;
        }
        catch (RemoteException | RuntimeException e)
        {
          // The caller never gets the reply on failure, so it is recycled here before the
          // exception is rethrown.
          reply.recycle();
          throw e;
        }
        finally
        {
          // The request parcel is recycled on every path, so callers must not touch it after
          // call() returns.
          parcel.recycle();
        }
      }

      private static Parcel start()
      {
        Parcel parcel = Parcel.obtain();
        // Every request starts with this token, which the Stub's enforceInterface reads before any
        // argument.
        parcel.writeInterfaceToken(DESCRIPTOR);
        return parcel;
      }

      public void register(IMediaPlayerCallback callback, int RefId, int playerType) throws RemoteException
      {
        Parcel parcel = start();
        // A null callback is written as a null binder. Otherwise the callback's binder is sent,
        // which gives the service a handle it can call back through.
        parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
        parcel.writeInt(RefId);
        parcel.writeInt(playerType);
        // This reply holds only the no-exception marker, so it is recycled without being read.
        call(Stub.TRANSACTION_register, parcel).recycle();
      }

      public void activatePlayer(int RefId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(RefId);
        call(Stub.TRANSACTION_activatePlayer, parcel).recycle();
      }

      public void unregisterPlayer(int RefId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(RefId);
        call(Stub.TRANSACTION_unregisterPlayer, parcel).recycle();
      }

      public List getPlayerTypes(int RefId, int curRefId, boolean wantActivePlayerTypes) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(RefId);
        parcel.writeInt(curRefId);
        // true is sent as 1 and false as 0, matching the Stub's nonzero-is-true read.
        parcel.writeInt(wantActivePlayerTypes ? 1 : 0);
        Parcel reply = call(Stub.TRANSACTION_getPlayerTypes, parcel);
        try
        {
          // The read sits inside try so the reply is still recycled if unmarshalling the list
          // throws. Elements are rebuilt with the Proxy class's loader.
          return reply.readArrayList(getClass().getClassLoader());
        }
        finally
        {
          reply.recycle();
        }
      }

      public void subscribe(List subscribedEvents, int refId, ISystemEventCallback callback) throws RemoteException
      {
        Parcel parcel = start();
        // writeList writes the size and then each element through writeValue. A null list is
        // written as a null marker, which the Stub's readArrayList returns as null.
        parcel.writeList(subscribedEvents);
        parcel.writeInt(refId);
        parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
        call(Stub.TRANSACTION_subscribe, parcel).recycle();
      }

      public void unsubscribe(List unsubscribedEvents, int refId, ISystemEventCallback callback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeList(unsubscribedEvents);
        parcel.writeInt(refId);
        parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
        call(Stub.TRANSACTION_unsubscribe, parcel).recycle();
      }

      public void subscribeFlightDataEvent(List blockMask, int refId, IFlightDataEventCallback callback) throws RemoteException
      {
        Parcel parcel = start();
        // blockMask uses the same writeList encoding. An element type that Parcel.writeValue does
        // not support makes writeList throw before anything is sent.
        parcel.writeList(blockMask);
        parcel.writeInt(refId);
        parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
        call(Stub.TRANSACTION_subscribeFlightDataEvent, parcel).recycle();
      }

      public void unsubscribeFlightDataEvent(List blockMask, int refId, IFlightDataEventCallback callback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeList(blockMask);
        parcel.writeInt(refId);
        parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
        call(Stub.TRANSACTION_unsubscribeFlightDataEvent, parcel).recycle();
      }

      public void registerFlightDataEventController(int refId, IFlightDataEventCallback callback) throws RemoteException
      {
        Parcel parcel = start();
        // Here refId goes before the callback, the opposite of subscribeFlightDataEvent's order.
        // Each order matches its own Stub case.
        parcel.writeInt(refId);
        parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
        call(Stub.TRANSACTION_registerFlightDataEventController, parcel).recycle();
      }

      public void unregisterFlightDataEventController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterFlightDataEventController, parcel).recycle();
      }

      public void deactivatePlayerDone(int RefId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(RefId);
        // Player calls after registration write only the RefId int after the token.
        call(Stub.TRANSACTION_deactivatePlayerDone, parcel).recycle();
      }

      public void updatePlayerBWStatus(int RefId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(RefId);
        call(Stub.TRANSACTION_updatePlayerBWStatus, parcel).recycle();
      }

      public void subscribeFlightMapImageEvent(int refId, IFlightMapImageEventCallback flightMapImageCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // The map callback is sent as its binder, which gives the service a way to reach this
        // client's one-way callback.
        parcel.writeStrongBinder(flightMapImageCallback != null ? flightMapImageCallback.asBinder() : null);
        call(Stub.TRANSACTION_subscribeFlightMapImageEvent, parcel).recycle();
      }

      public void activateMap(int refId) throws RemoteException
      {
        Parcel parcel = start();
        // Only the id is written, and this call returns when the service's activateMap returns.
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_activateMap, parcel).recycle();
      }

      public void unsubscribeFlightMapImageEvent(int refId, IFlightMapImageEventCallback flightMapImageCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // Unsubscribing sends the same refId and callback binder pair as
        // subscribeFlightMapImageEvent, in the same order.
        parcel.writeStrongBinder(flightMapImageCallback != null ? flightMapImageCallback.asBinder() : null);
        call(Stub.TRANSACTION_unsubscribeFlightMapImageEvent, parcel).recycle();
      }

      public void registerSeatPairingController(int refId, ISeatEventCallback seatPairingEventCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        parcel.writeStrongBinder(seatPairingEventCallback != null ? seatPairingEventCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerSeatPairingController, parcel).recycle();
      }

      public void subscribeSeatPairingEvent(List SeatPairingEvents, int refId) throws RemoteException
      {
        Parcel parcel = start();
        // The list is written before refId, the order the Stub's seat pairing cases read.
        parcel.writeList(SeatPairingEvents);
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_subscribeSeatPairingEvent, parcel).recycle();
      }

      public void unsubscribeSeatPairingEvent(List SeatPairingEvents, int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeList(SeatPairingEvents);
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unsubscribeSeatPairingEvent, parcel).recycle();
      }

      public void unregisterSeatPairingController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterSeatPairingController, parcel).recycle();
      }

      public void registerSystemServiceController(int refId, ISystemServiceEventCallback systemServiceEventCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // System service registration writes refId and then the binder. The three calls after it
        // send refId alone.
        parcel.writeStrongBinder(systemServiceEventCallback != null ? systemServiceEventCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerSystemServiceController, parcel).recycle();
      }

      public void subscribeSystemServiceEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_subscribeSystemServiceEvent, parcel).recycle();
      }

      public void unsubscribeSystemServiceEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unsubscribeSystemServiceEvent, parcel).recycle();
      }

      public void unregisterSystemServiceController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterSystemServiceController, parcel).recycle();
      }

      public void registerPacInternalEvent(int refId, IPacInternalEventCallback pacInternalEventCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // Of the PAC internal group, only this call sends a binder. The logging update calls after
        // it send just refId.
        parcel.writeStrongBinder(pacInternalEventCallback != null ? pacInternalEventCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerPacInternalEvent, parcel).recycle();
      }

      public void subscribeLoggingUpdateEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_subscribeLoggingUpdateEvent, parcel).recycle();
      }

      public void unsubscribeLoggingUpdateEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unsubscribeLoggingUpdateEvent, parcel).recycle();
      }

      public void unregisterPacInternalEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterPacInternalEvent, parcel).recycle();
      }

      public void registerIfeSystemEvent(int refId, IIfeServiceEventCallback ifeServiceEventCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // The IFE system callback goes out with registration, and no separate subscribe call
        // exists for it.
        parcel.writeStrongBinder(ifeServiceEventCallback != null ? ifeServiceEventCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerIfeSystemEvent, parcel).recycle();
      }

      public void unregisterIfeSystemEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterIfeSystemEvent, parcel).recycle();
      }

      public void registerCrewCatalogController(int refId, IInventoryAdjstEventCallback itemAdjstEventCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // The crew catalog controller sends an IInventoryAdjstEventCallback binder. The inventory
        // adjustment subscribe calls below write only refId.
        parcel.writeStrongBinder(itemAdjstEventCallback != null ? itemAdjstEventCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerCrewCatalogController, parcel).recycle();
      }

      public void subscribeInventoryAdjstEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_subscribeInventoryAdjstEvent, parcel).recycle();
      }

      public void unsubscribeInventoryAdjstEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unsubscribeInventoryAdjstEvent, parcel).recycle();
      }

      public void unregisterCrewCatalogController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterCrewCatalogController, parcel).recycle();
      }

      public void registerComponentController(int refId, IComponentActivationCallback componentActivationEventCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // Component activation follows the same pattern: the binder here, then refId-only
        // subscribe, unsubscribe and unregister.
        parcel.writeStrongBinder(componentActivationEventCallback != null ? componentActivationEventCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerComponentController, parcel).recycle();
      }

      public void subscribeComponentActivationEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_subscribeComponentActivationEvent, parcel).recycle();
      }

      public void unsubscribeComponentActivationEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unsubscribeComponentActivationEvent, parcel).recycle();
      }

      public void unregisterComponentController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterComponentController, parcel).recycle();
      }

      public void subscribeLiveTextNewsUpdateEvent(int refId, ILiveTextNewsUpdateCallback liveTextNewsUpdateCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // Like catalog status below, the callback travels with the subscribe call rather than with
        // a separate register call.
        parcel.writeStrongBinder(liveTextNewsUpdateCallback != null ? liveTextNewsUpdateCallback.asBinder() : null);
        call(Stub.TRANSACTION_subscribeLiveTextNewsUpdateEvent, parcel).recycle();
      }

      public void unsubscribeLiveTextNewsUpdateEvent(int refid) throws RemoteException
      {
        Parcel parcel = start();
        // The parameter is named refid here but is encoded the same way, as a single int.
        parcel.writeInt(refid);
        call(Stub.TRANSACTION_unsubscribeLiveTextNewsUpdateEvent, parcel).recycle();
      }

      public void subscribeCatalogStatusUpdateEvent(int refId, ICatalogStatusUpdateCallback catalogStatusUpdateCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // The catalog status callback binder goes out with subscribe. Its unsubscribe call sends
        // only the int.
        parcel.writeStrongBinder(catalogStatusUpdateCallback != null ? catalogStatusUpdateCallback.asBinder() : null);
        call(Stub.TRANSACTION_subscribeCatalogStatusUpdateEvent, parcel).recycle();
      }

      public void unsubscribeCatalogStatusUpdateEvent(int refid) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refid);
        call(Stub.TRANSACTION_unsubscribeCatalogStatusUpdateEvent, parcel).recycle();
      }

      public void registerExtvMetadataController(int refId, IStationListingChangedCallback stationListingChangedCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // The station listing callback binder travels only with this registration.
        parcel.writeStrongBinder(stationListingChangedCallback != null ? stationListingChangedCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerExtvMetadataController, parcel).recycle();
      }

      public void subscribeStationListingChangedEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_subscribeStationListingChangedEvent, parcel).recycle();
      }

      public void unsubscribeStationListingChangedEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unsubscribeStationListingChangedEvent, parcel).recycle();
      }

      public void unregisterExtvMetadataController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterExtvMetadataController, parcel).recycle();
      }

      public void registerConnectingGateController(int refId, IConnectingGateInfoChangedCallback connectingGateInfoChangedCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // The connecting gate callback travels only with its register call.
        parcel.writeStrongBinder(connectingGateInfoChangedCallback != null ? connectingGateInfoChangedCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerConnectingGateController, parcel).recycle();
      }

      public void subscribeConnectingGateChangedEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_subscribeConnectingGateChangedEvent, parcel).recycle();
      }

      public void unsubscribeConnectingGateChangedEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unsubscribeConnectingGateChangedEvent, parcel).recycle();
      }

      public void unregisterConnectingGateController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterConnectingGateController, parcel).recycle();
      }

      public void registerCrewOrderController(int refId, IOrderStatusChangedCallback orderStatusChangedCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // The crew order callback is sent here once. Its subscribe and unsubscribe calls write
        // only refId.
        parcel.writeStrongBinder(orderStatusChangedCallback != null ? orderStatusChangedCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerCrewOrderController, parcel).recycle();
      }

      public void subscribeCrewOrderChangedEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_subscribeCrewOrderChangedEvent, parcel).recycle();
      }

      public void unsubscribeCrewOrderChangedEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unsubscribeCrewOrderChangedEvent, parcel).recycle();
      }

      public void unregisterCrewOrderController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterCrewOrderController, parcel).recycle();
      }

      public void registerServiceLightController(int refId, IPesEventCallback PESEventCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // A null PESEventCallback is written as a null binder, like every other callback
        // parameter.
        parcel.writeStrongBinder(PESEventCallback != null ? PESEventCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerServiceLightController, parcel).recycle();
      }

      public List getReadingLight() throws RemoteException
      {
        Parcel parcel = start();
        // A query with no arguments still sends a parcel that carries the token.
        Parcel reply = call(Stub.TRANSACTION_getReadingLight, parcel);
        try
        {
          return reply.readArrayList(getClass().getClassLoader());
        }
        finally
        {
          reply.recycle();
        }
      }

      public int getAttendantCall() throws RemoteException
      {
        Parcel parcel = start();
        Parcel reply = call(Stub.TRANSACTION_getAttendantCall, parcel);
        try
        {
          // The int is read only after readException has passed, so a remote exception is thrown
          // instead of a value being returned.
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
        }
      }

      public void unregisterServiceLightController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterServiceLightController, parcel).recycle();
      }

      public void registerSettingsController(int refId, ISettingsEventCallback settingsEventCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        parcel.writeStrongBinder(settingsEventCallback != null ? settingsEventCallback.asBinder() : null);
        // Settings registration writes refId and then the binder, and getCapsenceLedState needs no
        // refId.
        call(Stub.TRANSACTION_registerSettingsController, parcel).recycle();
      }

      public boolean getCapsenceLedState() throws RemoteException
      {
        Parcel parcel = start();
        Parcel reply = call(Stub.TRANSACTION_getCapsenceLedState, parcel);
        try
        {
          // Any nonzero int is read as true.
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
        }
      }

      public void unregisterSettingsController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterSettingsController, parcel).recycle();
      }

      public int getPaStatus() throws RemoteException
      {
        Parcel parcel = start();
        Parcel reply = call(Stub.TRANSACTION_getPaStatus, parcel);
        try
        {
          // The PA status int is returned as sent, with no boolean conversion.
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
        }
      }

      public boolean getDecompressionStatus() throws RemoteException
      {
        Parcel parcel = start();
        Parcel reply = call(Stub.TRANSACTION_getDecompressionStatus, parcel);
        try
        {
          // The decompression flag is decoded as nonzero-is-true, matching the Stub's 1 or 0.
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
        }
      }

      public boolean getWeightOnWheelsStatus() throws RemoteException
      {
        Parcel parcel = start();
        Parcel reply = call(Stub.TRANSACTION_getWeightOnWheelsStatus, parcel);
        try
        {
          // The weight-on-wheels flag is decoded the same way.
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
        }
      }

      public void registerExConnectUpdateEvent(int refId, IExConnectEventCallback exConnectEventCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // The ExConnect callback binder goes out with registration. Unregister sends only refId.
        parcel.writeStrongBinder(exConnectEventCallback != null ? exConnectEventCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerExConnectUpdateEvent, parcel).recycle();
      }

      public void unregisterExConnectUpdateEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterExConnectUpdateEvent, parcel).recycle();
      }

      public IBinder requestService(String serviceId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeString(serviceId);
        Parcel reply = call(Stub.TRANSACTION_requestService, parcel);
        try
        {
          // The binder is returned without being wrapped, so the caller chooses which interface's
          // asInterface to apply to it.
          return reply.readStrongBinder();
        }
        finally
        {
          reply.recycle();
        }
      }

      public void registerServiceDiscoveryController(int refId, IServiceDiscoveryEventCallback serviceDiscoveryEventCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // Service discovery registration carries the binder, and the three calls after it carry
        // refId only.
        parcel.writeStrongBinder(serviceDiscoveryEventCallback != null ? serviceDiscoveryEventCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerServiceDiscoveryController, parcel).recycle();
      }

      public void subscribeServiceDiscoveryEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_subscribeServiceDiscoveryEvent, parcel).recycle();
      }

      public void unsubscribeServiceDiscoveryEvent(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unsubscribeServiceDiscoveryEvent, parcel).recycle();
      }

      public void unregisterServiceDiscoveryController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        call(Stub.TRANSACTION_unregisterServiceDiscoveryController, parcel).recycle();
      }

      public void registerEPGController(int refId, IEPGEventCallback iEpgEventCallback) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // EPG registration writes refId and then the callback binder, the order the last register
        // case reads.
        parcel.writeStrongBinder(iEpgEventCallback != null ? iEpgEventCallback.asBinder() : null);
        call(Stub.TRANSACTION_registerEPGController, parcel).recycle();
      }

      public void unregisterEPGController(int refId) throws RemoteException
      {
        Parcel parcel = start();
        parcel.writeInt(refId);
        // This is the highest-numbered call. Its code is the upper bound in the Stub's range test.
        call(Stub.TRANSACTION_unregisterEPGController, parcel).recycle();
      }

    }
  }
}
