/*
 * Draws a circle outline inset one pixel from the view's top and left edges and two from its right
 * and bottom edges. It is coloured "#D81B60" when MainActivity.type holds any loads and "#424141"
 * when that list is null or empty. Sizes come from onSizeChanged, so they are 0 before the first
 * layout.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RollerSupportView extends View {
    Context context;
    private Paint tPaint;
    Path path,path2;
    public int width, height;

    public RollerSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context=context;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        tPaint = new Paint();
        tPaint.setAntiAlias(true);

        if(MainActivity.type!=null) {if(MainActivity.type.size()>0){tPaint.setColor(Color.parseColor("#D81B60"));}else {tPaint.setColor(Color.parseColor("#424141"));}}else{tPaint.setColor(Color.parseColor("#424141"));}
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(2);
        tPaint.setStrokeCap(Paint.Cap.ROUND);



        // The rectangle is width-3 by height-3, so a view that isn't square gives an oval: 40 by
        // 30 draws a 37 by 27 ellipse.
        RectF rectf = new RectF(1, 1,width-2,height-2);

        // A 360-degree sweep starting at -90, the top, closes the ring. false draws no lines to
        // the centre.
        canvas.drawArc(rectf, -90,360, false, tPaint);


    }

    //Called when the view is resized or first created
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
