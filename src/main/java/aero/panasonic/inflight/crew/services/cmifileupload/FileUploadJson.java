package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that converts the file upload instance to the JSON object.
 * 
 */
public class FileUploadJson {

	/**
	 * Created lazily inside the synchronized getInstance.
	 */
	private static FileUploadJson instance;

	private static final String TAG = FileUploadJson.class.getSimpleName();

	/**
	 * Object to get the requested file.
	 */
	private static FileUpload fileUpload;

	private FileUploadJson() {
	}

	/**
	 * Creates the instance of the object.
	 * 
	 * @return {@code FileUploadJson} object.
	 */
	public synchronized static FileUploadJson getInstance() {
		if (instance == null) {
			instance = new FileUploadJson();
		}
		return instance;
	}

	/**
	 * Get the JSON object.
	 * 
	 * @param fileUpload
	 *            - file upload to convert.
	 * @return the JSON object; on a JSON error it holds the values put so far.
	 */
	public synchronized JSONObject getFileUploadJson(final FileUpload fileUpload) {
		// The argument is kept in the shared static field, and every put below reads from that
		// field. It stays set after the call returns.
		FileUploadJson.fileUpload = fileUpload;
		Log.v(TAG, "getJsonArrayOfFileUploads().."
				+ fileUpload.getFileName());
		JSONObject jsonObject = new JSONObject();
		// org.json drops a key whose value is null. The getString log after such a put then
		// throws, so the remaining keys are skipped.
		try {
			jsonObject.put("file_name",
					FileUploadJson.fileUpload.getFileName());
			Log.v(TAG,
					jsonObject.getString("file_name"));
			// Checksum and size are stored as long values.
			jsonObject.put("check_sum",
					FileUploadJson.fileUpload.getChecksum());
			Log.v(TAG,
					String.valueOf(jsonObject
							.getLong("check_sum")));
			jsonObject.put("size",
					FileUploadJson.fileUpload.getFileSize());
			Log.v(TAG,
					String.valueOf(jsonObject
							.getString("size")));

			jsonObject.put("part_number",
					FileUploadJson.fileUpload.getPartNumber());
			Log.v(TAG,
					jsonObject.getString("part_number"));
			jsonObject.put("version",
					FileUploadJson.fileUpload.getVersion());
			Log.v(TAG,
					jsonObject.getString("version"));
			jsonObject.put("op_type",
					FileUploadJson.fileUpload.getOperationType());
			Log.v(TAG,
					jsonObject.getString("op_type"));
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG,
					"Error getJsonArrayOfFileUploads().." + e.getMessage());
		}

		Log.v(TAG,
				"getJsonArrayOfFileUploads().." + jsonObject.toString());
		return jsonObject;
	}

}
