/*
 * Repeating-key XOR over bytes: encode XORs a string's default-charset bytes with the key's bytes.
 * decode applies the same XOR to get the original bytes back, then builds a string from them.
 */
package tv.alnera.stb.ComponentFiles;

public abstract class Encryption {

    public static byte[] encode(String data, String key){
        byte[] input = data.getBytes();
        byte[] secret = key.getBytes();
        byte[] out = new byte[input.length];
        for (int i=0;i<input.length;i++) {
            // Byte i uses key byte i % key length, so with a 2-byte key, bytes 0, 2 and 4 use its
            // first byte.
            out[i]=(byte)(input[i]^secret[i%secret.length]);
        }
        return out;
    }

    public static String decode(byte[] data, String key){
        byte[] out = new byte[data.length];
        byte[] secret = key.getBytes(); // key used in encoding
        for (int i=0;i<data.length;i++) out[i] = (byte) (data[i] ^ secret[i%secret.length]);
        return new String(out);
    }

}
