package stubs;

import com.android.bratevel.AndroidCode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native "decode" library behind AndroidCode, which can't be had here.
 * It holds no secret and decodes nothing: only the three methods FileDownloader calls.
 */
@Implements(AndroidCode.class)
public class ShadowAndroidCode {

    /** No secret: an empty string. */
    @Implementation
    protected String gs() {
        return "";
    }

    /** Hands its value back unchanged. */
    @Implementation
    protected String os(String start) {
        return start;
    }

    /** Leaves the file as it is. */
    @Implementation
    protected long optp(String start, String secret, String value) {
        return 0;
    }
}
