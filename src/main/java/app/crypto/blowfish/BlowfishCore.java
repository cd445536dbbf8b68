package app.crypto.blowfish;

public final class BlowfishCore {

	/**
	 * Runs the Blowfish Feistel rounds on one block. When {@code encrypt} is false
	 * the P-array is reversed for the duration of the call to decrypt instead.
	 */
	public static void processBlock(int left, int right, boolean encrypt, int iterations, int[] p, int[][] s, int[] output) {
		// Decryption runs the same rounds with the P-array reversed in place. It is reversed back
		// below, so the caller's array ends up unchanged.
		if (encrypt == false) {
			reverseArray(p);
		}

		for (int i = 0; i < iterations; i++) {
			int temp = left ^ p[i];
			int fValue = ((s[0][temp >>> 24] + s[1][(temp >>> 16) & 0xFF]) ^ s[2][(temp >>> 8) & 0xFF]) + s[3][temp & 0xFF];
			left = right ^ fValue;
			right = temp;
		}

		// Whitening uses the last two P entries, so p needs at least iterations + 2 entries.
		left ^= p[p.length - 2];
		right ^= p[p.length - 1];

		if (encrypt == false) {
			reverseArray(p);
		}

		// The halves are swapped on output to undo the swap made by the last round.
		output[0] = right;
		output[1] = left;
	}

	private static void reverseArray(int[] array) {
		for (int i = 0; i < array.length / 2; i++) {
			int temp = array[i];
			array[i] = array[array.length - i - 1];
			array[array.length - i - 1] = temp;
		}
	}
}
