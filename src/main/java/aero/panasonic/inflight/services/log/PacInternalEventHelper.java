/*
 * Changes the app's log level, either from a JSON message or directly, and can restore the default
 * level after a timeout. Both entry points set the level, post a main-thread callback to
 * handleLoggingSetTimerEnd, cancel any pending restore timer and, if the stored timeout is
 * positive, start a Timer whose task resets the default level. The static timer and timeout are
 * shared between the two methods, which are synchronized on the class. As a result,
 * setCurrentLogLevel reuses the timeout left by the last message.
 */
package aero.panasonic.inflight.services.log;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PacInternalEventHelper
{
	private static final String		TAG			= PacInternalEventHelper.class.getSimpleName();

	/**
	 * Holds the level last chosen by handleLoggingSet and starts as Log's level when the class
	 * loads.
	 */
	private static Log.LOG_LEVEL	logLevel	= Log.getLogLevel();
	private static Timer			timer		= null;
	/**
	 * The restore delay in milliseconds, kept until the next message replaces it.
	 */
	private static long				timeout		= 0L;

	// Hook run after the log level changes; currently does nothing
	static void handleLoggingSetTimerEnd()
	{

	}

	public static synchronized void handleLoggingSet(String message)
	{
		Log.v(TAG, "PacInternalEventHelper.handleLoggingSet() " + message.toString());

		Handler mainHandler = new Handler(Looper.getMainLooper());
		String strLogLevel = null;
		Log.LOG_LEVEL level = null;

		try
		{
			JSONObject dataObject = new JSONObject(message).getJSONObject("data");
			// A missing "level" falls back to the default level's enum name, which then goes
			// through the string comparisons below.
			strLogLevel = dataObject.optString("level", Log.getDefaultLogLevel().name());
			// The message gives minutes; for example, "timeout": 5 becomes 5 * 60 * 1000 = 300000
			// ms, while a missing or 0 value disables the restore timer.
			timeout = 60L * 1000L * dataObject.optLong("timeout", 0L);

			level = Log.getLogLevel();

			if ("critical".equalsIgnoreCase(strLogLevel))
			{
				// keeps the current log level
			}
			else if ("error".equalsIgnoreCase(strLogLevel))
			{
				level = Log.LOG_LEVEL.ERROR;
			}
			else if ("warn".equalsIgnoreCase(strLogLevel))
			{
				level = Log.LOG_LEVEL.WARNING;
			}
			else if ("info".equalsIgnoreCase(strLogLevel))
			{
				level = Log.LOG_LEVEL.INFO;
			}
			else if ("debug".equalsIgnoreCase(strLogLevel))
			{
				level = Log.LOG_LEVEL.DEBUG;
			}
			else if ("trace".equalsIgnoreCase(strLogLevel))
			{
				level = Log.LOG_LEVEL.VERBOSE;
			}
			else
			{
				// Any level string not matched above selects the default level.
				level = Log.getDefaultLogLevel();
			}

			PacInternalEventHelper.logLevel = level;

			Log.setLogLevel(level);
			final Log.LOG_LEVEL severity = level;

			// The callback runs on the main thread after this method returns, even when the method
			// is called from a background thread.
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (severity == Log.LOG_LEVEL.VERBOSE)
					{

					}
					else if (severity == Log.LOG_LEVEL.DEBUG)
					{

					}
					else
					{

					}
					handleLoggingSetTimerEnd();
				}
			});

			// Check if there is launched timer already and cancel it
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}

			// Timeout is > 0, launch timer that restores the default log level
			if (timeout > 0L)
			{
				final Timer newTimer = new Timer();
				timer = newTimer;

				TimerTask logSetTimerTask = new TimerTask()
				{
					@Override
					public void run()
					{
						Log.setLogLevel(Log.getDefaultLogLevel());
						handleLoggingSetTimerEnd();
						// The task clears timer only if it is still the one that scheduled it, so
						// a newer timer set in the meantime is not lost.
						synchronized (PacInternalEventHelper.class)
						{
							if (timer == newTimer)
							{
								timer = null;
							}
						}
					}
				};

				// A one-shot run after timeout milliseconds.
				timer.schedule(logSetTimerTask, timeout);
			}
		}
		catch (JSONException e)
		{
			// Only the parse or the missing "data" object can throw here, and both happen before
			// any level or timer is touched.
			Log.exception(e);
		}
	}

	public static Log.LOG_LEVEL getCurrentLogLevel()
	{
		return logLevel;
	}

	/**
	 * Unlike handleLoggingSet, this leaves the logLevel field unchanged and takes its restore
	 * delay from the timeout of the last message.
	 */
	public static synchronized void setCurrentLogLevel(final Log.LOG_LEVEL currentLogLevel)
	{
		Log.v(TAG, "PacInternalEventHelper.setCurrentLogLevel() " + currentLogLevel.name());

		Handler mainHandler = new Handler(Looper.getMainLooper());

		try
		{
			Log.setLogLevel(currentLogLevel);

			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (currentLogLevel == Log.LOG_LEVEL.VERBOSE)
					{

					}
					else if (currentLogLevel == Log.LOG_LEVEL.DEBUG)
					{

					}
					else
					{

					}
					handleLoggingSetTimerEnd();
				}
			});

			// Check if there is launched timer already and cancel it
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}

			// Timeout is > 0, launch timer that restores the default log level
			if (timeout > 0L)
			{
				final Timer newTimer = new Timer();
				timer = newTimer;

				TimerTask logSetTimerTask = new TimerTask()
				{
					@Override
					public void run()
					{
						Log.setLogLevel(Log.getDefaultLogLevel());
						handleLoggingSetTimerEnd();
						synchronized (PacInternalEventHelper.class)
						{
							if (timer == newTimer)
							{
								timer = null;
							}
						}
					}
				};

				timer.schedule(logSetTimerTask, timeout);
			}
		}
		catch (Exception e)
		{
			Log.exception(e);
		}
	}
}
