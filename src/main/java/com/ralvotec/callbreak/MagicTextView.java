/*
 * Draws a TextView's laid-out text in layers: each outer shadow as an offset, optionally blurred
 * fill, then an optional round-joined stroke, then the plain fill in the text colour, then each
 * inner shadow cut out of the glyphs in an offscreen layer. Callers add shadows or set the stroke,
 * and each of those calls invalidates the view so onDraw repaints with the lists as they stand.
 * Every layer goes through drawText, which reconfigures the TextView's own shared TextPaint. For
 * that reason onDraw puts the paint back to a plain fill in the current text colour before it
 * returns.
 */
package com.ralvotec.callbreak;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Level's table label: a TextView painted as outer shadows, a stroke around the glyphs, the text
 * and inner shadows, in that order.
 */
public class MagicTextView extends TextView {

    /**
     * One shadow layer: blur radius, x and y offset in pixels, and colour. A radius of 0 or less
     * draws the layer unblurred, because drawText sets no mask filter then.
     */
    private static class Shadow {
        final float radius, dx, dy;
        final int color;

        Shadow(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }

    /**
     * Layers are drawn in insertion order, so a later shadow paints over an earlier one. Nothing
     * in this class removes a shadow once added.
     */
    private final ArrayList<Shadow> outerShadows = new ArrayList<>();
    private final ArrayList<Shadow> innerShadows = new ArrayList<>();
    /**
     * A width of 0, the default, skips the stroke pass altogether.
     */
    private float strokeWidth;
    private int strokeColor;

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOuterShadow(float radius, float dx, float dy, int color) {
        outerShadows.add(new Shadow(radius, dx, dy, color));
        invalidate();
    }

    public void addInnerShadow(float radius, float dx, float dy, int color) {
        innerShadows.add(new Shadow(radius, dx, dy, color));
        invalidate();
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // With no layout there is nothing to layer, so the plain TextView drawing is used instead.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        canvas.save();
        // Layout coordinates start at the text area, so the padding offset is applied once here.
        // Every pass then draws at the same origin and only adds its own shadow offset.
        canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
        for (Shadow s : outerShadows) {
            drawText(canvas, layout, paint, Paint.Style.FILL, s.color, s.dx, s.dy, s.radius);
        }
        if (strokeWidth > 0) {
            // Round joins keep the stroke from forming sharp spikes at acute glyph corners.
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // The stroke is drawn before the fill, so the fill covers its inner half and only the
            // part outside the glyphs stays visible.
            drawText(canvas, layout, paint, Paint.Style.STROKE, strokeColor, 0, 0, 0);
        }
        drawText(canvas, layout, paint, Paint.Style.FILL, getCurrentTextColor(), 0, 0, 0);
        for (Shadow s : innerShadows) {
            // The glyphs in the shadow colour, less the glyphs moved by the offset: what stays is
            // the inner edge on the side the shadow falls.
            int saved = canvas.saveLayer(null, null);
            drawText(canvas, layout, paint, Paint.Style.FILL, s.color, 0, 0, 0);
            // DST_OUT erases the layer wherever the offset, blurred copy has alpha, leaving only
            // the rim that copy does not cover. restoreToCount then composites that rim over the
            // filled text.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            drawText(canvas, layout, paint, Paint.Style.FILL, s.color, s.dx, s.dy, s.radius);
            // The xfermode must be cleared before the next pass, or the next shadow's plain fill
            // would also erase.
            paint.setXfermode(null);
            canvas.restoreToCount(saved);
        }
        canvas.restore();
        // The paint is shared with TextView's own drawing and measuring, so style, blur and colour
        // are reset here.
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(null);
        paint.setColor(getCurrentTextColor());
    }

    private void drawText(Canvas canvas, Layout layout, TextPaint paint, Paint.Style style,
                          int color, float dx, float dy, float radius) {
        paint.setStyle(style);
        paint.setColor(color);
        // A new BlurMaskFilter is built on each call with a positive radius; passing null removes
        // any blur left by an earlier pass.
        paint.setMaskFilter(radius > 0 ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null);
        canvas.save();
        // The offset is undone by the matching restore, so offsets never add up across passes.
        canvas.translate(dx, dy);
        layout.draw(canvas);
        canvas.restore();
    }
}
