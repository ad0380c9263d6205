package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider, which the host (Robolectric) doesn't have: a run
 * registers it under ContactsContract.AUTHORITY and gives it contacts with add(). It answers the
 * queries the app makes: the phone numbers (all, or of one contact_id), sorted by display name,
 * and a single contact by its content URI.
 */
public class ContactsProvider extends ContentProvider {

    private static final List<String[]> CONTACTS = new ArrayList<>();

    /** Adds a contact with one phone number; its id is its position, counted from 1. */
    public static void add(String name, String number) {
        CONTACTS.add(new String[]{String.valueOf(CONTACTS.size() + 1), name, number});
    }

    public static void clear() {
        CONTACTS.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String[]> rows = new ArrayList<>(CONTACTS);
        if (uri.getPath().startsWith(Phone.CONTENT_URI.getPath())) {
            // Only a literal "contact_id = n" selection filters rows. The Android contacts
            // provider binds selectionArgs and returns only the projected columns; this stub
            // ignores both.
            if (selection != null && selection.startsWith(Phone.CONTACT_ID)) {
                String id = selection.substring(selection.indexOf('=') + 1).trim();
                rows.removeIf(row -> !row[0].equals(id));
            }
            if (sortOrder != null && sortOrder.startsWith(Phone.DISPLAY_NAME)) {
                rows.sort(Comparator.comparing(row -> row[1].toLowerCase()));
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
                    Phone.TYPE, Phone.PHOTO_THUMBNAIL_URI});
            for (String[] row : rows) {
                cursor.addRow(new Object[]{row[0], row[1], row[2], Phone.TYPE_MOBILE, null});
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
        String id = uri.getLastPathSegment();
        for (String[] row : rows) {
            if (row[0].equals(id)) {
                cursor.addRow(new Object[]{row[0], row[1], 1});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
