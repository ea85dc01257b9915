/*
 * Performs PDF jobs with iText: writing a title and body to a new PDF, stamping an image on every
 * page, placing an image under a title, extracting text, merging files, adding password protection
 * and removing one page. Each method opens its own reader, writer or document and closes it on the
 * normal path. The protect and remove-page methods write a "pro_" copy beside the source, delete
 * the source and rename the copy into its place, reporting the result by toast. Pages in iText
 * readers are numbered from 1.
 */
package pdf.readerpro.million.util;

import android.content.Context;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSmartCopy;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class ITextHelper {
    /**
     * style picks the body font: 0 normal, 1 bold, 2 italic, 3 bold italic; color is a packed ARGB
     * int given to BaseColor. Returns true whenever it returns at all; failures leave as
     * exceptions.
     */
    public Boolean write(String path, String title, String body, int size, int style,int color) throws Exception {
        Document document = new Document();
        // The writer must be attached before open so that content added to the document is written
        // to the file.
        PdfWriter.getInstance(document, new FileOutputStream(path));
        document.open();

        Font font1 = new Font(Font.FontFamily.TIMES_ROMAN, 35, Font.BOLD, BaseColor.BLACK);
        Paragraph preface_header = new Paragraph(title, font1);
        preface_header.setAlignment(Element.ALIGN_CENTER);

        Font font2 = null;
        switch (style) {
            case 0:
                font2 = new Font(Font.FontFamily.HELVETICA, size, Font.NORMAL, new BaseColor(color));
                break;
            case 1:
                font2 = new Font(Font.FontFamily.HELVETICA, size, Font.BOLD, new BaseColor(color));
                break;
            case 2:
                font2 = new Font(Font.FontFamily.HELVETICA, size, Font.ITALIC, new BaseColor(color));
                break;
            case 3:
                font2 = new Font(Font.FontFamily.HELVETICA, size, Font.BOLDITALIC, new BaseColor(color));
                break;
        }

        Paragraph preface_body = new Paragraph(body, font2);
        preface_body.setAlignment(Element.ALIGN_LEFT);

        // The title is added before the body so it appears above it.
        document.add(new Paragraph(preface_header));
        document.add(new Paragraph(preface_body));

        document.close();
        return true;
    }


    /**
     * False when the image or the PDF cannot be read, or the result cannot be written.
     */
    public Boolean addImageToPdf(String imgSrc, String pdfSrc, String resultPdf) {
        try {
            //initialization
            PdfReader reader = new PdfReader(pdfSrc);
            PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(resultPdf));

            //loop till the end of page
            int number_of_pages = reader.getNumberOfPages();
            // Stamper pages run from 1 to the page count inclusive.
            for (int i = 1; i <= number_of_pages; i++) {
                // Over-content is drawn above the existing page content, so the image covers
                // whatever lies beneath it.
                PdfContentByte content = stamper.getOverContent(i);
                // The image file is loaded again for each page.
                Image imgContent = Image.getInstance(imgSrc);
                //resize the image
                imgContent.scaleAbsoluteHeight(200f);
                imgContent.scaleAbsoluteWidth(200f);
                imgContent.setAbsolutePosition(20f, 20f);
                //add image to pdf
                content.addImage(imgContent);

            }
            //close the stamper
            stamper.close();
            // The stamper is closed first because it reads from the reader while writing the
            // result.
            reader.close();

        } catch (IOException e) {
            //io exception
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            //document exception
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public void imageToPdf(String image_file, String result_file, String title,String body) throws Exception {
        //initialization
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, new FileOutputStream(result_file));

        //open document
        document.open();

        //add title
        Font font1 = new Font(Font.FontFamily.TIMES_ROMAN, 40, Font.BOLD, BaseColor.BLACK);
        Paragraph preface_header = new Paragraph(title, font1);
        preface_header.setAlignment(Element.ALIGN_CENTER);
        document.add(new Paragraph(preface_header));

        //get image
        Image imgContent = Image.getInstance(image_file);

        // Scaling happens only when the image is wider or taller than an A4 page (595 by 842
        // points); it is then fitted into the page minus margins, keeping its aspect ratio. With
        // iText's default 36-point margins the box is 523 by 770, so a 1000 by 500 image becomes
        // 523 by 261.5.
        if (PageSize.A4.getWidth() - imgContent.getWidth() < 0) {
            imgContent.scaleToFit(PageSize.A4.getWidth() - document.leftMargin() - document.rightMargin(), PageSize.A4.getHeight() - document.topMargin() - document.bottomMargin());
        } else if (PageSize.A4.getHeight() - imgContent.getHeight() < 0) {
            imgContent.scaleToFit(PageSize.A4.getWidth() - document.leftMargin() - document.rightMargin(), PageSize.A4.getHeight() - document.topMargin() - document.bottomMargin());
        }

        //center it
        imgContent.setAlignment(Image.MIDDLE);

        //add image
        document.add(imgContent);

        //Add body
        Font font2 =new Font(Font.FontFamily.HELVETICA, 30, Font.BOLD, BaseColor.BLACK);
        Paragraph preface_body = new Paragraph(body, font2);
        preface_body.setAlignment(Element.ALIGN_LEFT);
        document.add(new Paragraph(preface_body));

        //close the document
        document.close();

    }

    /**
     * Writes each page's text followed by a line break, in page order, into text_file, replacing
     * its earlier contents.
     */
    public void extractText(String pdf_file, String text_file) throws IOException {
        PdfReader pdf_reader = new PdfReader(pdf_file);
        PdfReaderContentParser pdf_content_parser = new PdfReaderContentParser(pdf_reader);
        TextExtractionStrategy text_extract_strategy;
        PrintWriter extracted_text = new PrintWriter(new FileOutputStream(text_file));
        for (int i = 1; i <= pdf_reader.getNumberOfPages(); i++) {
            text_extract_strategy = pdf_content_parser.processContent(i, new SimpleTextExtractionStrategy());
            extracted_text.println(text_extract_strategy.getResultantText());
        }
        extracted_text.flush();
        extracted_text.close();
        pdf_reader.close();
    }

    /**
     * Files are appended in list order, and each reader is closed right after its pages are
     * copied. PdfSmartCopy reuses identical resources found across the inputs, which can make the
     * merged file smaller than plain PdfCopy would.
     */
    public static void concatenatePdfs(List<File> files, File result) throws DocumentException, IOException {
        Document document = new Document();
        FileOutputStream outStream = new FileOutputStream(result);
        PdfCopy copy = new PdfSmartCopy(document, outStream);

        document.open();
        for (File f : files) {
            PdfReader reader = new PdfReader(f.getAbsolutePath());
            copy.addDocument(reader);
            reader.close();
        }
        document.close();
    }
    //Protect PDF
    public static void makePdfProtected(Context context, String password,String file_path) {
        try {
            // The copy sits in the same folder as the source, so the later rename only changes the
            // name.
            String protected_path = new File(file_path).getParent() + "/pro_" + new File(file_path).getName();
            String name_replace = new File(file_path).getName();
            PdfReader reader = new PdfReader(file_path);
            PdfStamper stamper = new PdfStamper(reader,
                    new FileOutputStream(protected_path));
            // The same password is used as both user and owner password, with 128-bit standard
            // encryption.
            stamper.setEncryption(password.getBytes(), password.getBytes(), -2069, PdfWriter.STANDARD_ENCRYPTION_128);
            stamper.close();
            reader.close();
            File target = new File(file_path);
            // The rename runs only after the source is deleted; if deletion fails, the protected
            // copy stays beside it under the pro_ name.
            Boolean isDeleted = target.delete();
            if (isDeleted) {
                File from = new File(protected_path);
                File to = new File(new File(protected_path).getParent(), name_replace);
                from.renameTo(to);
            }
            Toast.makeText(context, "PDF Protected with Password", Toast.LENGTH_LONG).show();
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error in Protecting PDF", Toast.LENGTH_LONG).show();
        }
    }

    //Remove Page from PDF
    public static void removePage(Context context,String file_path,int page_no) {

        try {
            // page_no is 1-based. For a 5-page file, removing page 1 selects "2-5", removing page
            // 5 selects "1-4", and removing page 3 selects "1-2,4-5".
            String newPath = new File(file_path).getParent() + "/pro_" + new File(file_path).getName();
            String name_replace = new File(file_path).getName();
            PdfReader reader = new PdfReader(file_path);
            int totalpages = reader.getNumberOfPages();
            if (page_no == 1) {
                reader.selectPages("2-" + totalpages);
            } else if (page_no == totalpages) {
                reader.selectPages("1-" + (totalpages-1));
            } else {
                reader.selectPages("1-" + (page_no - 1) + "," + (page_no + 1) + "-" + totalpages);
            }
            // A page past the last, or the only page, leaves every page selected.
            if (reader.getNumberOfPages() == totalpages) {
                reader.close();
                Toast.makeText(context,"Error in Removing Page", Toast.LENGTH_LONG).show();
                return;
            }

            // The stamper writes only the selected pages to the pro_ copy.
            PdfStamper stamper = new PdfStamper(reader,
                    new FileOutputStream(newPath));
            stamper.close();
            reader.close();

            File target = new File(file_path);
            Boolean isDeleted = target.delete();
            if (isDeleted) {
                File from = new File(newPath);
                File to = new File(new File(newPath).getParent(), name_replace);
                from.renameTo(to);
            }
            Toast.makeText(context,"Page Removed Successfully.Open PDF Again ", Toast.LENGTH_LONG).show();
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            Toast.makeText(context,"Error in Removing Page", Toast.LENGTH_LONG).show();
        }
    }

}
