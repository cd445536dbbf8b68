/*
 * Chooses the on-board server host name. On seatback devices it is a fixed value; otherwise it
 * probes the primary host over HTTPS and falls back to a second host when the probe fails. The
 * probe can run synchronously or in a background AsyncTask. Both paths write the shared volatile
 * hostName field, and once it is set, later calls return it without probing again.
 */
package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.services.security.CertificateKeyManager;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ServerHostManager {
   private static final String TAG = ServerHostManager.class.getSimpleName();

   /**
    * encoded chars
    */
   private static char[] encodedChars = {'T', '\ue1f0', '\uc32b'};
   /**
    * Used with encodedChars in decryptString, where it is multiplied by each char's index; the two
    * fields must stay in step.
    */
   private static long cipherKey = -6279348924415811140L;


   private ServerHostManager() {}

   /**
    * Empty means not yet resolved. It is volatile so that the value written by the background task
    * is visible to callers on other threads.
    */
   private volatile String hostName = "";
   private HostCheckTask hostTask;


	public @NonNull String getAirServerHostName()
	{
		if(ServiceUtil.isOnSeatback())
		{
			hostName = "primary-host.example";
            Log.v(TAG, "getAirServerHostName() current host name: "+hostName);
		}
		else
		{
			// This path does not block. It starts the background probe if none is running and
			// returns the fallback host for this call, so only a later call sees the probe's
			// result.
			if (hostName == null || hostName.equals(""))
			{
				// resolve in the background and use the fallback host meanwhile
				resolveHost();
				Log.w(TAG,"getAirServerHostName() return "+ hostName);
				return "fallback-host.example";
			}
		}
		return hostName;
	}

	/**
	 * Blocks the caller for the probe. Each attempt allows a three-second connect and a
	 * three-second read, and attempts are one second apart, so a failing host can delay the return
	 * by about 3×6+2 = 20 seconds.
	 */
	public synchronized String getAirServerHostNameSync()
	{
		if (ServiceUtil.isOnSeatback())
		{
			hostName = "primary-host.example";
            Log.v(TAG, "getAirServerHostNameSync() current host name: "+hostName);
		}
		else
		{
            Log.v(TAG, "getAirServerHostNameSync() current host name: "+hostName);
			if (hostName == null || hostName.equals(""))
			{
				if (checkHost("primary-host.example"))
				{
					Log.w(TAG, "use primary-host.example as the host");
					hostName = "primary-host.example";
				}
				else
				{
					Log.w(TAG, "unable to find server: primary-host.example");
					Log.w(TAG, "use fallback-host.example to instead.");
					hostName = "fallback-host.example";

				}
				Log.w(TAG, "getAirServerHostNameSync return "+ hostName);
			}
		}
		return hostName;
	}

	public String getGrndServerHostName()
	{
		return "ground-prod.example";
	}
	
	public List<String> getHostCandidates()
	{
	       List candidates = Arrays.asList("ground-dev.example", "ground-prod.example", "fallback-host.example", "primary-host.example");
	       return candidates;
	}

	/**
	 * Starts a new background probe unless one is already running; hostName keeps its old value
	 * until the task overwrites it.
	 */
	public void onConnectionReset()
	{
		resolveHost();
	}

  private String resolveHost() {
     // hostTask marks a probe in flight, which keeps this method from starting a second task until
     // onPostExecute resets the field to null.
     if (hostTask == null) {
       hostTask = new HostCheckTask();
       hostTask.execute("");
     }

    String temp = hostName;
    return temp;
  }

   public boolean checkHost(String host) {
      return checkHost(host, "/inflight");
   }

   public boolean checkHost(String host, String path) {
         Log.v(TAG, "checkHost() ");
         String url = "https://" + host + path;
         URL connectionURL = null;
         try {
            connectionURL = new URL(url);
         } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
         }

         TrustManagerFactory trustManagerFactory = CertificateKeyManager.getTrustManagerFactory();

         // get sslContext
         SSLContext sslContext = null;
         try {
            // The protocol name is XOR-decoded from all three chars of encodedChars, starting at
            // offset 0, with key 0.
            sslContext = SSLContext.getInstance(decryptString('\0', 0, 3).intern());
            if (sslContext == null) {
               return false;
            }
            // Only server trust is configured here: there are no key managers, so no client
            // certificate is sent, and the default source of randomness is used.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
         } catch (NoSuchAlgorithmException | KeyManagementException e) {
            return false;
         }

         HttpsURLConnection httpsURLConnection = null;
         boolean conGood = false;
         // Runs up to three attempts (i = 0, 1, 2), with a one-second pause before the second and
         // third.
         for (int i = 0; i <= 2; i++) {
           // once we success, no need to retry
            if (conGood)
              break;
           // failed, to avoid accessing service too intensively
            if (i > 0) {
               try {
                  Thread.sleep(1000);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }

            try {
               httpsURLConnection = (HttpsURLConnection) connectionURL.openConnection();
               httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
               httpsURLConnection.setConnectTimeout(1000 * 3);
               httpsURLConnection.setReadTimeout(1000 * 3);
               httpsURLConnection.setRequestMethod("HEAD");
               httpsURLConnection.connect();
               int code = httpsURLConnection.getResponseCode();
               Log.d(TAG, "checkHost response code=" + code);
               // Any HTTP status counts as reachable, including 404 or 500. Network failures throw
               // IOException instead, which leaves conGood false.
               if (code != -1) {
                  conGood = true;
               }

            } catch (IOException e) {
               e.printStackTrace();
            } finally {
               if (httpsURLConnection != null) {
                  httpsURLConnection.disconnect();
               }
            }
         }
         return conGood;
   }

  // XOR-decodes length chars of encodedChars starting at offset
  private static String decryptString(char key, int offset, int length) {
    char[] chars = new char[length];

    for (int i = 0; i < length; i++) {
      // Each char is XORed with its index times cipherKey and with key, and the long result is
      // narrowed to its low 16 bits by the casts.
      chars[i] = ((char) (int) (encodedChars[offset + i] ^ i * cipherKey ^ key));
    }
    return new String(chars);
  }

  final class HostCheckTask extends AsyncTask {
    private final boolean disabled = false;
    private ServerHostManager owner;

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onProgressUpdate(Object[] objArray) {
    }

    /**
     * Runs on a worker thread and makes the same primary-then-fallback choice as
     * getAirServerHostNameSync, but without taking that method's lock.
     */
    @Override
    protected final Object doInBackground(Object[] objArray) {
       Log.w(TAG, "doInBackground()");
       if(owner.checkHost("primary-host.example"))
         {
             Log.w(TAG, "use primary-host.example as the host");
             owner.hostName = "primary-host.example";
         }
       else
         {
             Log.w(TAG, "unable to find server: primary-host.example");
             Log.w(TAG, "use fallback-host.example to instead.");
             owner.hostName = "fallback-host.example";
         }

        return owner.hostName;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Clearing the field lets the next resolveHost call start a fresh probe.
        owner.hostTask = null;
    }

    public HostCheckTask()
    {
      // Binds the task to the enclosing manager whose fields it writes.
      owner = ServerHostManager.this;
    }
  }

}
