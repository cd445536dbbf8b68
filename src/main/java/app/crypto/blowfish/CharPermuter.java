package app.crypto.blowfish;

public final class CharPermuter {

	/**
	 * Places chars whose bit in {@code perm} is set into the first four slots
	 * (while room is left there) and all others from slot four onwards.
	 */
	public static char[] permuteChars(long perm, char[] array) {
		char[] result = new char[array.length];
		int left = 0;
		int right = 4;
		for (int i = 0; i < array.length; i++) {
			int bitVal = (int)(perm >>> i) & 1;
			// Once slot four onwards is full, the remaining chars go left whatever their bit.
			if (bitVal == 1 && left < 4 || right >= result.length) {
				result[left] = array[i];
				left++;
			} else {
				result[right] = array[i];
				right++;
			}
		}
		return result;
	}

}
