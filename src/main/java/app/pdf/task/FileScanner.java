/*
 * Walks a directory tree and collects PDF entries into one list kept on the scanner. Each entry
 * gets its file, its name, a formatted modification time and a short size text. Recursive calls
 * add to the same list and their return values are ignored, so the list returned by the top call
 * holds matches from every level. One instance keeps adding across calls.
 */
package app.pdf.task;

import android.content.Context;
import android.text.format.Formatter;

import app.pdf.model.PdfFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FileScanner {
    public Context context;
    public ArrayList<PdfFile>  files;
    public Long lastSize;
    public String lastSizeText;
    /**
     * Last entry built; lastSize and lastSizeText likewise hold the last matched file's values.
     */
    public PdfFile current = null;

    /**
     * When originals is true, keeps ".pdf" names without "compress_"; when false, keeps only names
     * containing it. The suffix check is case-sensitive, so ".PDF" is skipped.
     */
    public ArrayList<PdfFile> scanPdfFiles(File file, Boolean originals) {

        // listFiles gives null for a missing or unreadable directory, so that folder adds nothing.
        File list[] = file.listFiles();

        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {

                if (list[i].isDirectory()) {
                    scanPdfFiles(list[i], originals);
                } else {

                    Boolean valid = false;
                    if(originals){
                        valid = (list[i].getName().endsWith(".pdf")) && (!list[i].getName().contains("compress_"));
                    }else{
                        valid = (list[i].getName().endsWith(".pdf")) && (list[i].getName().contains("compress_"));
                    }
                    if (valid) {
                        current = new PdfFile();
                        current.file = list[i];
                        current.name = list[i].getName();
                        Date lastMod = new Date(list[i].lastModified());
                        // Twelve-hour clock with an AM/PM marker, in the default locale.
                        String date_time = new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(lastMod);
                        current.dateText = date_time;
                        current.date = lastMod;
                        this.lastSize = list[i].length();
                        this.lastSizeText = Formatter.formatShortFileSize(this.context, this.lastSize);
                        current.sizeText = this.lastSizeText;
                        // Matching is by name only, so a same-named file found later in another
                        // folder is not added and the first one found stays.
                        boolean contains = false;
                        String name = list[i].getName();
                        for(PdfFile item : files){
                            if(item.name.equals(name)){
                                contains = true;
                                break;
                            }
                        }
                        if(!contains){
                            files.add(current);
                        }
                    }

                }
            }
        }
        return this.files;
    }

    public FileScanner(Context context) {
        this.context = context;
        // The list must exist before scanning, since every match is added to it.
        this.files = new ArrayList<>();
    }
}
