/*
 * Draws a small simply supported beam icon scaled to the view's size: an outlined triangular pin
 * at the left, a filled beam bar above it, and an outlined roller circle at the right.
 * onSizeChanged stores the size that onDraw uses for every coordinate. The static getRandom hands
 * out a random color string.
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

public class SimplySupportedView extends View {

    Context context;
    private Paint tPaint;

    Path path, path2;
    public int width, height;

    public SimplySupportedView(Context context, AttributeSet attrs) {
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

        // width / 6 is integer division before conversion to float. For a 120 by 100 view,
        // supportSize is 20, the triangle runs (4,96), (20,96), (10,78), the bar spans y 78 up to
        // 68 between x 10 and 110, and the circle is centred at (110,88) with radius 8.5.
        float supportSize = (width / 6);

        //draw triangle
        path = new Path();
        path.moveTo(4, height - 4);
        path.lineTo(supportSize, height - 4);
        path.lineTo(supportSize / 2, height - 2 - supportSize);
        path.close();
        //draw polygon
        canvas.drawPath(path, tPaint);

        // The bar is filled, while the triangle before it and the circle after it are drawn as
        // outlines only.
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setAntiAlias(true);

        //draw rectangle
        path = new Path();
        path.moveTo(supportSize / 2, height - 2 - supportSize);
        path.lineTo(width - supportSize / 2, height - 2 - supportSize);
        path.lineTo(width - supportSize / 2, (height - 2 - (supportSize / 2) - supportSize));
        path.lineTo((supportSize / 2), (height - 2 - (supportSize / 2) - supportSize));
        path.close();
        //draw polygon
        canvas.drawPath(path, tPaint);


        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setAntiAlias(true);

        //draw circle
        canvas.drawCircle(width - (supportSize / 2), height - 2 - (supportSize / 2), (float) ((supportSize / 2) - 1.5), tPaint);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Until the first size change both values are 0, and onDraw scales every shape from them.
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Each call creates a new Random and returns one of 17 hex color strings, each equally likely,
     * in the form Color.parseColor accepts.
     */
    public static String getRandom() {
        String[] array = {"#e08d3c", "#7FCC28", "#345995", "#FB4D35", "#CA1551", "#03ceA4", "#8F00FF", "#E2725B", "#CF71AF", "#47683F", "#EAC435", "#321A0B", "#082567", "#872657", "#6495ED", "#8C92AC", "#87A96B"};
        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }


}
