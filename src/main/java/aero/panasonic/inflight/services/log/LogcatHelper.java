/*
 * Builds a logcat command that dumps the current log buffer and exits, in threadtime format,
 * showing only the tag in filter at or above the chosen priority. It then runs the command through
 * a new CommandExecutor on each call.
 */
package aero.panasonic.inflight.services.log;

import android.util.Log;

public class LogcatHelper
{
	private static final String	TAG	= LogcatHelper.class.getSimpleName();

	public enum Priority
	{
		V, D, I, W, E
	}

	private String		filter;
	private Priority	priority;

	LogcatHelper()
	{
		this("", Priority.V);
	}

	private LogcatHelper(String filter, Priority priority)
	{
		this.filter = filter;
		this.priority = priority;
	}

	public void setFilter(String filter)
	{
		Log.v(TAG, "setFilter() filter: " + filter);

		this.filter = filter;
	}

	public void setPriority(Priority priority)
	{
		Log.v(TAG, "setPriority() priority: " + priority);

		this.priority = priority;
	}

	public String generateLog()
	{
		Log.v(TAG, "generateLog()");

		// For example, filter "Player" with priority W gives "logcat -d -v threadtime -s
		// Player:W".
		String commandLine = "logcat -d -v threadtime -s " + this.filter + ":" + this.priority.name();

		CommandExecutor executor = new CommandExecutor();
		executor.setCommandLine(commandLine);

		return executor.execute();
	}
}
