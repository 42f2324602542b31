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
 * Draws a triangular support outline, a filled bar on its apex, and a circle below the bar.
 */
public class OverhangingView extends View {
    Context context;
    private Paint tPaint;
    Path path,path2;
    public int width,  height;

    public OverhangingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context=context;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(Color.parseColor("#424141"));
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(2);
        tPaint.setStrokeCap(Paint.Cap.ROUND);

        // width is an int, so this division truncates before the float conversion: width 100 gives
        // supportSize 16. Before onSizeChanged runs, width and height are 0.
        float supportSize=width/6;

        path=new Path();
        // Insets of 2–4 px keep the round-capped stroke inside the view.
        path.moveTo(4, height-4);
        path.lineTo(supportSize,height-4);
        path.lineTo(supportSize/2,height-2-supportSize);
        path.close();

        canvas.drawPath(path, tPaint);


        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setAntiAlias(true);

        // Bar from supportSize/2 to width-supportSize/2, supportSize/2 tall. Its bottom edge sits
        // on the triangle apex.
        path=new Path();
        path.moveTo(supportSize/2, height-2-supportSize);
        path.lineTo(width-supportSize/2, height-2-supportSize);
        path.lineTo(width-supportSize/2, height-2-supportSize/2-supportSize);
        path.lineTo(supportSize/2, height-2-supportSize/2-supportSize);
        path.close();

        canvas.drawPath(path, tPaint);

        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setAntiAlias(true);
        // Example: width 120 gives supportSize 20, a centre at x 55, y height-12, and radius 8.5.
        canvas.drawCircle((width-supportSize/2)/2, height-2-supportSize/2, (float) (supportSize/2-1.5), tPaint);


    }


    //Called when the view is resized or first created
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }
    public static String getRandom() {
        // Picks one of 17 hex colors uniformly. Each string is in a form Color.parseColor accepts.
        String[] array = {"#e08d3c", "#7FCC28", "#345995", "#FB4D35", "#CA1551","#03ceA4","#8F00FF","#E2725B","#CF71AF","#47683F","#EAC435","#321A0B","#082567","#872657","#6495ED","#8C92AC","#87A96B"};
        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }
}
