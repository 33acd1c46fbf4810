package com.quavizo.btgame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes (black on white) for the invite and share dialogs, encoded with ZXing.
 */
public class QrCodeUtils {

    /** Fallback edge in pixels when the target view has not been measured yet (0 wide or high). */
    private static final int DEFAULT_SIZE_DP = 160;

    /** The QR code of content, width x height pixels; null for empty content or content that does not fit. */
    public static Bitmap createQrCode(Context context, String content, int width, int height) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            width = height = (int) (DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
