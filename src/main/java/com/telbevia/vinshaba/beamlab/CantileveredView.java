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
 * Draws a cantilever: a wall outline on the left and a filled beam bar out from it.
 */
public class CantileveredView extends View {
    Context context;
    private Paint tPaint;
    Path path,path2;
    public int width;
    public int height;

    public CantileveredView(Context context, AttributeSet attrs) {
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

        // Integer division happens before the cast: width 605 gives units 100, not 100.8.
        float units = (float)(width/6);


        path = new Path();
        // Wall is units wide, starts units/2 down and has a notch units/2 deep between y = units
        // and height - units/2.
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

        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setAntiAlias(true);
        path = new Path();
        // Beam bar runs from the wall face at x = units to width - units and is units/2 thick;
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
     * Picks uniformly from a fixed palette of #RRGGBB strings that Color.parseColor accepts; a new
     * Random is created on every call.
     */
    public static String getRandom() {
        String[] array = { "#e08d3c", "#7FCC28", "#345995", "#FB4D35", "#CA1551", "#03ceA4", "#8F00FF", "#E2725B", "#CF71AF", "#47683F", "#EAC435", "#321A0B", "#082567", "#872657", "#6495ED", "#8C92AC", "#87A96B"};
        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }
}
