/*
 * Holds process-wide statics shared by the editor, its adapters and the next editor instance after
 * a recreation; none of it outlives the process.
 */
package com.syveria.syveria;

import android.app.Application;
import android.graphics.Bitmap;

import com.scary.syveria.R;

public class MyApplication extends Application {

    /**
     * Drawable id of the frame shown over the photo. It starts at the first free frame and keeps
     * the last picked one, so a recreated editor shows it again.
     */
    public static int pre_position = R.drawable.frame1;

    /**
     * Premium list position waiting for a reward.
     */
    public static int position;

    /**
     * Set after a reward so the recreated editor opens on the premium list.
     */
    public static boolean rewarded;

    /**
     * After a library pick, both point at the same decoded photo.
     */
    public static Bitmap bitmap, bitmap2;
}
