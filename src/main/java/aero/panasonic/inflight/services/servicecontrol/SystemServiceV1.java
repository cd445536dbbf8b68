package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public entry point for system service info. All list and state queries go to the one
 * SystemServicesInfoController created in the private constructor.
 */
public class SystemServiceV1 {

	public static final String SDK_VERSION = "03.67.00.1";

	final static String TAG = SystemServiceV1.class.getSimpleName();
	private SystemServicesInfoController controller;

	/** Instance handed to the callback once initialization completes. */
	static SystemServiceV1 instance;

	public static class SystemServiceInfo {
		/** serviceId -- e.g.: mediaId */
		private String serviceCode;
		/** serviceCode -- e.g.: displayName */
		private String serviceDisplayName;
		/** active -- e.g.: blocked/enabled/disabled */
		private ServiceState serviceState;
		/** service type -- "ped" or "seat" */
		private String serviceType = "ped";
		private static final String TAG = SystemServiceInfo.class.getSimpleName();

		/** Service codes for ped service mediaIDs */
        /** PPV -- Pay Per View */
        public static final String PPV = "svcPedPPV";
        /** VOD -- Video on demand */
        public static final String VOD = "svcPedVOD";
        /** AOD -- Audio on demand */
        public static final String AOD = "svcPedAOD";
        /** AVOD -- Audio Video on demand */
        public static final String AVOD = "svcPedAVOD";

		/**
		 * Leaves code, display name and state null; only the type has a default, "ped".
		 */
		public SystemServiceInfo(){

		}

