/*
 * PDF writer stand-in (host side, tests only): Robolectric has no native PDF backend for
 * android.graphics.pdf.PdfDocument. This shadow gives each page a canvas on a white bitmap of the
 * page's size, and writeTo writes a plain PDF with each finished page as one JPEG image.
 * A test names it with @Config(shadows = PdfDocumentStandIn.class).
 */
package standin.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfDocument.class)
public class PdfDocumentStandIn {
    private final List<PdfDocument.PageInfo> mInfos = new ArrayList<>();
    private final List<Bitmap> mPages = new ArrayList<>();
    private Bitmap mCurrent;

    @Implementation
    protected void __constructor__() {
    }

    /**
     * Android's PdfDocument throws IllegalStateException here when the document is closed or the
     * previous page is unfinished. This stub never checks and just replaces the current bitmap.
     */
    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        mCurrent = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        mCurrent.eraseColor(Color.WHITE);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(mCurrent)),
                ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    /**
     * Android rejects a null page or one that is not the current page. This stub records whatever
     * page it is given, together with the current bitmap.
     */
    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        mInfos.add(page.getInfo());
        mPages.add(mCurrent);
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return mInfos;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        int count = mPages.size();
        // objects: 1 catalog, 2 page tree, then page, content and image for each page
        long[] offsets = new long[3 + 3 * count];
        text(pdf, "%PDF-1.4\n");
        offsets[1] = pdf.size();
        text(pdf, "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        offsets[2] = pdf.size();
        text(pdf, "2 0 obj << /Type /Pages /Kids [" + kids + "] /Count " + count + " >> endobj\n");
        for (int i = 0; i < count; i++) {
            int page = 3 + 3 * i;
            int width = mInfos.get(i).getPageWidth();
            int height = mInfos.get(i).getPageHeight();
            offsets[page] = pdf.size();
            text(pdf, page + " 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
                    + "] /Resources << /XObject << /Im0 " + (page + 2) + " 0 R >> >> /Contents " + (page + 1)
                    + " 0 R >> endobj\n");
            String content = "q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q";
            offsets[page + 1] = pdf.size();
            text(pdf, (page + 1) + " 0 obj << /Length " + content.length() + " >> stream\n" + content
                    + "\nendstream endobj\n");
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            mPages.get(i).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            offsets[page + 2] = pdf.size();
            text(pdf, (page + 2) + " 0 obj << /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size()
                    + " >> stream\n");
            jpeg.writeTo(pdf);
            text(pdf, "\nendstream endobj\n");
        }
        long xref = pdf.size();
        text(pdf, "xref\n0 " + offsets.length + "\n0000000000 65535 f \n");
        for (int i = 1; i < offsets.length; i++) {
            text(pdf, String.format("%010d 00000 n \n", offsets[i]));
        }
        text(pdf, "trailer << /Size " + offsets.length + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.writeTo(out);
    }

    /**
     * Only the bitmaps are dropped, so a later writeTo writes a document with no pages, where
     * Android's closed document throws IllegalStateException.
     */
    @Implementation
    protected void close() {
        mPages.clear();
    }

    private static void text(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
