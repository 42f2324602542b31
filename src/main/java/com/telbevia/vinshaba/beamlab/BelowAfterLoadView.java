/*
 * Draws curved point-moment arcs for the entries in MainActivity's after-lists, which are parallel
 * string lists read by index. onDraw walks the entries and keeps those whose type is "p-moment".
 * It parses their number strings and hands each one to one of two arc drawers, chosen by its
 * shape, "right" or "left". Each arc is sized from MainActivity.beamheight and placed left of this
 * view's x = 0 by its back distance.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BelowAfterLoadView extends View {
    private Paint tPaint;
    Context context;
    public int width;
    public int height;

    public BelowAfterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null list means nothing is drawn. A non-null list needs every other after-list to be
        // at least as long, since each is read at the same index h.
        if(MainActivity.afterlength!=null){
            for(int h=0; h<MainActivity.afterlength.size(); h++){
                if((MainActivity.aftertype.get(h).equals("p-moment"))) {

                    // Float.parseFloat throws on a non-numeric string and Color.parseColor throws
                    // on an unrecognised colour, so one bad entry aborts the whole draw pass.
                    // Shapes other than "right" or "left" draw nothing.
                    if(MainActivity.aftershape.get(h).equals("right")){drawClockPointMoment(canvas,
                            Float.parseFloat(MainActivity.afterleft.get(h)),
                            Float.parseFloat(MainActivity.aftermagnitude.get(h)),
                            Float.parseFloat(MainActivity.afterbackdist.get(h)),
                            MainActivity.aftercolor.get(h));}
                    if(MainActivity.aftershape.get(h).equals("left")){drawAntiPointMoment(canvas,
                            Float.parseFloat(MainActivity.afterleft.get(h)),
                            Float.parseFloat(MainActivity.aftermagnitude.get(h)),
                            Float.parseFloat(MainActivity.afterbackdist.get(h)),
                            MainActivity.aftercolor.get(h));}
                }
            }
        }
    }
    public void drawAntiPointMoment(Canvas canvas,float left,float moment,float newleft,String color){
        int beamLeft = 0;
        int beamTop = 0;
        // The centre x is the negated back distance, so the arc lands left of the origin: a back
        // distance of 50 gives x = -50.
        newleft = beamLeft-newleft;

        tPaint = new Paint();
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setColor(Color.parseColor(color));
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(10f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);

        float momentSize = MainActivity.beamheight/6f;
        // The oval is momentSize square, centred on x, and spans y = -momentSize to 0, just above
        // the view's top edge. A beamheight of 120 gives momentSize 20, and with x = -50 the box
        // is (-60, -20, -40, 0).
        RectF rectf = new RectF(newleft - momentSize/2, beamTop-momentSize, newleft + momentSize/2, beamTop);
        // The arc starts at the top of the oval (-90°). Android sweeps positive angles clockwise,
        // so 225° ends at 135°, the lower left.
        canvas.drawArc(rectf,-90,225,false,tPaint);

    }
    public void drawClockPointMoment(Canvas canvas,float left,float moment,float newleft,String color){
        int beamLeft = 0;
        int beamTop = 0;
        newleft = beamLeft-newleft;

        tPaint = new Paint();
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setColor(Color.parseColor(color));
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(10f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);
        float momentSize = MainActivity.beamheight/6f;
        RectF rectf = new RectF(newleft - momentSize/2, beamTop-(1*momentSize), newleft + momentSize/2, beamTop);
        // This uses the same box as drawAntiPointMoment, but the -225° sweep runs
        // counter-clockwise from the top and ends at 45°, the lower right.
        canvas.drawArc(rectf,-90,-225,false,tPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width =w;
        this.height = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
