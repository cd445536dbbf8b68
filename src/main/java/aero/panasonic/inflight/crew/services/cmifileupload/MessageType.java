package aero.panasonic.inflight.crew.services.cmifileupload;

/**
 * Enums that describe message type.
 * 
 */
enum MessageType {
    /**
     * Request to server to open a CMI session together with file({@link FileUpload}) info.
     */
    REQUEST_HEADER,
    
    /**
     * Response from server.
     */
    UPLOAD_RESPONSE_MESSAGE,
    
    /**
     * Session id, file id, data(for streaming), offset(for streaming) is send in this message.
     */
    PACKET_HEADER,
    
    /**
     * Session id, file id and checksum will be send in this message.
     */
    EOF_PACKET_HEADER,

    /**
     * Message to close session.
     */
    STATUS_MESSAGE;

    /**
     * Helper method to map the Id with {@link MessageType}
     * 
     * @param id
     *            Id for a {@link MessageType}.
     * @return Enum value {@link MessageType} for the {@link MessageType}.
     */
    public static MessageType getMessageTypeById(final int id) {
        // The id is the ordinal, so only 0 to 4 are valid and anything else throws
        // ArrayIndexOutOfBoundsException. Reordering or inserting constants changes every id.
        return MessageType.values()[id];
    }

    /**
     * Id associated with each {@link MessageType}
     * 
     * @return Id associated {@link MessageType}
     */
    public final int getMessageId() {
        // This is the inverse of getMessageTypeById, and the two must stay ordinal-based together.
        return this.ordinal();
    }
}
