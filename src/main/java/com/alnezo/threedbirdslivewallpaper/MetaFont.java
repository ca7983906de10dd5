/*
 * A TextView that draws its text in the typeface loaded from AppConfig.fontAsset. The font is
 * applied only when attributes are present, as when the view is inflated from a layout. The
 * one-argument constructor passes null, so a MetaFont created that way keeps the default typeface.
 */
package com.alnezo.threedbirdslivewallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MetaFont extends AppCompatTextView {
    /**
     * Attributes resolved into a TypedArray before the font is set; the array is recycled straight
     * after.
     */
    private final static int[] styleAttrs = new int[]{
            android.R.attr.textSize,
            android.R.attr.text,
            android.R.attr.textColor
    };

    public MetaFont(Context context) {
        super(context);
        applyAttributes(null);
    }

    public MetaFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public MetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, styleAttrs);
            final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), AppConfig.fontAsset);
            setTypeface(typeface);
            a.recycle();
        }
    }
}
