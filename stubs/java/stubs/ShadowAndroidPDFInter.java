package stubs;

import com.android.pdf.AndroidPDFInter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native PDF renderer (libebpdf), which can't be had here. A plain renderer:
 * it counts a document's pages and reads its page size from the file, and renders every page as
 * a plain light page of the size asked for.
 */
@Implements(AndroidPDFInter.class)
public class ShadowAndroidPDFInter {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*\\S+\\s+\\S+\\s+(\\d+)\\s+(\\d+)");

    private long document;
    private String text = "";

    /** A handle for a readable file, 0 for none. */
    @Implementation
    protected long OpenDocument(String filePath) {
        try {
            text = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            return 0;
        }
        document = filePath.hashCode() & 0xffffffL | 0x1000000L;
        return document;
    }

    @Implementation
    protected int GetPageCount(long docHandle) {
        Matcher m = PAGE.matcher(text);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    /** Page handles are the document handle with the page index beside it. */
    @Implementation
    protected long LoadPage(long handle, int pageIndex) {
        return handle << 16 | pageIndex;
    }

    @Implementation
    protected int GetPageWidth(long pageHandle) {
        return mediaBox(1);
    }

    @Implementation
    protected int GetPageHeight(long pageHandle) {
        return mediaBox(2);
    }

    private int mediaBox(int group) {
        Matcher m = MEDIA_BOX.matcher(text);
        return m.find() ? Integer.parseInt(m.group(group)) : 0;
    }

    /** width x height pixels of a plain light page. */
    @Implementation
    protected int[] RenderPage(long pageHandle, int startx, int starty, int drawSizeHor, int drawSizeVer,
            int canvasWidth, int canvasHeight) {
        int[] pixels = new int[canvasWidth * canvasHeight];
        Arrays.fill(pixels, 0xFFFAF8F0);
        return pixels;
    }

    @Implementation
    protected long GetCurrentDocument() {
        return document;
    }

    @Implementation
    protected void ResetMemory() {
    }

    @Implementation
    protected void CloseDocument(long docHandle) {
        document = 0;
        text = "";
    }
}
