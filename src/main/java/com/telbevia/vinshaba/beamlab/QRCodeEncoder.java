/*
 * Turns a string into a black-and-white bitmap: zxing's MultiFormatWriter encodes the text as a
 * bit matrix in the named format, and each set bit becomes a black pixel and each clear bit a
 * white one. Construction fixes the text, format and size, and encodeAsBitmap can then be called
 * any number of times.
 */
package com.telbevia.vinshaba.beamlab;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/** Encodes text into a square barcode bitmap of the given size, in the given zxing format. */
public class QRCodeEncoder {
    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    /**
     * Only data, the format name and dimension are stored. BarcodeFormat.valueOf throws
     * IllegalArgumentException for a name that is not a zxing format.
     */
    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        this.contents = data;
        this.format = BarcodeFormat.valueOf(format);
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        // The bitmap's width and height are read back from the matrix rather than taken from
        // dimension.
        BitMatrix result = new MultiFormatWriter().encode(contents, format, dimension, dimension);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so with a width of 100 the module at x=3, y=2 goes
                // to index 203.
                pixels[y * width + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

