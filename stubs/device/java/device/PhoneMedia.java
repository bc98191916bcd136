// Stand-in for the phone's media store (android.provider.MediaStore, authority "media"): a picture saved to the
// gallery (insert, then written through openFile) lands as a file under the phone's external storage, in the
// row's relative_path (else Pictures); a query of the row gives that file as its _data column.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PhoneMedia extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String dir = values.getAsString("relative_path"), name = values.getAsString("_display_name"), mime = values.getAsString("mime_type");
        File folder = new File(Environment.getExternalStorageDirectory(), dir != null ? dir : Environment.DIRECTORY_PICTURES);
        String ext = mime != null && mime.contains("/") ? "." + mime.substring(mime.indexOf('/') + 1) : "";
        files.add(new File(folder, (name != null ? name : "IMG_" + (files.size() + 1)) + ext));
        return ContentUris.withAppendedId(uri, files.size());
    }

    private File file(Uri uri) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > files.size()) throw new FileNotFoundException(uri.toString());
        return files.get((int) id - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File f = file(uri);
        f.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(new String[]{"_data"});
        try {
            c.addRow(new Object[]{file(uri).getAbsolutePath()});
        } catch (FileNotFoundException e) {
            // no such row: an empty answer
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
