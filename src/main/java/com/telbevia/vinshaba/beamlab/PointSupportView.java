/*
 * Draws a triangle outline that fills the view, with its base corners 2 px in from the bottom
 * corners and its apex at top centre. The stroke is "#D81B60" when MainActivity.type holds any
 * loads and "#424141" when it is null or empty. width and height come from onSizeChanged, so both
 * are 0 until the first layout. getRandom returns one of seventeen fixed colour strings, each
 * equally likely.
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

public class PointSupportView extends View {
    Context context;
    private Paint tPaint;
    Path path,path2;
    public int width, height;

    public PointSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context=context;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // A new Paint on each draw means the colour is worked out again from MainActivity.type
        // every frame.
        tPaint = new Paint();
        tPaint.setAntiAlias(true);

        if(MainActivity.type!=null) {if(MainActivity.type.size()>0){tPaint.setColor(Color.parseColor("#D81B60"));}else {tPaint.setColor(Color.parseColor("#424141"));}}else{tPaint.setColor(Color.parseColor("#424141"));}
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(2);
        tPaint.setStrokeCap(Paint.Cap.ROUND);





        path=new Path();
        path.moveTo(2, height-2);
        // width/2 is integer division, so a width of 101 puts the apex at x 50.
        path.lineTo(width/2,0);
        path.lineTo(width-2,height-2);
        path.close();
        canvas.drawPath(path, tPaint);


    }

    //Called when the view is resized or first created
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }
    public static String getRandom() {
        String[] array = {"#e08d3c", "#7FCC28", "#345995", "#FB4D35", "#CA1551","#03ceA4","#8F00FF","#E2725B","#CF71AF","#47683F","#EAC435","#321A0B","#082567","#872657","#6495ED","#8C92AC","#87A96B"};
        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }
}
