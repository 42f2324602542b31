package com.telbevia.vinshaba.beamlab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Draws a beam fixed at both ends: mirrored wall outlines with a filled bar spanning between them.
 */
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


        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(2f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        // Integer division before the cast: width 605 gives units 100.
        float units = (float)(width/6);


        path = new Path();
        // Left wall is units wide, starts units/2 down and has a notch units/2 deep from y = units
        // to height - units/2.
        path.moveTo(1, units/2);
        path.lineTo(units, units/2);
        path.lineTo(units, height-1);
        path.lineTo(1, height-1);

        path.lineTo(1, height-units/2);
        path.lineTo(units/2, height-units/2);
        path.lineTo(units/2, units);
        path.lineTo(1,units);
        path.close();
        canvas.drawPath(path, tPaint);
        ///// right side fixed support
        path = new Path();
        // Mirror of the left wall about the vertical centre line, using width - x for every point.
        path.moveTo(width-1, units/2);
        path.lineTo(width-units, units/2);
        path.lineTo(width-units, height-1);
        path.lineTo(width-1, height-1);

        path.lineTo(width-1, height-units/2);
        path.lineTo(width-units/2, height-units/2);
        path.lineTo(width-units/2, units);
        path.lineTo(width-1,units);
        path.close();
        canvas.drawPath(path, tPaint);



        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setAntiAlias(true);
        path = new Path();
        // Bar meets both inner wall faces at x = units and width - units and is units/2 thick;
        // width 600, height 400 gives x 100..500, y 248..298.
        path.moveTo(units, height-2-units);
        path.lineTo(width-units, height-2-units);

        path.lineTo(width-units, height-2-units/2-units);
        path.lineTo(units, height-2-units/2-units);
        path.close();
        canvas.drawPath(path, tPaint);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width =w;
        this.height = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }
    /**
     * Uniform pick from a fixed palette of #RRGGBB strings for Color.parseColor; a new Random is
     * created per call.
     */
    public static String getRandom() {
        String[] array = { "#e08d3c", "#7FCC28", "#345995", "#FB4D35", "#CA1551", "#03ceA4", "#8F00FF", "#E2725B", "#CF71AF", "#47683F", "#EAC435", "#321A0B", "#082567", "#872657", "#6495ED", "#8C92AC", "#87A96B"};
        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }
}
