package drarolia.prtc.staff;

import java.io.IOException;

/**
 * Decodes Base64 text, such as an image the server sends, line breaks allowed.
 */
public class Base64 {

    public static byte[] decode(String text) throws IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException("Not Base64: " + e.getMessage(), e);
        }
    }
}
