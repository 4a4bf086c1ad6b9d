// Stand-in for the Android TV system's TV provider (authority android.media.tv, part of the device, not
// of the app): keeps the channels and preview programs that apps write for the launcher's home screen
// in memory, with the ids, queries and deletes of android.media.tv.TvContract's URIs, and takes a
// channel's logo. The launcher that would show them is not part of it. The start registers it on a
// television device.
package com.android.providers.tv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TvProvider extends ContentProvider {

	private final Map<String, Map<Long, ContentValues>> tables = new LinkedHashMap<>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	/** "channel" or "preview_program" (or "program"), the table a URI names. */
	private Map<Long, ContentValues> table(Uri uri) {
		String name = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		Map<Long, ContentValues> table = tables.get(name);
		if (table == null) {
			table = new LinkedHashMap<>();
			tables.put(name, table);
		}
		return table;
	}

	/** The rows a URI names: one by its id, a channel's programs (?channel=), or all. */
	private synchronized List<Long> rows(Uri uri) {
		List<Long> ids = new ArrayList<>();
		String channel = uri.getQueryParameter("channel");
		for (Map.Entry<Long, ContentValues> row : table(uri).entrySet()) {
			boolean one = uri.getPathSegments().size() > 1;
			if (one ? row.getKey() == ContentUris.parseId(uri)
					: channel == null || channel.equals(row.getValue().getAsString(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID))) {
				ids.add(row.getKey());
			}
		}
		return ids;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		long id = nextId++;
		ContentValues row = new ContentValues(values);
		row.put("_id", id);
		table(uri).put(id, row);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<Long> ids = rows(uri);
		String[] columns = projection;
		if (columns == null) {
			columns = ids.isEmpty() ? new String[] { "_id" } : table(uri).get(ids.get(0)).keySet().toArray(new String[0]);
		}
		MatrixCursor cursor = new MatrixCursor(columns);
		for (long id : ids) {
			ContentValues row = table(uri).get(id);
			Object[] out = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				out[i] = row.get(columns[i]);
			}
			cursor.addRow(out);
		}
		return cursor;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<Long> ids = rows(uri);
		for (long id : ids) {
			table(uri).get(id).putAll(values);
		}
		return ids.size();
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		List<Long> ids = rows(uri);
		for (long id : ids) {
			table(uri).remove(id);
		}
		return ids.size();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** A channel's logo (channel/<id>/logo), kept in a file of the provider's own. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		try {
			File logo = File.createTempFile("channel-logo-", ".png");
			logo.deleteOnExit();
			return ParcelFileDescriptor.open(logo, ParcelFileDescriptor.parseMode(mode));
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
	}
}
