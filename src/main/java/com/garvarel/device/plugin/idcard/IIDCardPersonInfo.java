/*
 * Read side of one ID-card person: text fields, the sex code and its text, and the photo with its
 * validity flag.
 */
package com.garvarel.device.plugin.idcard;

import android.graphics.Bitmap;

public interface IIDCardPersonInfo {
    String getName();

    int getSex();

    String getSexText();

    String getNation();

    String getBirthday();

    String getAddress();

    String getID();

    boolean isPhotoValid();

    Bitmap getPhoto();
}
