/*
 * Supplies the 16-byte key that InFlightCipher uses for both encryption and decryption.
 */
package aero.panasonic.inflight.services.security;

class KeyManager {
    // placeholder key
    private static byte[] key = {
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};

	/**
	 * Returns the static array itself, so any change a caller makes to it alters the key for every
	 * later call.
	 */
	public static byte[] getKey() {
		return key;
	}

}
