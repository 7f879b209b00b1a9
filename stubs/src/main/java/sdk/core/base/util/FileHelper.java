// Stand-in for the QN SDK file helper: reads and writes the licence file on disk.
package sdk.core.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileHelper {
    public static boolean exists(Context context, String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * An unreadable file reads as empty text.
     */
    public static String readText(Context context, String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String getFirstDataFilePath(Context context) {
        return new File(context.getFilesDir(), "qn_first_data").getPath();
    }

    public static boolean writeFirstDataFile(Context context, String data) {
        try (FileOutputStream out = new FileOutputStream(getFirstDataFilePath(context))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException | NullPointerException e) {
            return false;
        }
    }
}
