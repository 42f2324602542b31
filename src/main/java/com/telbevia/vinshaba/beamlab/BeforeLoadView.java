/*
 * Draws a set of beam loads onto a canvas from parallel string lists held as static fields of
 * MainActivity, reading entry i of each list for load i. onDraw chooses a drawing method from each
 * entry's type string and, for some types, its shape string, parsing numeric strings with
 * Float.parseFloat. Point loads and point moments always draw a coloured shape; the
 * distributed-load methods draw only a text label and a short leader line, and only while
 * MainActivity.showLabels is true. All positions derive from the width and height recorded in
 * onSizeChanged. Each drawing method builds a fresh Paint into the shared tPaint field.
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

public class BeforeLoadView extends View {
    
    /**
     * Every drawing method assigns a new Paint here before using it, so no paint settings carry
     * over from one load to the next.
     */
    private Paint tPaint;
    Context context;
    /**
     * The two-argument constructor is the one Android calls when the view is inflated from layout
     * XML.
     */
    public BeforeLoadView(Context c, AttributeSet attrs){
        super(c, attrs);
        this.context = c;
    }
    @Override
    protected void onDraw(Canvas c){
        super.onDraw(c);
        // Only beforelength is checked for null. The other lists are read by the same index, so
        // they must be non-null and at least as long, or get throws.
        if(MainActivity.beforelength!=null){
            for(int i = 0; i< MainActivity.beforelength.size(); i++){
                // The type checks are separate ifs, so an entry whose type matches none of the
                // strings draws nothing. A value such as "1.5" parses to 1.5f; a non-numeric
                // string makes parseFloat throw NumberFormatException, which ends the draw.
                if(MainActivity.beforetype.get(i).equals("p-load")){
                    // For point loads, the beforelength entry is parsed into the horizontal extent
                    // of the load polygon. The distributed loads below pass the same list's raw
                    // string into their label text instead.
                    plotPointLoad(c,Float.parseFloat(MainActivity.beforelength.get(i)), MainActivity.beforecolor.get(i), Float.parseFloat(MainActivity.beforeleft.get(i)), Float.parseFloat(MainActivity.beforemagnitude.get(i)));
                }
                if(MainActivity.beforetype.get(i).equals("p-moment")){
                    // A moment whose shape is neither "right" nor "left" is skipped.
                    if(MainActivity.beforeshape.get(i).equals("right")){
                        drawClockPointMoment(c,Float.parseFloat(MainActivity.beforeleft.get(i)), Float.parseFloat(MainActivity.beforemagnitude.get(i)), Float.parseFloat(MainActivity.beforebackdist.get(i)), MainActivity.beforecolor.get(i));
                    }
                    if(MainActivity.beforeshape.get(i).equals("left")){
                        drawAntiPointMoment(c,Float.parseFloat(MainActivity.beforeleft.get(i)), Float.parseFloat(MainActivity.beforemagnitude.get(i)), Float.parseFloat(MainActivity.beforebackdist.get(i)), MainActivity.beforecolor.get(i));
                    }
                }
                if(MainActivity.beforetype.get(i).equals("triangle-udl")){

                    if(MainActivity.beforeshape.get(i).equals("right")){
                        // Every distributed-load method takes (left, magnitude, backdist, length)
                        // in that order, and the backdist entry becomes dist, an offset from the
                        // view width. Shapes other than "right", "left" and "iso" draw nothing.
                        plotRightRightTriangleLoad(c,Float.parseFloat(MainActivity.beforeleft.get(i)), Float.parseFloat(MainActivity.beforemagnitude.get(i)), Float.parseFloat(MainActivity.beforebackdist.get(i)), MainActivity.beforelength.get(i));
                    }
                    if(MainActivity.beforeshape.get(i).equals("left")){
                        plotLeftRightTriangleLoad(c,Float.parseFloat(MainActivity.beforeleft.get(i)), Float.parseFloat(MainActivity.beforemagnitude.get(i)), Float.parseFloat(MainActivity.beforebackdist.get(i)), MainActivity.beforelength.get(i));
                    }
                    if(MainActivity.beforeshape.get(i).equals("iso")){
                        plotIsoTriLoad(c,Float.parseFloat(MainActivity.beforeleft.get(i)), Float.parseFloat(MainActivity.beforemagnitude.get(i)), Float.parseFloat(MainActivity.beforebackdist.get(i)), MainActivity.beforelength.get(i));
                    }
                }
                if(MainActivity.beforetype.get(i).equals("rectangle-udl")){
                    plotRectLoad(c,Float.parseFloat(MainActivity.beforeleft.get(i)), Float.parseFloat(MainActivity.beforemagnitude.get(i)), Float.parseFloat(MainActivity.beforebackdist.get(i)), MainActivity.beforelength.get(i));
                }
                if(MainActivity.beforetype.get(i).equals("trapezium-udl")){

                    if(MainActivity.beforeshape.get(i).equals("right")){
                        plotRightTrapeziumLoad(c,Float.parseFloat(MainActivity.beforeleft.get(i)), Float.parseFloat(MainActivity.beforemagnitude.get(i)), Float.parseFloat(MainActivity.beforebackdist.get(i)), MainActivity.beforelength.get(i));
                    }
                    if(MainActivity.beforeshape.get(i).equals("left")){
                        plotLeftTrapeziumLoad(c,Float.parseFloat(MainActivity.beforeleft.get(i)), Float.parseFloat(MainActivity.beforemagnitude.get(i)), Float.parseFloat(MainActivity.beforebackdist.get(i)), MainActivity.beforelength.get(i));
                    }

                }
            }

        }
    }
    /**
     * Draws nothing when showLabels is false. Because x = width + dist, dist is measured from the
     * right edge: with width 400 and dist -120, x is 280.
     */
    public void plotLeftRightTriangleLoad(Canvas c, float left, float magnitude, float dist, String length){

        float x;
        if(MainActivity.showLabels) {
            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            x = width + dist;
            c.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            // The text is rotated -45 degrees about the leader's top end, so the three lines rise
            // to the right from that point, and restore undoes the rotation before the leader is
            // drawn. With height 300, height/4 is 75, the pivot is at y 195, and the lines sit at
            // baselines 183, 195 and 207 in the rotated frame.
            c.rotate(-45,x, height-height/4 - 30);
            c.drawText(String.valueOf(magnitude) + MainActivity.forceDimensions+"/"+ MainActivity.lengthDimensions, x-  7, height- height/4 - 30-12, tPaint);
            c.drawText("   for "+length + MainActivity.lengthDimensions, x+12, height-(height/4) -30+12, tPaint);
            c.drawText("  @ " + String.valueOf(left) + MainActivity.lengthDimensions, x, height- height/4 - 30, tPaint);
            // Text is drawn with FILL. Switching back to FILL_AND_STROKE lets the two-point leader
            // path render as a 4-unit stroke.
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.restore();
            // The leader runs 30 units straight up from y = height - height/4 to the label pivot.
            Path p = new Path();
            p.moveTo(x,height-height/4);
            p.lineTo(x, height - height/4 -30);
            c.drawPath(p, tPaint);


        }
    }
    /**
     * The layout matches plotLeftRightTriangleLoad, except that the magnitude line starts at x
     * rather than at x - 7.
     */
    public void plotRightRightTriangleLoad(Canvas c, float left, float magnitude, float dist, String length){

        float x;
        if(MainActivity.showLabels) {
            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            x = width + dist;
            c.save();

            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            c.rotate(-45,x, height-height/4 - 30);
            c.drawText(String.valueOf(magnitude) + MainActivity.forceDimensions+"/"+ MainActivity.lengthDimensions, x, height- height/4 - 30-12, tPaint);
            c.drawText("   for "+length + MainActivity.lengthDimensions, x+12, height-(height/4)+12 -30, tPaint);
            c.drawText("  @ " + String.valueOf(left) + MainActivity.lengthDimensions, x, height- height/4 - 30, tPaint);

            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.restore();

            Path p = new Path();
            p.moveTo(x,height-height/4);
            p.lineTo(x, height - height/4 -30);
            c.drawPath(p, tPaint);

        }
    }
    /**
     * The label layout matches the other distributed loads, with the magnitude line shifted 5
     * units left of x.
     */
    public void plotIsoTriLoad(Canvas c, float left, float magnitude, float dist, String length){

        float x;
        if(MainActivity.showLabels) {
            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            x = width + dist;
            c.save();

            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            c.rotate(-45,x, height-height/4 - 30);
            c.drawText(String.valueOf(magnitude) + MainActivity.forceDimensions+"/"+ MainActivity.lengthDimensions, x - 5 , height- height/4 - 30-12, tPaint);
            c.drawText("   for "+length + MainActivity.lengthDimensions, x+12, height-(height/4)-30+12, tPaint);
            c.drawText("  @ " + String.valueOf(left) + MainActivity.lengthDimensions, x, height- height/4 - 30, tPaint);

            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.restore();

            Path p = new Path();
            p.moveTo(x,height-height/4);
            p.lineTo(x, height - height/4 -30);
            c.drawPath(p, tPaint);

        }
    }
    /**
     * Unlike the distributed loads, the polygon is drawn whether or not labels are shown. The
     * label and leader are drawn first in black, then the paint switches to the entry's colour for
     * the shape.
     */
    private void plotPointLoad(Canvas c, float length, String color, float left, float force){
        float x;
        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(Color.BLACK);
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(4f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        // Point loads are anchored at the view's right edge, with no dist offset.
        x = width;
        // The closed polygon starts at the bottom-right corner (x, height) and has a slanted lower
        // edge, a vertical side at x - length and a flat top. With width 400, height 300 and
        // length 100, the corners are (400,300), (300,260), (300,160) and (400,160), since
        // height/3 is 100.
        Path p = new Path();
        p.moveTo(x,height);
        p.lineTo(x - length,height-40);
        p.lineTo(x - length,height-40-height/3);
        p.lineTo(x,height-40-height/3);

        p.close();
        if(MainActivity.showLabels) {
            c.save();

            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            // The x - 15 + 15 terms reduce to x, so the pivot and the leader's top both sit 30
            // units above the polygon's top edge, at the right edge.
            c.rotate(-45,x - 15 + 15, height-40-height/3 - 30);
            c.drawText(String.valueOf(force) + MainActivity.forceDimensions, x - 15 + 20, height-40-height/3 - 30, tPaint);
            c.drawText(" @ " + String.valueOf(left) + MainActivity.lengthDimensions, x - 15 + 15 + 9, height-40-(height/3) - 30+12, tPaint);

            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.restore();

            Path leaderPath = new Path();
            leaderPath.moveTo(x,height-(40+height/3));
            leaderPath.lineTo(x - 15 + 15, height - 40 - height/3 - 30);
            c.drawPath(leaderPath, tPaint);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // beforecolor entry must be in a form it accepts.
        tPaint.setColor(Color.parseColor(color));
        c.drawPath(p, tPaint);


    }
    /**
     * x is the centre line of the moment symbol, offset from the view width by dist. The symbol is
     * always drawn; showLabels adds only the text.
     */
    public void drawClockPointMoment(Canvas c, float left, float magnitude, float dist, String color){
        float x = width + dist;
        tPaint = new Paint();
        // STROKE style makes the arrowhead and the arc draw as 10-unit lines rather than filled
        // shapes.
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setColor(Color.parseColor(color));
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(10f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);
        // Integer division: with height 300, size is 50.
        float size = height/6;
        Path arrowPath = new Path();
        // Both arrowhead strokes start at (x, height - size), the top of the arc's circle, so the
        // head sits where the arc begins.
        arrowPath.moveTo(x,height - size);
        // Two strokes from the same point form the head: one goes to the upper left and one goes
        // down and slightly left.
        arrowPath.lineTo(x - 20, height -size - 10);
        arrowPath.moveTo(x,height - size);
        arrowPath.lineTo(x - 5, height - size + 18);

        c.drawPath(arrowPath, tPaint);
        // The bounds are size wide and size tall, giving a circle of diameter size centred at
        // (x, height - size/2).
        RectF rectf  = new RectF(x - size/2, height - size, x + size/2, height);
        // The start angle of -90 is the top of the circle, where the arrowhead is. The sweep of
        // -225 runs counterclockwise on screen through the left side and the bottom, ending at 45
        // degrees on the lower right.
        c.drawArc(rectf, -90, -225, false, tPaint);
        // The leader rises 10 units from the tip of the upper arrowhead stroke. With height 300
        // and size 50, it runs from y 240 to y 230, and the two text lines sit at baselines 208
        // and 220.
        if(MainActivity.showLabels) {
            Path leaderPath = new Path();
            tPaint.setColor(Color.BLACK);
            tPaint.setStrokeWidth(4f);
            leaderPath.moveTo(x - 20, height - size - 10);
            leaderPath.lineTo(x - 20, height - size - 10 - 10);
            c.drawPath(leaderPath, tPaint);
            c.save();
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            // A zero-degree rotation keeps the moment labels horizontal, unlike the 45-degree load
            // labels.
            c.rotate(0, x - 20, height - size - 10 - 10);
            c.drawText(String.valueOf(magnitude) + MainActivity.forceDimensions + MainActivity.lengthDimensions, x - 25, height - size - 10 - 10 - 22, tPaint);
            c.drawText("@ " + String.valueOf(left) + MainActivity.lengthDimensions, x - 25, height - size - 10 - 10 + 12 - 22, tPaint);

            c.restore();
        }
    }
    /**
     * This mirrors drawClockPointMoment: the arrowhead strokes and the leader go to the right of
     * x, and the arc sweeps the other way.
     */
    public void drawAntiPointMoment(Canvas c, float left, float magnitude, float dist, String color){
        float x = width + dist;
        tPaint = new Paint();
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setColor(Color.parseColor(color));
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(10f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);
        float size = height/6;
        Path arrowPath = new Path();
        arrowPath.moveTo(x,height - size);
        arrowPath.lineTo(x+ 20, height - size - 10);
        arrowPath.moveTo(x,height- size);
        arrowPath.lineTo(x+5, height - size + 18);
        c.drawPath(arrowPath, tPaint);

        RectF rectf  = new RectF(x - size/2, height - size, x + size/2, height);
        // A sweep of +225 from the top runs clockwise on screen through the right side and the
        // bottom, ending at 135 degrees on the lower left.
        c.drawArc(rectf, -90, 225, false, tPaint);
        if(MainActivity.showLabels) {
            Path leaderPath = new Path();
            tPaint.setColor(Color.BLACK);
            tPaint.setStrokeWidth(4f);
            leaderPath.moveTo(x + 20, height - size - 10);
            leaderPath.lineTo(x + 20, height - size - 10 - 10);
            c.drawPath(leaderPath, tPaint);
            c.save();

            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            tPaint.setTextSize(14f);
            c.rotate(0, x + 20, height - size - 10 - 10);
            // The labels start at x + 15, just left of the leader at x + 20.
            c.drawText(String.valueOf(magnitude) + MainActivity.forceDimensions + MainActivity.lengthDimensions, x + 15, height - size - 10 - 10 - 22, tPaint);
            c.drawText("@ " + String.valueOf(left) + MainActivity.lengthDimensions, x + 15, height - size - 10 - 10 + 12 - 22, tPaint);

            c.restore();
        }
    }
    /**
     * The label drawing matches plotIsoTriLoad line for line.
     */
    public void plotRectLoad(Canvas c, float left, float magnitude, float dist, String length){

        float x;
        if(MainActivity.showLabels) {
            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            x = width + dist;
            c.save();

            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            c.rotate(-45,x, height-height/4 - 30);
            c.drawText(String.valueOf(magnitude) + MainActivity.forceDimensions+"/"+ MainActivity.lengthDimensions, x - 5 , height- height/4 - 30-12, tPaint);
            c.drawText("   for "+length + MainActivity.lengthDimensions, x+12, height-(height/4)-30+12, tPaint);
            c.drawText("  @ " + String.valueOf(left) + MainActivity.lengthDimensions, x, height- height/4 - 30, tPaint);

            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.restore();

            Path p = new Path();
            p.moveTo(x,height-height/4);
            p.lineTo(x, height - height/4 -30);
            c.drawPath(p, tPaint);
        }
    }
    /**
     * The label drawing is the same as in plotIsoTriLoad and plotRightTrapeziumLoad.
     */
    public void plotLeftTrapeziumLoad(Canvas c, float left, float magnitude, float dist, String length){
        float x;
        if(MainActivity.showLabels) {
            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            x = width + dist;
            c.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            c.rotate(-45,x, height-height/4 - 30);
            c.drawText(String.valueOf(magnitude)+ MainActivity.forceDimensions+"/"+ MainActivity.lengthDimensions, x - 5 , height- height/4 - 30-12, tPaint);
            c.drawText("   for "+length + MainActivity.lengthDimensions, x+12, height-(height/4)-30 +12, tPaint);
            c.drawText("  @ " + String.valueOf(left) + MainActivity.lengthDimensions, x, height- height/4 - 30, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.restore();
            Path p = new Path();
            p.moveTo(x,height-height/4);
            p.lineTo(x, height - height/4 -30);
            c.drawPath(p, tPaint);
        }
    }
    /**
     * The label drawing is the same as in plotLeftTrapeziumLoad.
     */
    public void plotRightTrapeziumLoad(Canvas c, float left, float magnitude, float dist, String length){
        float x;
        if(MainActivity.showLabels) {
            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            x = width + dist;
            c.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            c.rotate(-45,x, height-height/4 - 30);
            c.drawText(String.valueOf(magnitude)+ MainActivity.forceDimensions+"/"+ MainActivity.lengthDimensions, x - 5 , height- height/4 - 30-12, tPaint);
            c.drawText("   for "+length + MainActivity.lengthDimensions, x+12, height-(height/4)-30 +12, tPaint);
            c.drawText("  @ " + String.valueOf(left) + MainActivity.lengthDimensions, x, height- height/4 - 30, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.restore();
            Path p = new Path();
            p.moveTo(x,height-height/4);
            p.lineTo(x, height - height/4 -30);
            c.drawPath(p, tPaint);

        }
    }
    /**
     * These are set only in onSizeChanged and stay 0 until the view is first sized. Because they
     * are ints, height/3, height/4 and height/6 in the drawing code use integer division.
     */
    public int width;
    public int height;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The drawing methods read these stored values, so a size change is picked up at the next
        // onDraw.
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
