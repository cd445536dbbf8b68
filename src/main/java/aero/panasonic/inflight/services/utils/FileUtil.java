/*
 * Static byte and file helpers: draining an InputStream into bytes or text, reading the first
 * entry of an in-memory zip archive, rendering bytes as a Java-style array literal, and computing
 * a file's size and CRC32. unzip and unzipBytesToString open the archive and hand the positioned
 * ZipInputStream to inputStreamToByteArray or inputStreamToString. computeCRC32Checksum calls
 * isValidFile before reading.
 */
package aero.panasonic.inflight.services.utils;

import android.support.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    private final static String TAG = FileUtil.class.getSimpleName();

    /**
     * Copies in 1024-byte blocks until read returns -1; returns null on an IOException and leaves
     * the stream open.
     */
    public static byte[] inputStreamToByteArray(InputStream is) {
       try {
           ByteArrayOutputStream baos = new ByteArrayOutputStream();
           byte[] buffer = new byte[1024];
           int read;
           while ((read = is.read(buffer)) != -1) {
               baos.write(buffer, 0, read);
           }
           return baos.toByteArray();
       }catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String unzipBytesToString(byte[] unzipContents) {
        String unzipString = null;
        ZipInputStream zis;
        try {
            zis = new ZipInputStream(new ByteArrayInputStream(unzipContents));

            ZipEntry ze;
            // The loop breaks after the first entry, so later entries are ignored; with no entry,
            // or on an IOException, null is returned.
            while ((ze = zis.getNextEntry()) != null) {

                // inputStreamToString closes its Scanner and, with it, the zip stream.
                unzipString = inputStreamToString(zis);
                break;
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return unzipString;
    }

    public static byte[] unzip(byte[] unzipContents) {
        byte[] unzipBytes = null;
        ZipInputStream zis;
        try {
            zis = new ZipInputStream(new ByteArrayInputStream(unzipContents));

            ZipEntry ze;
            // Same single-entry rule as unzipBytesToString, but the entry's bytes are returned
            // without conversion to text.
            while ((ze = zis.getNextEntry()) != null) {

                unzipBytes = inputStreamToByteArray(zis);
                break;
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return unzipBytes;
    }

    @NonNull
	public static String inputStreamToString(InputStream inputStream) {
		return inputStreamToString(inputStream, true);
	}

    /**
     * Scanner splits on any line break and uses the platform default charset. Input a, CRLF, b
     * gives a, newline, b, newline when newLine is true, and ab when it is false. Closing the
     * Scanner closes the given stream.
     */
    @NonNull
	public static String inputStreamToString(InputStream inputStream, boolean newLine) {
		// Read the input stream line by line into a string
		Scanner scanner = new Scanner(new BufferedInputStream(inputStream));

		StringBuilder sb = new StringBuilder();
		while (scanner.hasNextLine()) {
			sb.append(scanner.nextLine());
			if (newLine) sb.append("\n");
		}

		scanner.close();

		return sb.toString();
	}
	
	/**
	 * Bytes 10 and -1 give {(byte) 0x0A,(byte) 0xFF,}; the last element keeps its comma.
	 */
	public static String printBytes(byte[] responseBytes) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		for (byte b : responseBytes) {
			sb.append(String.format("(byte) 0x%02X,", b));
		}
		return sb.append("}").toString();
	}

	/**
	 * Convenience method to get a {@link java.io.File} for a given path, checking
     * that the file exists at that path.
	 *
	 * @param path
	 *            The path to get a file for.
	 * @return The existing {@link java.io.File} at the path.
	 * @throws FileNotFoundException if no file exists at the path or the path is invalid.
	 */
	public static File isValidFile(final String path) throws FileNotFoundException {
		// Any exception, such as the one from a null path, is reported as FileNotFoundException.
		try {
            final File file = new File(path);
			if (file != null && file.exists()) {
				return file;
			}
            throw new FileNotFoundException();
		} catch (Exception e) {
            throw new FileNotFoundException();
		}
	}

    /**
     * Returns {size in bytes, CRC32 value}. The size comes from File.length before the stream is
     * drained. The CRC is updated by CheckedInputStream as each 128-byte block is read and
     * discarded.
     */
    public static long[] computeCRC32Checksum(final String path) throws Exception {

        long[] fileInfo = {0,0};

        CheckedInputStream cis = null;
        try{
            File input = isValidFile(path);
            if(input != null){

                cis = new CheckedInputStream(
                                  new BufferedInputStream(
                                   new FileInputStream(input)), new CRC32());

                fileInfo[0] = input.length();

                byte[] buf = new byte[128];
                while(cis.read(buf) >= 0) {
                }

                fileInfo[1] = cis.getChecksum().getValue();

                Log.v(TAG, "CheckSum: " + fileInfo[1] + ", FileSize: " +  fileInfo[0] +  " of :" + path);

            }else{
                fileInfo[0] = fileInfo[1] = 0;
            }

        }catch(FileNotFoundException e){
            throw e;
        }
        catch (IOException ioex) {
            Log.e(TAG, ioex.getMessage());
            throw ioex;
        }
        finally {
            // Runs both on success and when an exception is rethrown.
            if (cis != null) {
                cis.close();
            }
        }

        return fileInfo;
    }

}
