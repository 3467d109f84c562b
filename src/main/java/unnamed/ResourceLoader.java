/*
 * Reads a classpath resource into a byte array, and reports a missing one as an IOException
 * instead of a null stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads resources.
 */
public final class ResourceLoader {

    /**
     * Returns all the bytes of the resource at the path.
     */
    public static byte[] readBytes(String path) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("No resource " + path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies 1 KB at a time until read returns 0 or less; the stream is closed in every
            // case.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
