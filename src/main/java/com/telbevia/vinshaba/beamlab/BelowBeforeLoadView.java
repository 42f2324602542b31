/*
 * Draws the same point-moment arcs as the after-load view, but for MainActivity's before-lists and
 * anchored at this view's right edge. onDraw keeps the "p-moment" entries and parses their number
 * strings. It calls drawClockPointMoment for shape "right" and drawAntiPointMoment for "left".
 * Each arc's centre is the view width plus the entry's back distance, so the drawers depend on the
 * width that onSizeChanged stores.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BelowBeforeLoadView extends View {
    private Paint tPaint;
    Context context;
    public int width;
    public int height;

    public BelowBeforeLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null list skips drawing. Every before-list is read at index h, so each one must be at
        // least as long as beforelength.
        if(MainActivity.beforelength!=null){
            for(int h=0; h<MainActivity.beforelength.size(); h++){
                if((MainActivity.beforetype.get(h).equals("p-moment"))) {

                    // A non-numeric string or an unknown colour throws and stops the pass. Any
                    // other shape value draws nothing.
                    if(MainActivity.beforeshape.get(h).equals("right")){drawClockPointMoment(canvas,
                            Float.parseFloat(MainActivity.beforeleft.get(h)),
                            Float.parseFloat(MainActivity.beforemagnitude.get(h)),
                            Float.parseFloat(MainActivity.beforebackdist.get(h)),
                            MainActivity.beforecolor.get(h));}
                    if(MainActivity.beforeshape.get(h).equals("left")){drawAntiPointMoment(canvas,
                            Float.parseFloat(MainActivity.beforeleft.get(h)),
                            Float.parseFloat(MainActivity.beforemagnitude.get(h)),
                            Float.parseFloat(MainActivity.beforebackdist.get(h)),
                            MainActivity.beforecolor.get(h));}
                }
            }
        }
    }
    public void drawClockPointMoment(Canvas canvas,float left,float moment,float newleft,String color){
        int beamTop = 0;


       // The offset is measured outward from the right edge: width 300 and back distance 40 give x
       // = 340. Before any size callback, width is still 0.
       newleft=width+newleft;

        tPaint = new Paint();
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setColor(Color.parseColor(color));
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(10f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);
        float momentSize = MainActivity.beamheight/6f;
        // The box is momentSize square and sits in y = -momentSize to 0. A beamheight of 120 gives
        // momentSize 20, and x = 340 gives (330, -20, 350, 0).
        RectF rectf = new RectF(newleft - momentSize/2, beamTop-momentSize, newleft + momentSize/2, beamTop);
        // A negative sweep runs counter-clockwise from the top, ending at 45°, the lower right.
        canvas.drawArc(rectf,-90,-225,false,tPaint);

    }
    public void drawAntiPointMoment(Canvas canvas,float left,float moment,float newleft,String color){
        int beamTop = 0;

        newleft=width+newleft;

        tPaint = new Paint();
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setColor(Color.parseColor(color));
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(10f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);

        float momentSize = MainActivity.beamheight/6f;
        RectF rectf = new RectF(newleft - momentSize/2, beamTop-momentSize, newleft + momentSize/2, beamTop);
        // A positive sweep runs clockwise from the top, ending at 135°, the lower left.
        canvas.drawArc(rectf,-90,225,false,tPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The stored width is the base x for both drawers here.
        this.width =w;
        this.height = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
