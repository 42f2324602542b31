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

        // Integer division happens before the widening to float: width 605 gives supportSize 100,
        // not 100.8.
        float supportSize = width/6;


        path = new Path();
        // Wall is supportSize wide, starts supportSize/2 down and has a notch supportSize/2 deep
        // between y = supportSize and height - supportSize/2.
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

        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setAntiAlias(true);
        path = new Path();
        // Beam bar runs from the wall face at x = supportSize to width - supportSize and is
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
