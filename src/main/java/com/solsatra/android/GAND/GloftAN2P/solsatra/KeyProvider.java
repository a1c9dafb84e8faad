/*
 * Stores every inserted pair as a string in one private preferences file and serves single-key
 * lookups from it; update and delete change nothing and report 0 rows.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;

/**
 * Keeps the key/value pairs that this app and the other games share. An insert stores each pair
 * of its values; a query for content://AUTHORITY/key/NAME answers one row with NAME's value.
 */
public class KeyProvider extends ContentProvider {
	private SharedPreferences store;

	@Override
	public boolean onCreate() {
		store = getContext().getSharedPreferences("KeyProvider", Context.MODE_PRIVATE);
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SharedPreferences.Editor editor = store.edit();
		// The insert URI is not read: each pair goes under its own key, and String.valueOf stores
		// a null value as the text null.
		for (Map.Entry<String, Object> entry : values.valueSet()) {
			editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
		}
		editor.apply();
		return uri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A missing key gives a cursor with the value column and no rows, so callers must check
		// the row count.
		String key = uri.getLastPathSegment();
		MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
		if (store.contains(key))
			cursor.addRow(new Object[] {store.getString(key, null)});
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