		/**
		 * Accepts two shapes, chosen by whether "param1" is present. If a JSONException is thrown,
		 * fields not yet read keep their defaults.
		 */
		SystemServiceInfo(JSONObject json){
            try {
                // old json format with param1, param2 .. keys

                if (json.has("param1")) {
                    // The legacy shape never sets the display name, so it stays null.
                    if (json.has("param1")
                            && !json.isNull("param1") && !json.getString("param1").equals("")) {
                        serviceCode = json.getString("param1");
                    } else {
                        serviceCode = "INVALID";
                    }

                    // param2 is read after this but does not replace the PERMANENTLY_DISABLED
                    // set here. If neither param2 nor param3 is usable, the
                    // state stays null.
                    if (json.has("param3")
                            && !json.isNull("param3") && !json.getString("param3").equals("")) {
                        String param3 = json.getString("param3");
                        if (param3.equalsIgnoreCase("1")) {
                            setServiceState(ServiceState.PERMANENTLY_DISABLED);
                        }
                    }

                    if (serviceState != ServiceState.PERMANENTLY_DISABLED && json.has("param2")
                            && !json.isNull("param2") && !json.getString("param2").equals("")) {
                        String param2 = json.getString("param2");
                        if (param2.equalsIgnoreCase("1")) {
                            setServiceState(ServiceState.ENABLED);
                        } else {
                            setServiceState(ServiceState.TEMPORARY_DISABLED);
                        }
                    }

                    if (json.has("param4")
                            && !json.isNull("param4") && !json.getString("param4").equals("")) {
                        String serviceType = json.getString("param4");
                        // Only "seat" is taken; any other value keeps the default "ped".
                        if (serviceType.equals("seat")) {
                            setServiceType(serviceType);
                        }
                    }
                }
                // new json format (does not have service type)
                else {
                    if (json.has("media_uri") && !json.isNull("media_uri") && !json.getString("media_uri").equals("")) {
                        serviceCode = json.getString("media_uri");
                    } else {
                        // A missing, null or empty media_uri becomes "INVALID". Since equality
                        // uses only the code, all such entries compare equal.
                        serviceCode = "INVALID";
                    }

                    if (json.has("display_name") && !json.isNull("display_name") && !json.getString("display_name").isEmpty()) {
                        setServiceDisplayName(json.getString("display_name"));
                    } else {
						serviceDisplayName = "INVALID";
                    }

                    // blocked is checked before enabled. If both are missing, null or false, the
                    // result is TEMPORARY_DISABLED.
                    if (json.has("blocked") && !json.isNull("blocked") && json.getBoolean("blocked")) {
                        setServiceState(ServiceState.PERMANENTLY_DISABLED);
                    } else if (json.has("enabled") && !json.isNull("enabled") && json.getBoolean("enabled")) {
                        setServiceState(ServiceState.ENABLED);
                    } else {
                        setServiceState(ServiceState.TEMPORARY_DISABLED);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "paring json error: "+json.toString());
            }

		}

		@Override
		public String toString() {
			// Needs serviceState to be set; a null state throws NullPointerException here.
			return "SystemServiceInfo{" +
					"serviceId=" + serviceCode +
					", serviceCode=" + serviceDisplayName +
					", serviceState=" + serviceState.toString() +
					", serviceType=" + serviceType +
					'}';
		}

		/**
		 * Equality and hash use only the service code, so entries with the same code but a
		 * different state or type are equal. The code must be non-null.
		 */
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof SystemServiceInfo)) {
				return false;
			}
			SystemServiceInfo si = (SystemServiceInfo) o;
			return serviceCode.equals(si.serviceCode);
		}

		@Override
		public int hashCode() {
			return serviceCode.hashCode();
		}

		public String getServiceCode() {
			return serviceCode;
		}

		protected void setServiceCode(String serviceCode) {
			this.serviceCode = serviceCode;
		}

		public String getServiceDisplayName() {
			return serviceDisplayName;
		}

		protected void setServiceDisplayName(String serviceDisplayName) {
			this.serviceDisplayName = serviceDisplayName;
		}

		public ServiceState getServiceState() {
			return serviceState;
		}

		protected void setServiceState(ServiceState serviceState) {
			this.serviceState = serviceState;
		}

		protected void setServiceType(String serviceType) {
		    this.serviceType = serviceType;
        }

		protected void setServiceTypeToSeat(){
		    this.serviceType = "seat";
        }


        protected void setServiceTypeToPed(){
		    this.serviceType = "ped";
        }

        public String getServiceType() {
		    return serviceType;
        }
	}

	/**
	 * An enum to show possible error the SDK may encounter
	 */
	public enum SystemServiceInfoError {
		SYSTEM_SERVICE_INFO_ERROR_UNKNOWN,
		SYSTEM_SERVICE_INFO_ERROR_BAD_REQUEST,
		SYSTEM_SERVICE_INFO_ERROR_CONNECTION_ERROR,
		SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE,
		SYSTEM_SERVICE_INFO_ERROR_SERVICE_NOT_FOUND;

		/**
		 * static method to get the enum type that represents the error code given
		 * as received in AvailableServicesListChangedListener onSystemServiceInfoError() callback.
		 *
		 * @param id  the int id for error code (getErrorId)
		 *
		 * @return The SystemServiceInfoError type that represents this error
		 */
		public static SystemServiceInfoError getSystemServiceInfoErrorById(int id) {
			// id is the ordinal, 0 to 4; anything else throws ArrayIndexOutOfBoundsException.
			// Reordering the constants changes every id.
			return SystemServiceInfoError.values()[id];
		}

		/**
		 * Same ordinal mapping as getSystemServiceInfoErrorById.
		 */
		public static SystemServiceInfoError getErrorById(int siErrorId) {
			return SystemServiceInfoError.values()[siErrorId];
		}

		/**
		 * Static method that gets the error message of the enum type given
		 * as received in AvailableServicesListChangedListener onSystemServiceInfoError() callback.
		 *
		 * @param siError  SystemServiceInfoError enum type for error type
		 *
		 * @return String that represents this error
		 */
		public static String getErrorMessage(SystemServiceInfoError siError) {
			String message = "Error code not found.";

			// A null siError throws NullPointerException at the switch. The default message is
			// only returned for a constant that has no case.
			switch (siError) {
				case SYSTEM_SERVICE_INFO_ERROR_UNKNOWN:
					message = "Unknown error.";
					break;
				case SYSTEM_SERVICE_INFO_ERROR_BAD_REQUEST:
					message = "Bad request error.";
					break;
				case SYSTEM_SERVICE_INFO_ERROR_CONNECTION_ERROR:
					message = "Connection error.";
					break;
				case SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE:
					message = "Bad response from server.";
					break;
				case SYSTEM_SERVICE_INFO_ERROR_SERVICE_NOT_FOUND:
					message = "Service not found.";
					break;
			}

			return message;
		}

		/**
		 * Inverse of getErrorById, e.g. SYSTEM_SERVICE_INFO_ERROR_BAD_REQUEST gives 1.
		 */
		public final int getErrorId() {
			return this.ordinal();
		}

	}

	public enum ServiceState {
		//Describes services that are active and in use.
		ENABLED,

		//Describes services that are disabled but may become active again.
		TEMPORARY_DISABLED,

		//Describes services that are blocked.
		PERMANENTLY_DISABLED
	}


	/**
	 * Interface definition for a callback to be invoked when the requested
	 * system services lists are ready.
	 */
	public interface AvailableServicesListReadyListener {
		/**
		 * Called when the available services list is ready.
		 */
		void onAvailableServicesListReady();

        /**
         * Called when the seat services list is ready. Initialization is reported complete only
         * after both this and onAvailableServicesListReady.
         */
        void onSeatServicesListReady();

        /**
		 * Called when the request for available services from the server was unsuccessful.
		 */
		void onAvailableServicesListError();
	}


	/**
	 * Interface definition or a callback to be invoked when the available services list changed.
	 */
	public interface AvailableServicesListChangedListener {

		/**
		 * Called when the request for available services from the server was unsuccessful.
		 *
		 * @param  error - the error in case an error occurred for example no connection path etc.
		 */
		void onSystemServiceInfoError(SystemServiceInfoError error);

		/**
		 * Called when the request for the available services from the server was successful and the available services list was changed.
		 *
		 * @param  availableServicesList - the list of available services from the server.
		 */
		void onAvailableServicesListChanged(List<SystemServiceInfo> availableServicesList);
	}


	/**
	 * Interface definition for a callback that notifies when the service state changed for a service
	 */
	public interface ServiceStateChangedListener {

		/**
		 * Called when the service state has changed
		 * @param serviceInfo - the service information for which the service state has changed
		 */
		void onServiceStateChanged(SystemServiceInfo serviceInfo) ;
	}

	private SystemServiceV1(Context applicationContext, AvailableServicesListReadyListener availableServicesListReadyListener) {
		controller = new SystemServicesInfoController(applicationContext, availableServicesListReadyListener);
	}

	/**
	 * initialize the Module of the service
	 * @param context Application context
	 * @param callback callback to inform the success of the service initialization
	 */
	public static void initService(Context context, IInFlightCallback callback, InFlight obj) {

		String serviceName = InFlightServices.SYSTEM_SERVICE_INFO_V1_SERVICE.getServiceName();
		InFlight inflight = null;

		// A null obj uses a fresh InFlight for the compatibility check.
		if (obj == null) {
			inflight = new InFlight();
		} else {
			inflight = obj;
		}

		// If the check fails, no instance is created and the static field is left as it was.
		if (inflight.checkCompatibility(context, serviceName, SDK_VERSION, callback)) {
			// The controller gets the application context, not the caller's context. The instance
			// waits in the static field until InitServiceReadyListener passes it to the callback.
			instance = new SystemServiceV1(context.getApplicationContext(),
					new InitServiceReadyListener(callback, serviceName));
		}
	}

	/**
	 * Retrieve a list of all available ped system services from the most recently fetched list.
	 *
	 * @return the list of systemServiceInfos that are currently available.
	 */
	public List<SystemServiceInfo> getAvailableServicesList() {
		return controller.getAvailableServicesList();
	}

	/**
	 * Retrieve a list of all available seat system services from the most recently fetched list.
	 *
	 * @return the list of systemServiceInfos that are currently available.
	 */
	public List<SystemServiceInfo> getSeatServicesList() {
		return controller.getSeatServicesList();
	}

	/**
	 * A Listener that will be called back with a list of systemServiceInfos
	 * that are currently available as well as any errors encountered when obtaining the list.
	 * @param availablesServicesListener the Listener where a list of available
	 *                       systemServiceInfos or an error is passed.
	 * Available Service List will be returned when it becomes available
	 */

	public void setAvailableServicesListChangedListener(AvailableServicesListChangedListener availablesServicesListener) {
		controller.setAvailableServicesListChangedListener(availablesServicesListener);
	}

	/**
	 * A Listener method will be called when the servicestate is changed
	 * @param serviceStateChangedListener - method called when the service state is changed
	 *
	 */

	public void setServiceStateChangedListener(ServiceStateChangedListener serviceStateChangedListener) {
		controller.setServiceStateChangedListener(serviceStateChangedListener);
	}

	/**
	 * Retrieve the service state for a particular service code
	 * @param serviceCode Retrieve the service state for the given service code
	 * @return The service state of the service that corresponds to serviceCode If the service with that service cannot be found then an exception will be thrown.
	 * @exception SystemServiceInvalidServiceCodeException
	 */

	public ServiceState getServiceState(String serviceCode) throws SystemServiceInvalidServiceCodeException {
		return controller.getServiceState(serviceCode);
	}

    /**
     * Stops the controller when this object is collected, so the timing depends on the garbage
     * collector.
     */
    @Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(controller != null){
			controller.onStop();
		}
	}

}
