/*
 * Holds one scanned PDF's file, name and display texts, and orders entries by modification date,
 * treating a missing date on either side as equal.
 */
package app.pdf.model;

import java.io.File;
import java.util.Date;

public class PdfFile implements Comparable {
    public String name;
    public String dateText;
    public Date date;
    public String sizeText;
    public File file;

    @Override
    public int compareTo(Object o) {
        PdfFile pdf = (PdfFile) o;
        if (date != null && pdf.date != null) {
            return date.compareTo(pdf.date);
        }
        return 0;
    }
}
