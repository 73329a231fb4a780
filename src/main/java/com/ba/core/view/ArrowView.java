/*
 * An ImageView that draws its drawable centred in its bounds by shifting the canvas by half the
 * spare width and height before the normal draw; FoldView uses it as the arrow it rotates.
 */
package com.ba.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ArrowView extends ImageView {
    final FoldView owner;

    public ArrowView(FoldView foldview, Context context) {
        super(context);
        owner = foldview;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore keep the translation from leaking into later drawing on the same
        // canvas.
        canvas.save();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            float dx = (getWidth() - drawable.getIntrinsicWidth()) / 2;
            float dy = (getHeight() - drawable.getIntrinsicHeight()) / 2;
            canvas.translate(dx, dy);
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
