/*
 * Builds shapes and bitmaps for the oversea UI: a stroked rounded-rectangle drawable, and a copy
 * of a bitmap with rounded corners that can be cropped so only one side keeps its rounding.
 * getRoundCornerImage draws a rounded mask, composites the source into it, then slices the result
 * according to HalfType.
 */
package com.brivania.platform.oversea.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class FYPDrawableUtil {
    /**
     * context is not used. Each call replaces the shared static field with a new GradientDrawable,
     * so drawables returned earlier are not changed by later calls.
     */
    public static Drawable getDrawable(Context context,int strokeWidth,int round,int strokeColor) {
        drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(round);
        return drawable;
    }

    private static GradientDrawable drawable;


    public static Bitmap getRoundCornerImage(Bitmap bitmap, int roundPX, HalfType halfParam) {
        //将bitmap转成32ARGB格式的圆角bitmap
        int dstWidth = bitmap.getWidth(); //获取传入bitmap的宽
        int dstHeight = bitmap.getHeight(); //获取传入bitmap的高
        Bitmap output = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, dstWidth, dstHeight);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPX, roundPX, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle drawn just before is opaque,
        // so the area outside each corner arc stays transparent; the mask must be drawn before
        // this mode is set.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);
        int width = output.getWidth();
        int height = output.getHeight();
        //将圆角bitmap裁剪成只保留一侧圆角的bitmap
        switch (halfParam) {
            case LEFT:
                // Cropping roundPX pixels off the opposite side removes those corners. For
                // example, a 200x100 bitmap with roundPX 20 becomes 180x100, and only its left
                // corners stay round.
                return Bitmap.createBitmap(output, 0, 0, width - roundPX, height);
            case RIGHT:
                return Bitmap.createBitmap(output, roundPX, 0, width - roundPX, height);
            case TOP:
                return Bitmap.createBitmap(output, 0, 0, width, height - roundPX);
            case BOTTOM:
                return Bitmap.createBitmap(output, 0, roundPX, width, height - roundPX);
            case ALL:
                return output;
            default:
                return output;
        }
    }

    /**
     * 圆角占比类型
     */
    public enum HalfType {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
        ALL,
    }
}
