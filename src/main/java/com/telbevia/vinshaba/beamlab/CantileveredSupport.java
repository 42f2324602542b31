/*
 * Outlines a notched block that fills the view. The colour is "#D81B60" once MainActivity.type
 * holds any entry, and "#424141" when that list is null or empty. The shape is recomputed from the
 * width and height cached by onSizeChanged.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CantileveredSupport extends View {
    Context context;
    private Paint tPaint;
    Path path;
    public int width;
    public int height;

    public CantileveredSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        // A null list and an empty list both fall back to "#424141".
        if(MainActivity.type!=null){
            if(MainActivity.type.size()>0){
                tPaint.setColor(Color.parseColor("#D81B60"));
            }else{
                tPaint.setColor(Color.parseColor("#424141"));
            }
        }else{
            tPaint.setColor(Color.parseColor("#424141"));
        }


        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(2f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
        // The outline is inset 1 px so the 2 px stroke stays inside the view. It then turns back
        // along the left edge to cut a notch.
        path.moveTo(1, 1);
        path.lineTo(width-1, 1);
        path.lineTo(width-1, height-1);
        path.lineTo(1, height-1);


        // The notch is height/5 deep and runs from y = height/5 to height - height/5, using
        // integer division: height 103 gives 20 and 83.
        path.lineTo(1, height-height/5);
        path.lineTo(height/5, height-height/5);
        path.lineTo(height/5, height/5);
        path.lineTo(1,height/5);
        path.close();
        canvas.drawPath(path, tPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width =w;
        this.height = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
