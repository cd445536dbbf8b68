/*
 * Runs a command line as a separate process and returns everything it writes to standard output as
 * one string, with each line ending in "\n". The running flag makes a call that arrives while
 * another execute is in progress return an empty string instead of starting a second process.
 */
package aero.panasonic.inflight.services.log;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandExecutor
{
	private static final String	TAG	= CommandExecutor.class.getSimpleName();

	private String				commandLine;
	private BufferedReader		reader;
	private boolean				running;

	CommandExecutor()
	{
		this("");
	}

	private CommandExecutor(String commandLine)
	{
		this.commandLine = commandLine;
		this.running = false;
		this.reader = null;
	}

	public void setCommandLine(String commandLine)
	{
		Log.v(TAG, "setCommandLine() commandLine: " + commandLine);

		this.commandLine = commandLine;
	}

	public String execute()
	{
		Log.v(TAG, "execute()");

		// An empty string means either that another call is already running or that the process
		// could not be read.
		if (this.running)
			return "";

		String result = "";

		try
		{
			this.running = true;

			// Runtime.exec splits the command line on whitespace with no shell quoting, so an
			// argument containing spaces is passed as separate arguments.
			Process p = Runtime.getRuntime().exec(this.commandLine);
			this.reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = "";

			if (this.reader != null)
			{
				StringBuilder sb = new StringBuilder();

				// readLine blocks until the process closes its output, so execute waits for the
				// command to finish writing.
				while ((line = this.reader.readLine()) != null)
				{
					sb.append(line + "\n");
				}

				result = sb.toString();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The finally block clears the flag and closes the reader even after an IOException,
			// so later calls can run again.
			this.running = false;

			if (this.reader != null)
			{
				try
				{
					this.reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return result;
	}
}
