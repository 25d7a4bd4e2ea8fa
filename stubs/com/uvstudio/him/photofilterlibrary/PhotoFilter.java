/*
 * Small replacement for the photo filter library, which no registry here serves: sixteen
 * effects, each a new bitmap of the input's size computed from the input's pixels. The input
 * stays unchanged.
 */
package com.uvstudio.him.photofilterlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class PhotoFilter {

    public Bitmap one(Context context, Bitmap bitmap) {
        return filter(bitmap, 1);
    }

    public Bitmap two(Context context, Bitmap bitmap) {
        return filter(bitmap, 2);
    }

    public Bitmap three(Context context, Bitmap bitmap) {
        return filter(bitmap, 3);
    }

    public Bitmap four(Context context, Bitmap bitmap) {
        return filter(bitmap, 4);
    }

    public Bitmap five(Context context, Bitmap bitmap) {
        return filter(bitmap, 5);
    }

    public Bitmap six(Context context, Bitmap bitmap) {
        return filter(bitmap, 6);
    }

    public Bitmap seven(Context context, Bitmap bitmap) {
        return filter(bitmap, 7);
    }

    public Bitmap eight(Context context, Bitmap bitmap) {
        return filter(bitmap, 8);
    }

    public Bitmap nine(Context context, Bitmap bitmap) {
        return filter(bitmap, 9);
    }

    public Bitmap ten(Context context, Bitmap bitmap) {
        return filter(bitmap, 10);
    }

    public Bitmap eleven(Context context, Bitmap bitmap) {
        return filter(bitmap, 11);
    }

    public Bitmap twelve(Context context, Bitmap bitmap) {
        return filter(bitmap, 12);
    }

    public Bitmap thirteen(Context context, Bitmap bitmap) {
        return filter(bitmap, 13);
    }

    public Bitmap fourteen(Context context, Bitmap bitmap) {
        return filter(bitmap, 14);
    }

    public Bitmap fifteen(Context context, Bitmap bitmap) {
        return filter(bitmap, 15);
    }

    public Bitmap sixteen(Context context, Bitmap bitmap) {
        return filter(bitmap, 16);
    }

    private static Bitmap filter(Bitmap source, int effect) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int r = Color.red(pixels[i]);
            int g = Color.green(pixels[i]);
            int b = Color.blue(pixels[i]);
            int grey = (r * 30 + g * 59 + b * 11) / 100;
            int t;
            switch (effect) {
                case 1: // grey
                    r = g = b = grey;
                    break;
                case 2: // sepia
                    r = grey + 40;
                    g = grey + 20;
                    b = grey - 20;
                    break;
                case 3: // negative
                    r = 255 - r;
                    g = 255 - g;
                    b = 255 - b;
                    break;
                case 4: // warm
                    r += 40;
                    b -= 40;
                    break;
                case 5: // cool
                    r -= 40;
                    b += 40;
                    break;
                case 6: // brighter
                    r += 50;
                    g += 50;
                    b += 50;
                    break;
                case 7: // darker
                    r = r * 6 / 10;
                    g = g * 6 / 10;
                    b = b * 6 / 10;
                    break;
                case 8: // more contrast
                    r = (r - 128) * 3 / 2 + 128;
                    g = (g - 128) * 3 / 2 + 128;
                    b = (b - 128) * 3 / 2 + 128;
                    break;
                case 9: // more saturation
                    r = grey + (r - grey) * 2;
                    g = grey + (g - grey) * 2;
                    b = grey + (b - grey) * 2;
                    break;
                case 10: // less saturation
                    r = grey + (r - grey) * 4 / 10;
                    g = grey + (g - grey) * 4 / 10;
                    b = grey + (b - grey) * 4 / 10;
                    break;
                case 11: // posterize
                    r = (r & 0xC0) + 32;
                    g = (g & 0xC0) + 32;
                    b = (b & 0xC0) + 32;
                    break;
                case 12: // green tint
                    g += 60;
                    break;
                case 13: // pink tint
                    r += 60;
                    b += 30;
                    break;
                case 14: // black and white
                    r = g = b = grey > 127 ? 255 : 0;
                    break;
                case 15: // colour channels swapped
                    t = r;
                    r = b;
                    b = g;
                    g = t;
                    break;
                default: // faded
                    r = r * 7 / 10 + 60;
                    g = g * 7 / 10 + 50;
                    b = b * 6 / 10 + 40;
                    break;
            }
            pixels[i] = Color.argb(Color.alpha(pixels[i]), clamp(r), clamp(g), clamp(b));
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
