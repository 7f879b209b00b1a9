/*
 * Keeps every picked file in the static FILES list and uses its index there as the first segment
 * of its content address, so the provider's methods all find the file again through file(Uri). The
 * uri method must run before anything resolves an address: each call sets the provider up under
 * the authority, appends the file (a file picked twice gets two indexes) and registers a stream
 * supplier for the address on the application's content resolver. query, openFile and getType then
 * answer from the file found at that index and from the name in the last segment.
 */
package com.mitano.lancareweb.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the phone's gallery and file pickers: a file of this machine picked with the launcher's
 * `pick FILE` (or by a test) is served as content://launcher.files/N/NAME, with the columns apps query
 * (_data, _display_name, _size, mime_type) and its bytes.
 */
public class PickedFiles extends ContentProvider {
    /**
     * Apps resolve the picked addresses through this authority, so it must match the one given to
     * setupContentProvider.
     */
    private static final String AUTHORITY = "launcher.files";
    private static final List<File> FILES = new ArrayList<>();

    /** The content address of this file, as a picker hands it back. */
    public static Uri uri(File file) {
        Robolectric.setupContentProvider(PickedFiles.class, AUTHORITY);
        FILES.add(file.getAbsoluteFile());
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + (FILES.size() - 1) + "/" + Uri.encode(file.getName()));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file); // read without a file descriptor (Robolectric's needs java.io opened)
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    /**
     * An index that is not a number, lies outside the list, or a path with no segment at all
     * becomes FileNotFoundException.
     */
    private static File file(Uri uri) throws FileNotFoundException {
        try {
            return FILES.get(Integer.parseInt(uri.getPathSegments().get(0)));
        } catch (RuntimeException e) {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        File f;
        try {
            f = file(uri);
        } catch (FileNotFoundException e) {
            // An address this provider never handed out yields no cursor instead of an exception.
            return null;
        }
        // With no projection, all five columns are returned in this order.
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            switch (columns[i]) {
                // The _ID is the file's index, kept as the string from the address.
                case MediaStore.MediaColumns._ID: row[i] = uri.getPathSegments().get(0); break;
                case MediaStore.MediaColumns.DATA: row[i] = f.getPath(); break;
                case OpenableColumns.DISPLAY_NAME: row[i] = f.getName(); break;
                // File.length gives 0 for a file that no longer exists.
                case OpenableColumns.SIZE: row[i] = f.length(); break;
                case MediaStore.MediaColumns.MIME_TYPE: row[i] = getType(uri); break;
                // A column this provider does not know is still present in the row, holding null.
                default: row[i] = null;
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is not used; the descriptor is always read-only.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // The type is guessed from the file name alone, so "photo.png" gives image/png, and a name
        // with no known extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored: insert answers null, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
