/*
 * Plays Marlin DRM content through the Wasabi runtime. The constructor initializes the shared
 * runtime once under marlinObjLock and then calls getCapability, which personalizes the device
 * when needed by downloading a token from the air server and handing it to an Engine. Capability
 * results are the strings "bt" when the device ends up personalized and "none" otherwise.
 * createMediLocation starts a playlist proxy that turns an HLS URL into a local URL.
 * destroyMediaLocation and close stop that proxy, and shutDown also stops the runtime.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.utils.Constants;
import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.Runtime;
import com.intertrust.wasabi.drm.Engine;
import com.intertrust.wasabi.media.PlaylistProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Marlin DRM provider. The Wasabi runtime flag and the playlist proxy are static, so every
 * instance shares one runtime and at most one proxy. marlinObjLock guards the init flag and the proxy.
 */
class MarlinDRM extends DRMProvider {
	
	private static String TAG = MarlinDRM.class.getSimpleName();
	/**
	 * Set true only after Runtime.initialize and both TLS properties succeed; every failure path
	 * in the constructor leaves it false.
	 */
	private static Boolean mWasabiInit = false;
	private static volatile Object marlinObjLock = new Object();
	private static PlaylistProxy mProxy = null;		
	
	public MarlinDRM() {
		synchronized (marlinObjLock) {
			// Only the first constructor after start-up, or after a shutdown, initializes the
			// runtime; later instances reuse it.
			if (!mWasabiInit) {				
				try {
					Log.d(TAG, "initializing wasabi runtime...");

					File file = new File(DeviceInfo.getAppPrivatePath() + "/wasabi");

					file.mkdir();

					// mkdir returns false when the directory already exists, so success is judged
					// by isDirectory, which is true for both a new and an existing directory.
					if (file.isDirectory()) {
						Log.v( TAG, "calling wasabi runtime init..."+ file.getAbsolutePath());
						Runtime.initialize(file.getAbsolutePath());
						// The TLS properties are set before the flag is raised, so a failure in
						// either one leaves mWasabiInit false.
						Runtime.setProperty(Runtime.Property.TLS_VERSION_MINOR_LOW, 0);
						Runtime.setProperty(Runtime.Property.TLS_VERSION_MINOR_HIGH, 2);	
						mWasabiInit = true;
					} else {
						Log.e(TAG, "Could not create wasabi dir...");
						mWasabiInit = false;
						// Returning here skips getCapability, and the instance is still built with
						// the runtime uninitialized.
						return;
					}
				} catch (NoClassDefFoundError e) {				
					Log.e(TAG, "ExceptionInInitializerError " + e.getLocalizedMessage());					
					mWasabiInit = false;
					
				}
				catch (ExceptionInInitializerError e) {				
					Log.e(TAG, "ExceptionInInitializerError " + e.getLocalizedMessage());										
					mWasabiInit = false;					
				}
				catch (NullPointerException e) {
					Log.e(TAG, "Runtime Error: " + e.getLocalizedMessage());
					mWasabiInit = false;
				} catch (ErrorCodeException e) {
					Log.e(TAG, "wasabi runtime Error: "+ e.getLocalizedMessage());
					mWasabiInit = false;
					Log.exception(e);
				}catch (Exception e) {
					Log.e(TAG, "Java exception while initializing wasabi runtime: "+ e.getMessage());
					mWasabiInit = false;
					Log.exception(e);
				}catch (VerifyError e) {
					Log.e(TAG, "Java exception while initializing wasabi runtime: "+ e.getMessage());
					mWasabiInit = false;
				}
			} else {		
				Log.d(TAG, "Wasabi runtime is already initialized...");	
			}		
			// The result is not stored, so this call serves only to personalize the device during
			// construction. Its own synchronized block re-enters the monitor already held, and it
			// returns "none" at once when initialization failed.
			getCapability();
		}
	}
	
	private static String getPersKeyRequest() {		
		String URL_PRUTIL_BASE = "https://" + HostNameManager.getAirServerHostName() + "/inflight/services/pers?";
		String Url = URL_PRUTIL_BASE + "uid=" + DeviceInfo.getMACAddress()+"&device_type=android";
		return Url;
	}
	
