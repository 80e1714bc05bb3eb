package dev.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Static stream helpers. */
public class StreamUtil {

    /** Reads the stream to its end.
     * @return the bytes read
     */
    public static byte[] readB(InputStream is) throws IOException {
        // The whole stream is buffered in memory, so the result is as large as the input.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at end of stream. It returns 0 only for an empty buffer, which 8192
        // bytes never is.
        for (int n; (n = is.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Writes a byte array that may be null: its length (-1 for null), then its bytes. */
    public static void storeByteArray(ObjectOutputStream oos, byte[] bytes) throws IOException {
        // -1 marks null, so an empty array, stored with length 0, stays distinct from null.
        oos.writeInt(bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            oos.write(bytes);
        }
    }

    /** Reads a byte array written by {@link #storeByteArray}.
     * @return the bytes, or null for a stored null
     */
    public static byte[] loadByteArray(ObjectInputStream ois) throws IOException {
        int length = ois.readInt();
        // Any negative length reads as null, not only -1.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        // Throws EOFException if the stream ends before length bytes.
        ois.readFully(bytes);
        return bytes;
    }
}
