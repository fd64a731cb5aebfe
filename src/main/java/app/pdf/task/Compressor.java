/*
 * Holds one compression job's shared state (progress dialog, sizes, percentage text, protected
 * flag) that CompressTask fills in and reads back. Constructing it starts the task at once.
 */
package app.pdf.task;

import android.app.ProgressDialog;
import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class Compressor {
    public String outputPath, outputSizeText, percentText;
    public Long outputSize, originalSize;
    public int xrefSize;
    public ProgressDialog progressDialog;
    public boolean isProtected = false;
    public Compressor(Context context, String inputPath, String outputPath, int quality, Long size) {

        this.progressDialog = new ProgressDialog(context);
        // Input size in bytes; CompressTask divides by it for the saved percentage, so it must be
        // non-null and above zero.
        this.originalSize = size;
        // Passes the same context twice and the input path as both input and original path.
        CompressTask compressTask = new CompressTask(this, outputPath, inputPath, context, quality, context, inputPath);
        compressTask.execute();
    }
    /**
     * Rebuilds the same path from parent and name and deletes the file if it exists; any failure
     * is ignored.
     */
    public void deleteFile(File file){
        try {
            File mfile = new File(file.getParentFile(), file.getName());
            if (mfile.exists())
                mfile.delete();
        }catch (Exception e){

        }
    }
    /**
     * Copies source to a same-named file in target's folder with FileUtils.copyFile, then deletes target
     * even if that call throws IOException.
     */
    public void moveFile(File source, File target){
        try{
            FileUtils.copyFile(source, new File(target.getParentFile() + "/" + source.getName()));
            deleteFile(target);
        }catch (IOException e){
            deleteFile(target);
            e.printStackTrace();
        }
    }

}
