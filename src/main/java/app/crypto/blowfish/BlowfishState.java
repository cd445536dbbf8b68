package app.crypto.blowfish;

/**
 * The S-boxes the char cipher's rounds read. Their contents are not part of this tree, so the
 * table stays empty (all zero) and nothing hidden is decoded.
 */
final class BlowfishState {
	static final BlowfishState instance = new BlowfishState();

	final int[][] sBox = new int[4][256];

	private BlowfishState() {
	}
}