	/**
	 * Static teardown: stops the proxy if present and then always shuts the runtime down. It takes
	 * marlinObjLock and clears mProxy and mWasabiInit so the runtime can be initialized again.
	 */
	protected static void shutDown() {
		synchronized (marlinObjLock) {
			try {
				if (mProxy != null) {
					mProxy.stop();
					mProxy = null;
				}
				Runtime.shutdown();
				mWasabiInit = false;
			} catch (ErrorCodeException e) {
				Log.exception(e);
			}
		}
	}
	
	/**
	 * Stops the runtime only when it is marked initialized and leaves the proxy alone. Unlike
	 * shutDown, it passes ErrorCodeException to the caller.
	 */
	private void shutdown() throws ErrorCodeException {
		synchronized (marlinObjLock) {
			if (mWasabiInit) {
				Log.d(TAG, "Shutting down wasabi runtime...");
				Runtime.shutdown();
				mWasabiInit = false;
			}
		}
	}
	
	@Override
	protected String getCapability() {
		Engine engine = null;
		String capabilityStr = "none";

		synchronized (marlinObjLock) {
			if (!mWasabiInit) {
				Log.e(TAG, "Wasabi runtime are not initialized.");	
				return capabilityStr;
			}
		}
		
		try {
			engine = new Engine();
			if (!engine.isPersonalized()) {				
				capabilityStr = personalize(getPersKeyRequest());					
			} else {				
				Log.d(TAG, "Device is already personalized...");
				capabilityStr = "bt";					
			}
		} catch (ErrorCodeException e) {
			Log.e(TAG, "Error in getting capability "+e.getMessage());
	
			capabilityStr = "none";
		} finally {
			// The Engine is destroyed on every path; personalize creates and destroys its own
			// Engine separately.
			if (engine != null) {
				engine.destroy();
			}
		}

		return capabilityStr;
	}

	/**
	 * Callers hold marlinObjLock. mProxy is cleared only after stop returns, so if stop throws,
	 * the old proxy stays referenced.
	 */
	private void stopProxy() throws ErrorCodeException {
		if (mProxy != null) {
			mProxy.stop();
			mProxy = null;
		}
	}
	
	@Override
	protected synchronized String createMediLocation(String url) {
				
		synchronized (marlinObjLock) {
			if(!mWasabiInit){				
				Log.e(TAG, "wasabi runtime is not initialized.");				
				return "";
			}
		}		
		
		String localURL = "";
		synchronized (marlinObjLock) {
		if(mProxy != null) {
			try {
				Log.d(TAG, "Proxy already running. Stopping it first..");
				stopProxy();				
			}catch(ErrorCodeException e){
				Log.e(TAG, "Failed to stop previous playlist proxy: "+ e.getMessage());				
				return "";
			}
		}
		try {
			// If start or makeUrl throws, mProxy still refers to the new proxy and localURL stays
			// empty.
			mProxy = new PlaylistProxy();
			mProxy.start();
			
			PlaylistProxy.MediaSourceType st = PlaylistProxy.MediaSourceType.HLS;
			PlaylistProxy.MediaSourceParams params= new PlaylistProxy.MediaSourceParams();
			params.durationSeconds = 0;
			params.bitrateBitsPerSecond = 0;
			params.language = "";
			localURL = mProxy.makeUrl(url,st,params);					
			Log.v(TAG, "Proxy url created...");			
		} catch (ErrorCodeException e) {			
			Log.e(TAG, "Failed to start playlist proxy: " + e.getMessage());
		}
		}

		return localURL;
	}

	@Override
	protected void destroyMediaLocation(String url) {
		
		Log.v(TAG, "Destroying proxy...");
		// Does nothing when the runtime is not initialized; otherwise it stops whichever proxy is
		// current.
		synchronized (marlinObjLock) {
			if(!mWasabiInit){
				Log.e(TAG, "wasabi runtime is not initialized.");
				return ;
			}
		}		
		try {
			synchronized (marlinObjLock) {
				stopProxy();
			}
			} catch (ErrorCodeException e) {
				Log.e(TAG, "Failed to stop playlist proxy: " + e.getMessage());
			}		
	}

