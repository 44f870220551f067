package host;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Part of the host (Robolectric), not of the app. In native graphics (the start command's mode) the
 * host's image decoder cannot read a file descriptor: it gives no decoder, so ImageView.setImageURI
 * on a file or content uri, as Add client shows a picked photo, fails. This reads the descriptor's
 * bytes from its position and decodes them with the host's own decoder, as Android decodes the file.
 */
@Implements(value = ImageDecoder.class, minSdk = 28, shadowPicker = ShadowFdImageDecoder.Picker.class,
        callNativeMethodsByDefault = true)
public class ShadowFdImageDecoder extends ShadowNativeImageDecoder {

    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source src) throws IOException {
        // Not closed: the descriptor stays the caller's.
        FileInputStream in = new FileInputStream(fd);
        byte[] bytes = length < 0 ? in.readAllBytes() : in.readNBytes((int) length);
        return ReflectionHelpers.callStaticMethod(ImageDecoder.class, "nCreate", ClassParameter.from(byte[].class, bytes),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, bytes.length),
                ClassParameter.from(boolean.class, preferAnimation), ClassParameter.from(ImageDecoder.Source.class, src));
    }

    /** Native graphics get this shadow; legacy graphics keep Robolectric's own. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowImageDecoder.class, ShadowFdImageDecoder.class);
        }
    }
}
