/*
 * Stand-in for the Android host's MediaStore provider (authority "media") and Contacts provider
 * (authority "com.android.contacts"), which Robolectric lacks. Each collection URI is one SQLite
 * table, named after its path, that grows a column for each one it is asked for; "<collection>/<id>"
 * addresses one row. Media URIs share one table per collection whatever their volume (internal,
 * external, external_primary), since no host path lies under /storage, where MediaStore looks for
 * external volumes. It holds only the rows that the start or a test inserts. Register it with
 * Robolectric.buildContentProvider(HostProvider.class).create(authority).
 */
package com.miverio.mynameringtonemaker.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HostProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    /** The row id of "<collection>/<id>", or null for a collection URI. */
    private static String id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    /** Creates the table of the URI's collection, with the given columns, and returns its name. */
    private String table(Uri uri, Iterable<String> columns) {
        List<String> path = new ArrayList<>(uri.getPathSegments());
        if (id(uri) != null) path.remove(path.size() - 1);
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) path.remove(0);
        String table = "t_" + String.join("_", path).replaceAll("\\W", "_");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        List<String> have = new ArrayList<>();
        try (Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (info.moveToNext()) have.add(info.getString(1).toLowerCase());
        }
        for (String column : columns) {
            if (!have.contains(column.toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
                have.add(column.toLowerCase());
            }
        }
        return table;
    }

    /** The selection, narrowed to the URI's row when it names one. */
    private static String where(Uri uri, String selection) {
        String id = id(uri);
        if (id == null) return selection;
        String byId = BaseColumns._ID + "=" + id;
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> columns = new ArrayList<>();
        if (projection != null) Collections.addAll(columns, projection);
        if (sortOrder != null) {
            for (String part : sortOrder.split(",")) columns.add(part.trim().split("\\s+")[0]);
        }
        Cursor cursor = db.query(table(uri, columns), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri, values.keySet()), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri, values.keySet()), values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri, Collections.emptyList()), where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** No job asks for a row's MIME type. */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
