// Stand-in for the zxing scanner module (com.android.scanner): decodes a QR/bar code in a Bitmap with zxing core.
package com.android.scanner.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.EnumMap;
import java.util.Map;

public class BitmapDecoder {

    private final MultiFormatReader reader = new MultiFormatReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    public BitmapDecoder(Context context) {
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /** The code found in the bitmap, or null when there is none. */
    public Result getRawResult(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        try {
            return reader.decodeWithState(image);
        } catch (NotFoundException e) {
            // zxing's multi reader finds codes that MultiFormatReader misses (doctor:20002 drawn at 8 px a module)
            try {
                return new QRCodeMultiReader().decodeMultiple(image, hints)[0];
            } catch (NotFoundException none) {
                return null;
            }
        } finally {
            reader.reset();
        }
    }
}
