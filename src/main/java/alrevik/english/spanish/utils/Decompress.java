package alrevik.english.spanish.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a zip file into a folder, synchronously, on the calling thread; the listener is called on
 * that thread too.
 */
public class Decompress {

    private File zipFile;
    private String location;
    private UnzipListener listener;

    public Decompress(Context context, File zipFile, String location, UnzipListener listener) {
        this.zipFile = zipFile;
        this.location = location;
        this.listener = listener;
    }

    /**
     * Extracts every entry under the target folder. progress gets the share of the zip read so far
     * (0-100, and 100 once the last entry is out) and the 1-based number of the entry being written; done gets the target folder. A
     * read or write error stops the extraction without calling done.
     */
    public void unzip() throws FileNotFoundException {
        FileInputStream fin = new FileInputStream(zipFile);
        long zipLength = zipFile.length();
        listener.startuzip();
        ZipInputStream zin = new ZipInputStream(fin);
        try {
            ZipEntry entry;
            int fileIndex = 0;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(location, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                fileIndex++;
                int lastPercent = -1;
                FileOutputStream fout = new FileOutputStream(target);
                try {
                    int count;
                    while ((count = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                        int percent = zipLength > 0 ? (int) (fin.getChannel().position() * 100 / zipLength) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.progress(percent, fileIndex);
                        }
                    }
                } finally {
                    fout.close();
                }
                zin.closeEntry();
            }
            // The zip's directory at its end is never read as an entry: the last entry out is 100.
            listener.progress(100, fileIndex);
            listener.done(location);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                zin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface UnzipListener {
        void startuzip();

        void progress(int percent, int fileIndex);

        void done(String folderpath);
    }
}