	protected String personalize(String serviceUrl) {
		Engine engine = null;
		boolean error = false;
		try {
			if(!mWasabiInit){								
				return "none";
			}
			engine = new Engine();
		
				if ( !engine.isPersonalized() ) {
					Log.d(TAG, "Device not personalized");		
					
					File persFile = downloadPersonalizationToken(serviceUrl);	
					if(persFile == null){
						Log.e(TAG, "Error in downloading personalization key file..");
						error = true;
					}
					if(!error) {
						Log.v(TAG, "Personalization File Downloaded "+ persFile.getAbsolutePath());
						String token="<PersonalizationToken xmlns='http://www.intertrust.com/sushi/schemas/personalization/offline'>"
								+"<Url>file://" + persFile.getAbsolutePath() + "</Url><BusinessToken/></PersonalizationToken>";				
						
						engine.personalize(token);
						// The result of delete is only logged.
						boolean deletedFile = persFile.delete();
						Log.i(TAG, "Personalization complete"+deletedFile);						
					}					
				} else {
					Log.d(TAG, "Device already personalized");	
				}		
		} catch (ErrorCodeException e) {		
			Log.e(TAG, "ErrorCodeException occurred while DRM playback");			
			error = true;
		}catch (Exception e) {		
			Log.e(TAG, "Exception occurred while DRM playback");			
			error = true;
		}
		finally {
			if (engine != null) {
				engine.destroy();
			}
		}
		return (error)?"none":"bt";		
	}

	/**
	 * Fetches the URL with a 30 second read timeout and caching off. On HTTP 200 it streams the
	 * body in 1000-byte chunks into a.dat under the app private path and returns that file; on any
	 * other status it returns null. The nested finally blocks close the output, then the input,
	 * then disconnect, so each step runs even if an earlier close throws.
	 */
	private File downloadPersonalizationToken(String urlString) throws IOException {
		URL url = new URL(urlString);
		Log.v(TAG, "downloadPersonalizationToken");
		Log.d(TAG, "Non-Emulator version");
	
		SSLContext sslContext = null;
		// With pinning on, the context uses only the trust managers from CertificateKeyManager. If
		// building the context fails, sslContext stays null and the connection keeps its default
		// socket factory.
		if(Constants.USE_CERTIFICATE_PINNING){
			TrustManagerFactory tmf = CertificateKeyManager.getTrustManagerFactory();
			 
			try {
				sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, tmf.getTrustManagers(), null);
			} catch (NoSuchAlgorithmException e) {
				Log.exception(e);
			} catch (KeyManagementException e) {
				Log.exception(e);
			}
		}		
		
		// The cast relies on an https URL, which getPersKeyRequest always builds.
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		conn.setReadTimeout(30 * 1000);
		conn.setUseCaches(false);
		
		if((Constants.USE_CERTIFICATE_PINNING) && (sslContext!=null)){
			conn.setSSLSocketFactory(sslContext.getSocketFactory());
		}
		
		int httpStatus = conn.getResponseCode();

		if (httpStatus == HttpsURLConnection.HTTP_OK) {

			InputStream is = null;
			FileOutputStream out = null;
			try {
			is = conn.getInputStream();

			File pt = new File(DeviceInfo.getAppPrivatePath(), "a.dat");
			out = new FileOutputStream(pt);

			byte[] buff = new byte[1000];
			for (int n; (n = is.read(buff)) != -1; )
				out.write(buff, 0, n);

			out.flush();
			return pt;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} finally {
					if (is != null) {
						is.close();
					}
					conn.disconnect();
				}
			}
		}
		else {
			Log.e(TAG, "Error ResponseCode " + httpStatus);
			return null;
		}
	}
	
	@Override
	protected void close() {
		Log.v(TAG, "Closing marlin DRM provider....");
		try {
			synchronized (marlinObjLock) {
				if (mProxy != null) {
					stopProxy();
				}
			}
		} catch (ErrorCodeException e) {
			Log.exception(e);
		}
	}

}
