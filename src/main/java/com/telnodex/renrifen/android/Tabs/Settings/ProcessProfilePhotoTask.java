package com.telnodex.renrifen.android.Tabs.Settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

/**
 * Decodes the picked photo file off the UI thread. Callers override onPostExecute to show the
 * Bitmap; a file that does not decode gives null.
 */
public class ProcessProfilePhotoTask extends AsyncTask<File, Void, Bitmap> {

	@Override
	protected Bitmap doInBackground(File... files) {
		return BitmapFactory.decodeFile(files[0].getAbsolutePath());
	}
}
