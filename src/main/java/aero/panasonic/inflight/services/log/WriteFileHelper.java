/*
 * Stores log text in rotating files named prefix, dash, then a millisecond timestamp, under a
 * Download subfolder of external storage. saveLog gathers short entries in an in-memory buffer the
 * size of one file. When an entry no longer fits, flush writes the buffer out and the entry is
 * written directly, split across files of at most maxFileSizeKb. getNextFile creates a new
 * timestamped file once the newest is full, and deleteRedundantAndGetLastFile removes the oldest
 * files beyond maxFileCount. Buffered entries stay in memory until flush is called or a later
 * entry overflows the buffer.
 */
package aero.panasonic.inflight.services.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WriteFileHelper
{
	private static final String	TAG						= WriteFileHelper.class.getSimpleName();

	private static final String	baseDirectory			= Environment.getExternalStorageDirectory() + "/Download/Skyline";
	private String				directoryPath;
	private String				logPrefix;
	private int					maxFileSizeKb;
	/**
	 * number of log files kept in the directory
	 */
	private int					maxFileCount;
	private byte[]				buffer;
	private int					bufferedBytes;
	public File					panasonicDirectory;

	public WriteFileHelper()
	{
		this.directoryPath = baseDirectory;
		this.logPrefix = "log";
		this.maxFileSizeKb = 500;
		this.maxFileCount = 5;
		// The buffer holds exactly one file's worth: 500 * 1024 = 512000 bytes.
		this.buffer = new byte[this.maxFileSizeKb * 1024];
		this.bufferedBytes = 0;
		this.panasonicDirectory = new File(this.directoryPath);

		if (!this.panasonicDirectory.exists())
		{
			this.panasonicDirectory.mkdirs();
		}
	}

	public void saveLog(String log)
	{
		Log.v(TAG, "saveLog(): log = " + log);

		byte[] logBytes = log.getBytes();

		// Because the comparison is strict, an entry that would exactly fill the buffer takes the
		// flush path instead.
		if (logBytes.length < this.buffer.length - this.bufferedBytes)
		{
			System.arraycopy(logBytes, 0, this.buffer, this.bufferedBytes, logBytes.length);
			this.bufferedBytes += logBytes.length;

			return;
		}

		// Flushing first puts earlier buffered entries on disk before this entry, so order is
		// kept.
		flush();

		try
		{
			Log.v(TAG, "saveLog(): the log is longer than free buffer");

			int logBytesLength = logBytes.length;
			Log.v(TAG, "saveLog(): log length = " + logBytesLength);

			for (int index = 0; index < logBytesLength;)
			{
				Log.v(TAG, "saveLog(): index = " + index);

				File nextFile = getNextFile();
				Log.v(TAG, "saveLog(): nextFile is " + nextFile.getName());
				// This is the free space in the newest file. For example, a file holding 511000
				// bytes leaves 1000, so a 3000-byte entry writes 1000 bytes here and the rest into
				// a new file on the next pass.
				int nextFileSpace = this.maxFileSizeKb * 1024 - (int) nextFile.length();

				if (nextFileSpace > logBytesLength - index)
				{
					nextFileSpace = logBytesLength - index;
				}

				int bytesWritten = saveBytes(nextFile, logBytes, index, nextFileSpace);

				// Zero means the file was missing or the write failed, and stopping avoids looping
				// forever on the same index.
				if (bytesWritten == 0)
				{
					break;
				}

				index += bytesWritten;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void flush()
	{
		Log.v(TAG, "flush()");

		if (this.bufferedBytes > 0)
		{
			try
			{
				File nextFile = getNextFile();
				int nextFileSpace = this.maxFileSizeKb * 1024 - (int) nextFile.length();

				// The first write fills the current file, after which getNextFile sees it full and
				// creates a new one. The remainder always fits there, since the buffer is no
				// larger than one file.
				if (this.bufferedBytes > nextFileSpace)
				{
					int bytesWrittenFirst = saveBytes(nextFile, this.buffer, 0, nextFileSpace);
					saveBytes(getNextFile(), this.buffer, bytesWrittenFirst, this.bufferedBytes - bytesWrittenFirst);
				}
				else
				{
					saveBytes(nextFile, this.buffer, 0, this.bufferedBytes);
				}

				this.bufferedBytes = 0;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private File getNextFile() throws IOException
	{
		Log.v(TAG, "getNextFile()");

		File lastFile = deleteRedundantAndGetLastFile();
		Log.v(TAG, "getNextFile(): lastFile" + (lastFile == null ? "null" : lastFile.getName()));

		// A null result means no log file exists yet.
		if (lastFile == null || lastFile.length() >= this.maxFileSizeKb * 1024)
		{
			long timeStamp = System.currentTimeMillis();

			// The timestamp is bumped until the name is unused, so two files created in the same
			// millisecond get distinct names.
			while (new File(this.directoryPath, this.logPrefix + "-" + String.valueOf(timeStamp)).exists())
			{
				timeStamp++;
			}

			lastFile = new File(this.directoryPath, this.logPrefix + "-" + String.valueOf(timeStamp));
			lastFile.createNewFile();
			// Pruning again after creation counts the new file toward maxFileCount.
			deleteRedundantAndGetLastFile();
		}

		return lastFile;
	}

	private File deleteRedundantAndGetLastFile()
	{
		Log.v(TAG, "deleteRedundantFilesAndGetLastFile()");

		File lastFile = null;
		List<File> files = getLogFiles();

		Log.v(TAG, "deleteRedundantFilesAndGetLastFile(): files size = " + files.size());

		if (files.size() > 0)
		{
			long[] timeStamps = new long[files.size()];

			for (int i = 0; i < timeStamps.length; i++)
			{

				try
				{
					// A name that does not parse counts as 0 and sorts first; the file rebuilt
					// from 0 rarely exists, so the exists check skips it.
					timeStamps[i] = Long.parseLong(files.get(i).getName().substring(this.logPrefix.length() + 1));
					Log.v(TAG, "deleteRedundantFilesAndGetLastFile(): timeStamps[" + i + "] = " + timeStamps[i]);
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
					timeStamps[i] = 0L;

				}
			}

			Arrays.sort(timeStamps);

			// For example, 7 files with maxFileCount 5 deletes the two with the smallest
			// timestamps.
			for (int i = 0; i < timeStamps.length - this.maxFileCount; i++)
			{
				File fileToDelete = new File(this.directoryPath, this.logPrefix + "-" + timeStamps[i]);

				if (fileToDelete.exists())
				{
					fileToDelete.delete();
				}
			}

			// The newest file is rebuilt from the largest timestamp rather than taken from the
			// list.
			lastFile = new File(this.directoryPath, this.logPrefix + "-" + timeStamps[timeStamps.length - 1]);
		}

		return lastFile;
	}

	public List<File> getLogFiles()
	{
		List<File> result = new ArrayList<File>();

		if (this.panasonicDirectory.exists())
		{
			for (File file : this.panasonicDirectory.listFiles())
			{
				if (file.isFile() && file.getName().startsWith(this.logPrefix + "-"))
				{
					result.add(file);
				}
			}
		}

		return result;
	}

	private static int saveBytes(File file, byte[] buffer, int offset, int length)
	{
		Log.v(TAG, "saveBytes()");

		// Returns the number of bytes appended, or 0 when nothing was written.
		if (buffer == null || length < 0)
		{
			return 0;
		}

		if (!file.exists())
		{
			return 0;
		}

		try
		{
			// Opening in append mode adds to the end of the file instead of replacing its
			// contents.
			OutputStream fileOutputStream = new FileOutputStream(file, true);
			try
			{
				fileOutputStream.write(buffer, offset, length);
				Log.v(TAG, "saveBytes(): fileOutputStream = " + buffer[offset] + " - " + buffer[offset + length - 1]);
			}
			finally
			{
				fileOutputStream.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return 0;
		}

		return length;
	}
}
