/*
 * Decodes a drawable from an input stream; Drawable.createFromStream returns null when the bytes
 * cannot be decoded.
 */
package mirrorb.android.net.wifi;

import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class DrawableDecoder {

    /** Decodes a drawable from the stream; srcName names its source. */
    public static Drawable fromStream(InputStream is, String srcName) {
        return Drawable.createFromStream(is, srcName);
    }
}
