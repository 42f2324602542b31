/*
 * Draws a grey diagram of a horizontal bar on three supports. A stroked triangle sits under its
 * left end, another sits near the middle, and a stroked circle sits under its right end, with the
 * bar itself filled. Every size scales from supportSize, a sixth of the view width, together with
 * the width and height cached by onSizeChanged. getRandom is a static helper returning a colour
 * string, and onDraw does not call it.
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

public class ContinousView extends View {
    Context context;
    private Paint tPaint;
    Path path,path2;
    public int width;
    public int height;

    public ContinousView(Context context, AttributeSet attrs) {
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

        // The integer division happens before widening to float, so width 605 gives 100.
        float supportSize = width/6;



        path = new Path();

        // The left triangle's base lies along y = height - 4 from x = 4 to supportSize, with its
        // apex at the bar's underside. Width 600 and height 400 give (4,396), (100,396) and apex
        // (50,298).
        path.moveTo(4, height-4);
        path.lineTo(supportSize, height-4);
        path.lineTo(supportSize/2, height-2-supportSize);


        path.close();
        canvas.drawPath(path, tPaint);

        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setAntiAlias(true);
        path = new Path();
        // The bar spans supportSize/2 to width - supportSize/2 and is supportSize/2 thick, with
        // its bottom edge at the apex height. The same sizes give x 50..550 and y 248..298.
        path.moveTo(supportSize/2, height-2-supportSize);
        path.lineTo(width-supportSize/2, height-2-supportSize);

        path.lineTo(width-supportSize/2, height-2-supportSize/2-supportSize);
        path.lineTo(supportSize/2, height-2-supportSize/2-supportSize);
        path.close();
        canvas.drawPath(path, tPaint);


        //////////-------start center reaction---------///////////////
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setAntiAlias(true);
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setAntiAlias(true);
        path = new Path();

        // The middle triangle is centred on (width - supportSize/2)/2 rather than width/2. Width
        // 600 gives apex x 275 and a base of 229..325.
        path.moveTo((width-supportSize/2)/2+4-supportSize/2, height-4);
        path.lineTo((width-supportSize/2)/2+supportSize-supportSize/2, height-4);
        path.lineTo((width-supportSize/2)/2 + supportSize/2 - supportSize/2, height-2-supportSize);


        path.close();
        canvas.drawPath(path, tPaint);
        // The circle sits under the bar's right end, and its radius is trimmed by 1.5 so it clears
        // both the bar and the view bottom. Width 600 and height 400 give centre (550, 348) and
        // radius 48.5, so it spans y 299.5..396.5.
        canvas.drawCircle(width-supportSize/2, height-2-supportSize/2, (float)((supportSize/2)-1.5), tPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width =w;
        this.height = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }
    public static String getRandom() {
        String[] array = { "#e08d3c", "#7FCC28", "#345995", "#FB4D35", "#CA1551", "#03ceA4", "#8F00FF", "#E2725B", "#CF71AF", "#47683F", "#EAC435", "#321A0B", "#082567", "#872657", "#6495ED", "#8C92AC", "#87A96B"};
        // Picks uniformly among the 17 strings, building a new Random on each call.
        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }
}
