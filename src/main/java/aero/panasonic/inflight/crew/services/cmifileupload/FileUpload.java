package aero.panasonic.inflight.crew.services.cmifileupload;

/**
 * Class representing the file to be uploaded.
 * 
 */
public class FileUpload {

	/**
	 * Offset the upload starts from. If it equals fileSize, the manager sends only EOF. The
	 * manager sets it to the server's offset on a 416 reply and to -1 when EOF is sent.
	 */
	private int mStartOffset;
	private String fileName;

	private String partNumber;

	private String version;
	private String operationType;
	private long fileSize;
	private long checksum;

	/**
	 * Byte count of the payload last read by the manager. It is -1 while the EOF message is built.
	 */
	private int packetSize;
	private String filePath;

	private int uploadProgressPercent;
	/**
	 * Offset of the packet being sent. The manager sets it before each packet message is built.
	 */
	private int fileOffset;

	private int sessionId;
	
	private boolean isTerminating;

	/**
	 * Creates a new file upload instance.
	 * 
	 * @param fileName
	 * 			- name of the file.
	 * @param filePath
	 * 			- path of the actual file.
	 * @param partNumber
	 * 			- part number of the file.
	 * @param version
	 * 			- version of the file.
	 * @param opType
	 * 			- operation type of the file.
	 * @param checkSum
	 * 			- check sum of the file.
	 * @param fileSize
	 * 			- size of the file.
	 * @param sessionId
	 * 			- session identifier for the file.
	 * @param startOffset
	 * 			- start offset of the file.
	 */
	public FileUpload(String fileName, String filePath,
			String partNumber, String version, String opType, long checkSum,
			long fileSize, int sessionId, int startOffset) {
		// packetSize, fileOffset, progress and isTerminating stay zero or false until the manager
		// fills them in.
		this.fileName = fileName;
		this.filePath = filePath;
		this.partNumber = partNumber;
		this.version = version;
		this.operationType = opType;
		this.checksum = checkSum;
		this.fileSize = fileSize;
		this.sessionId = sessionId;
		this.mStartOffset = startOffset;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(final String mFileName) {
		this.fileName = mFileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(final String mFilePath) {
		this.filePath = mFilePath;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setChecksum(final long mChecksum) {
		this.checksum = mChecksum;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(final long mSize) {
		this.fileSize = mSize;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(final String mPartNumber) {
		this.partNumber = mPartNumber;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(final String mVersion) {
		this.version = mVersion;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(final String mOperationType) {
		this.operationType = mOperationType;
	}

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(final int mSessionId) {
		this.sessionId = mSessionId;
	}

	public int getStartOffset() {
		return mStartOffset;
	}

	public void setStartOffset(final int mStartOffset) {
		this.mStartOffset = mStartOffset;
	}

	public int getFileOffset() {
		return fileOffset;
	}

	public void setFileOffset(final int fileOffset) {
		this.fileOffset = fileOffset;
	}

	public int getPacketSize() {
		return packetSize;
	}

	public void setPacketSize(final int mPacketSize) {
		this.packetSize = mPacketSize;
	}

	public int getUploadProgressPercent() {
		return uploadProgressPercent;
	}

	public void setUploadProgressPercent(final int mUploadProgressPercent) {
		this.uploadProgressPercent = mUploadProgressPercent;
	}

	public void setIsTerminating(final boolean isTerminating) {
		this.isTerminating = isTerminating;
	}

	public boolean isTerminating() {
		return isTerminating;
	}
}
