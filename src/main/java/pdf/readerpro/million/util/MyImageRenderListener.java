/*
 * Serves as an iText parser listener. Every image the page parser reports is decoded and written
 * to its own numbered file, the text callbacks do nothing, and getCount tells afterwards how many
 * files were made.
 */
package pdf.readerpro.million.util;

import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfImageObject;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes every image that the parser hands over to String.format(path, n, file type), where n
 * counts the images saved so far from 1. Text is ignored.
 */
public class MyImageRenderListener implements RenderListener {
    private String path;
    private int count = 0;

    public MyImageRenderListener(String path) {
        this.path = path;
    }

    @Override
    public void beginTextBlock() {
    }

    @Override
    public void renderText(TextRenderInfo renderInfo) {
    }

    @Override
    public void endTextBlock() {
    }

    @Override
    public void renderImage(ImageRenderInfo renderInfo) {
        try {
            PdfImageObject image = renderInfo.getImage();
            // An image whose data iText can't decode is skipped.
            if (image == null)
                return;
            // With a path such as "img%d.%s", the first saved image becomes img1 followed by the
            // file type iText reports, for example img1.png.
            FileOutputStream os = new FileOutputStream(String.format(path, count + 1, image.getFileType()));
            os.write(image.getImageAsBytes());
            os.close();
            // The count rises only after a successful write. A skipped or failed image therefore
            // leaves no gap in the numbering, and getCount matches the files written.
            count++;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * How many images were written.
     */
    public int getCount() {
        return count;
    }
}
