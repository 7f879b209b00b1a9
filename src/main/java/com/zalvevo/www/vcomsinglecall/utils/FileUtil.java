/*
 * Appends text entries to log files in a GarreZaLogs folder on external storage. The timestamp in
 * the file name comes from one Date made when the class loads, so every write with the same
 * fileName during one process goes to the same file.
 */
package com.zalvevo.www.vcomsinglecall.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd_HH-mm-ss", Locale.US);

    /**
     * Fixed at class load and never updated.
     */
    private static Date date = new Date();

    /**
     * Appends content to "<timestamp><fileName>.log" under GarreZaLogs. A null or empty name
     * writes nothing.
     */
    public static void writeToFile(String fileName, String content) {
        if (fileName != null && !(TextUtils.isEmpty(fileName))) {

            // If the folder cannot be created, opening the file below throws
            // FileNotFoundException, which is printed, and the content is dropped.
            File dir = new File(getFilePath() + "/GarreZaLogs");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String strName;
            // SimpleDateFormat keeps mutable state, so calls to format are serialised on the
            // shared instance.
            synchronized (dateFormat) {
                strName = dateFormat.format(date) + fileName + ".log";
            }
            File log = new File(dir.getPath() + "/" + strName);
            BufferedWriter bos = null;
            try {
                // true opens the file in append mode. Each entry is written after a newline, so
                // the file starts with an empty line.
                bos = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(log.getPath(), true)));
                StringBuilder sBuilder = new StringBuilder().append("\n")
                        .append(content);
                bos.write(sBuilder.toString());

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // close also flushes the buffered text; a writer left unclosed may never write the
                // entry to the file.
                if (null != bos) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static String getFilePath() {
        File sdDir = Environment.getExternalStorageDirectory();
        return sdDir.getAbsolutePath();

    }
}
