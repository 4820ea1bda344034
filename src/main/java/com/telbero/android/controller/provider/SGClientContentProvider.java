/*
 * Gives this installation a random UUID device id the first time the provider is created, and
 * stores it in the private "sg_client" preferences. Later creations read the stored id back, so it
 * stays the same across restarts.
 */
package com.telbero.android.controller.provider;

import java.util.UUID;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

/**
 * The app's content provider. It makes the device id of this installation once and keeps it.
 */
public class SGClientContentProvider extends ContentProvider {
	
	/* runtime/data */
	private static String deviceId;
	
	/**
	 * @return the device id of this installation
	 */
	public static String getDeviceId() {
		// Null until onCreate has run in this process.
		return SGClientContentProvider.deviceId;
	}
	
	
	@Override
	public boolean onCreate() {
		SharedPreferences preferences = this.getContext().getSharedPreferences("sg_client", Context.MODE_PRIVATE);
		// The null default marks a first run; a stored id is reused, which SGActivityMainTest
		// checks by creating the provider a second time.
		SGClientContentProvider.deviceId = preferences.getString("device_id", null);
		if (SGClientContentProvider.deviceId == null) {
			SGClientContentProvider.deviceId = UUID.randomUUID().toString();
			// apply writes in the background, but the static field already holds the id, so
			// callers in this process need not wait for the write.
			preferences.edit().putString("device_id", SGClientContentProvider.deviceId).apply();
		}
		return true;
	}
	
	
	@Override
	public Cursor query(Uri pUri, String[] pProjection, String pSelection, String[] pSelectionArgs, String pSortOrder) {
		// query, getType, insert, delete and update give null or 0, so the provider shares no data
		// through these calls.
		return null;
	}
	
	@Override
	public String getType(Uri pUri) {
		return null;
	}
	
	@Override
	public Uri insert(Uri pUri, ContentValues pValues) {
		return null;
	}
	
	@Override
	public int delete(Uri pUri, String pSelection, String[] pSelectionArgs) {
		return 0;
	}
	
	@Override
	public int update(Uri pUri, ContentValues pValues, String pSelection, String[] pSelectionArgs) {
		return 0;
	}
}
