/*
 * Holds one profile's name, gender, birth date, photo bitmap and image path.
 */
package com.telnodex.renrifen.android.Tabs.Profiles;

import android.graphics.Bitmap;

public class UserInfo {
	String userName;
	String gender;
	String dob;
	Bitmap userImageBitmap;
	String imagePath;

}
