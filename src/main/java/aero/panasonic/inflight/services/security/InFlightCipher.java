/*
 * Encrypts and decrypts byte arrays with a javax.crypto Cipher keyed by KeyManager's key. The
 * algorithm name is kept encoded and rebuilt by decodeString on every call. Both public methods
 * print the stack trace and return null when the cipher cannot be created, initialised or
 * completed, so callers must check for null. The static counters are shared across all calls and
 * threads.
 */
package aero.panasonic.inflight.services.security;

import app.crypto.blowfish.CharPermuter;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

class InFlightCipher {
    // Counters feeding the opaque branches below
    private static int branchCounter = 0;
    private static int branchSeed = 1;
    /**
     * One long value that decodeString uses both for the permutation and for the per-character
     * mask.
     */
    private static long key = -7421952200309156719L;

    public static byte[] encrypt(byte[] content) {
        byte[] output;
        try {
            // The same decoded name serves as the key algorithm and the Cipher transformation, so
            // the two always agree.
            SecretKeySpec skeySpec = new SecretKeySpec(KeyManager.getKey(), decodeString("\ufcf2\ufcb3\u51fe\u4e67\u852a\ue716\u62a9").intern());
            Cipher cipher = Cipher.getInstance(decodeString("\ufcf2\ufcb3\u51fe\u4e67\u852a\ue716\u62a9").intern());
            // A new Cipher is created and initialised on each call, so no Cipher object is kept
            // between calls.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // doFinal processes the whole input in one step, and its failures fall to the catch
            // below.
            output = cipher.doFinal(content);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        }
        int n = branchSeed + 29;
        branchCounter = n % 128;
        if (n % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return output;
    }

    public static byte[] decrypt(byte[] content) {
        byte[] output;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(KeyManager.getKey(), decodeString("\ufcf2\ufcb3\u51fe\u4e67\u852a\ue716\u62a9").intern());
            Cipher cipher = Cipher.getInstance(decodeString("\ufcf2\ufcb3\u51fe\u4e67\u852a\ue716\u62a9").intern());
            // Decryption reverses encrypt only because both read KeyManager.getKey() and decode
            // the same name.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            output = cipher.doFinal(content);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        }
        int n = branchCounter + 111;
        branchSeed = n % 128;
        if (n % 2 == 0) {
            ((InFlightCipher) null).baseHashCode();
        }
        return output;
    }

    /**
     * CharPermuter reorders the characters using key. Then each character from index 4 onward is
     * XORed with one of the first four characters (index n % 4) and with (n - 4) times key,
     * narrowed to a char. For example, index 4 uses chars[0] and 0, and index 5 uses chars[1] and
     * key.
     */
    private static String decodeString(String input) {
        char[] permute = null;
        if (input != null) {
            int n = branchCounter + 85;
            branchSeed = n % 128;
            permute = input.toCharArray();
            if (n % 2 == 0) {
                ((InFlightCipher) null).baseHashCode();
            }
            n = branchCounter + 49;
            branchSeed = n % 128;
            if (n % 2 == 0) {
                int quotient = 58 / 0;
            }
        }
        char[] chars = CharPermuter.permuteChars(key, permute);
        int n = 4;
        while (n < chars.length) {
            chars[n] = (char) (chars[n] ^ chars[n % 4] ^ (n - 4) * key);
            ++n;
        }
        // The first four characters act only as the mask and are dropped, so a 10-character
        // permuted array yields a 6-character string.
        return new String(chars, 4, chars.length - 4);
    }

    /**
     * Returns Object's identity hash code for this instance.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
