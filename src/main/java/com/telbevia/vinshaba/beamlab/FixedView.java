/*
 * Draws a grey bar clamped between two stroked, notched walls, one at each side of the view. Every
 * size derives from supportSize, a sixth of the width, using the width and height stored by
 * onSizeChanged. The right wall is the left wall mirrored through x → width - x. The bar is filled
 * after both walls are stroked, with one Paint reused and its style switched between passes.
 * getRandom is a static colour picker that onDraw does not use.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class FixedView extends View {
    Context context;
    private Paint tPaint;
    Path path,path2;
    public int width;
    public int height;

    public FixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(Color.parseColor("#424141"));


        // The walls are drawn as 2 px outlines. The style switches to fill only for the bar.
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(2f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        // Integer division before widening to float: width 605 gives supportSize 100.
        float supportSize = width/6;


        path = new Path();
        // Left wall is supportSize wide, starts supportSize/2 down and has a notch supportSize/2
        // deep from y = supportSize to height - supportSize/2.
        path.moveTo(1, supportSize/2);
        path.lineTo(supportSize, supportSize/2);
        path.lineTo(supportSize, height-1);
        path.lineTo(1, height-1);

        path.lineTo(1, height-supportSize/2);
        path.lineTo(supportSize/2, height-supportSize/2);
        path.lineTo(supportSize/2, supportSize);
        path.lineTo(1,supportSize);
        path.close();
        canvas.drawPath(path, tPaint);
        ///// right side fixed support
        path = new Path();
        // This mirrors the left wall: every x becomes width - x and y is unchanged. Width 600 and
        // height 400 give an outer edge at x 599, an inner face at 500, a top at y 50 and a notch
        // at x 550..599, y 100..350.
        path.moveTo(width-1, supportSize/2);
        path.lineTo(width-supportSize, supportSize/2);
        path.lineTo(width-supportSize, height-1);
        path.lineTo(width-1, height-1);

        path.lineTo(width-1, height-supportSize/2);
        path.lineTo(width-supportSize/2, height-supportSize/2);
        path.lineTo(width-supportSize/2, supportSize);
        path.lineTo(width-1,supportSize);
        path.close();
        canvas.drawPath(path, tPaint);



        // FILL_AND_STROKE keeps the 2 px stroke width, so the filled bar extends 1 px past its
        // path on each side.
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setAntiAlias(true);
        path = new Path();
        // Bar meets both inner wall faces at x = supportSize and width - supportSize and is
        // supportSize/2 thick; width 600, height 400 gives x 100..500, y 248..298.
        path.moveTo(supportSize, height-2-supportSize);
        path.lineTo(width-supportSize, height-2-supportSize);

        path.lineTo(width-supportSize, height-2-supportSize/2-supportSize);
        path.lineTo(supportSize, height-2-supportSize/2-supportSize);
        path.close();
        canvas.drawPath(path, tPaint);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Until the first size change, width and height stay 0, which makes supportSize 0 and
        // collapses every shape toward the edges.
        this.width =w;
        this.height = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }
    public static String getRandom() {
        String[] array = { "#e08d3c", "#7FCC28", "#345995", "#FB4D35", "#CA1551", "#03ceA4", "#8F00FF", "#E2725B", "#CF71AF", "#47683F", "#EAC435", "#321A0B", "#082567", "#872657", "#6495ED", "#8C92AC", "#87A96B"};
        // Returns one of the 17 strings with equal odds, using a new Random on each call.
        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }
}
