package app.crypto.blowfish;

public final class BlowfishCharCipher {

	/**
	 * Runs 16 Blowfish rounds on the first four chars (two 32-bit halves),
	 * writes the result back into {@code array} and returns both halves.
	 */
	public static int[] processCharBlock(char[] array, int[] p, boolean keyDir) {
		int a1 = array[0];
		int a2 = array[1];
		int a3 = array[2];
		int a4 = array[3];
		// Each char is 16 bits, so two chars fill one half. For example, 0x1234 and 0x5678 give
		// 0x12345678.
		int left = a1 << 16 | a2;
		int right = a3 << 16 | a4;

		// Reversed for decryption and restored after the rounds, so the caller's P-array is
		// unchanged.
		if (keyDir == false) {
			reverseArray(p);
		}

		for (int i = 0; i < 16; i++) {
			int temp = left ^ p[i];
			int fValue = roundFunction(temp);
			left = right ^ fValue;
			right = temp;
		}

		int outLeft = left ^ p[16];
		int outRight = right ^ p[17];

		// Halves are returned in the same swapped order as written back to array.
		int[] sbox = new int[] {outRight, outLeft};

		array[0] = (char)(outRight >>> 16);
		array[1] = (char)(outRight);
		array[2] = (char)(outLeft >>> 16);
		array[3] = (char)(outLeft);

		if (keyDir == false) {
			reverseArray(p);
		}

		return sbox;
	}

	private static void reverseArray(int[] array) {
		for (int i = 0; i < array.length / 2; i++) {
			int temp = array[i];
			array[i] = array[array.length - i - 1];
			array[array.length - i - 1] = temp;
		}
	}

	/** Blowfish F function using the shared S-boxes. */
	private static int roundFunction(int x) {
		// S-boxes come from the shared BlowfishState instance, not from the caller.
		BlowfishState f = BlowfishState.instance;
		return f.sBox[3][x & 0xFF] + (f.sBox[2][x >>> 8 & 0xFF] ^ (f.sBox[1][x >>> 16 & 0xFF] + f.sBox[0][x >>> 24]));
	}

}
