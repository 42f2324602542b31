/*
 * Draws a beam's applied loads to scale on an Android view and records which loads sit near the
 * view's edges. onSizeChanged stores the view size and reads the beam length from static fields on
 * MainActivity. Each onDraw clears the fourteen static before and after lists on MainActivity,
 * then walks the parallel load lists (type, shape, leftdistance, magnitude, loadspan, topspan,
 * color) in three passes. Each pass hands one load to a plot or draw method, which converts beam
 * units to pixels, paints the shape and optional label, and appends a record to the after lists,
 * the before lists, or both, when the shape's anchor point lies within 100 pixels of the right or
 * left edge.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Custom view whose drawing depends on static state in MainActivity rather than on its own fields;
 * the loads must be set there before the view draws.
 */
public class LoadView extends View {
    private Paint tPaint;
    /**
     * Pixel size of the view, set only in onSizeChanged, so both stay zero until the first layout
     * pass.
     */
    public int height, width;
    /**
     * Beam length in beam units, read from MainActivity when the view is created and again
     * whenever its size changes.
     */
    float actualbeamlength = MainActivity.beamlength;
    /**
     * Pixels per beam unit, recomputed in onSizeChanged as width divided by the beam length; the
     * plot methods work out the same ratio inline as width / actualbeamlength.
     */
    float pixelsPerUnit = 100;
    Context context;
    Typeface typeface;

    /**
     * Standard two-argument constructor used when the view is inflated from a layout.
     */
    public LoadView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.context = c;
        // Loads the font from the app's assets folder, so the file must ship under assets/fonts.
        typeface = Typeface.createFromAsset(c.getAssets(), "fonts/number.ttf");
        // Re-reads the beam length here as well, because the field initializer runs before this
        // constructor body.
        actualbeamlength = MainActivity.beamlength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The edge lists are replaced with empty ones on every draw, so they only ever describe
        // the most recent frame; each plot call below appends one entry to all seven lists of a
        // side, keeping the same index aligned across those seven.
        MainActivity.afterlength = new LinkedList<>();
        MainActivity.aftercolor = new LinkedList<>();
        MainActivity.aftertype = new LinkedList<>();
        MainActivity.aftermagnitude = new LinkedList<>();
        MainActivity.afterleft = new LinkedList<>();
        MainActivity.afterbackdist = new LinkedList<>();
        MainActivity.aftershape = new LinkedList<>();

        MainActivity.beforelength = new LinkedList<>();
        MainActivity.beforecolor = new LinkedList<>();
        MainActivity.beforetype = new LinkedList<>();
        MainActivity.beforemagnitude = new LinkedList<>();
        MainActivity.beforeleft = new LinkedList<>();
        MainActivity.beforeshape = new LinkedList<>();
        MainActivity.beforebackdist = new LinkedList<>();

            // distributed loads first, then point loads, then moments on top
            if (MainActivity.type != null) {
                // Three separate passes fix the paint order: distributed loads first, then point
                // loads, then moments, so later shapes are painted over earlier ones. Only type is
                // null-checked; the other lists are indexed by the same h and must be at least as
                // long.
                for (int h = 0; h < MainActivity.type.size(); h++) {
                    // A triangle whose shape is none of right, left or iso is skipped without
                    // drawing anything.
                    if (MainActivity.type.get(h).equals("triangle-udl")) {
                        if (MainActivity.shape.get(h).equals("right")) {
                            plotRightRightTriangleLoad(canvas, MainActivity.leftdistance.get(h).floatValue(), MainActivity.magnitude.get(h).floatValue(), MainActivity.loadspan.get(h).floatValue(), MainActivity.color.get(h));
                        }
                        if (MainActivity.shape.get(h).equals("left")) {
                            plotLeftRightTriangleLoad(canvas, MainActivity.leftdistance.get(h).floatValue(), MainActivity.magnitude.get(h).floatValue(), MainActivity.loadspan.get(h).floatValue(), MainActivity.color.get(h));
                        }
                        if (MainActivity.shape.get(h).equals("iso")) {
                            plotIsoTriLoad(canvas, MainActivity.leftdistance.get(h).floatValue(), MainActivity.magnitude.get(h).floatValue(), MainActivity.loadspan.get(h).floatValue(), MainActivity.color.get(h));
                        }
                    }
                    if (MainActivity.type.get(h).equals("rectangle-udl")) {
                        plotRectLoad(canvas, MainActivity.leftdistance.get(h).floatValue(), MainActivity.magnitude.get(h).floatValue(), MainActivity.loadspan.get(h).floatValue(), MainActivity.color.get(h));
                    }
                    // Only trapezium loads read topspan, so that list needs a valid entry just at
                    // the trapezium indices.
                    if (MainActivity.type.get(h).equals("trapezium-udl")) {
                        if (MainActivity.shape.get(h).equals("right")) {
                            plotRightTrapeziumLoad(canvas, MainActivity.leftdistance.get(h).floatValue(), MainActivity.magnitude.get(h).floatValue(), MainActivity.loadspan.get(h).floatValue(), MainActivity.topspan.get(h).floatValue(), MainActivity.color.get(h));
                        }
                        if (MainActivity.shape.get(h).equals("left")) {
                            plotLeftTrapeziumLoad(canvas, MainActivity.leftdistance.get(h).floatValue(), MainActivity.magnitude.get(h).floatValue(), MainActivity.loadspan.get(h).floatValue(), MainActivity.topspan.get(h).floatValue(), MainActivity.color.get(h));
                        }
                    }
                }
                // Point loads are drawn after all distributed loads so their arrows stay visible
                // on top of the filled shapes.
                for (int h = 0; h < MainActivity.type.size(); h++) {
                    if (MainActivity.type.get(h).equals("p-load")) {
                        plotPointLoad(canvas, MainActivity.leftdistance.get(h).floatValue(), MainActivity.magnitude.get(h).floatValue(), MainActivity.color.get(h));
                    }
                }
                // Moments go last; a p-moment entry whose shape is neither right nor left is not
                // drawn.
                for (int h = 0; h < MainActivity.type.size(); h++) {
                    if (MainActivity.type.get(h).equals("p-moment")) {
                        if (MainActivity.shape.get(h).equals("right")) {
                            drawClockPointMoment(canvas, MainActivity.leftdistance.get(h).floatValue(), MainActivity.magnitude.get(h).floatValue(), MainActivity.color.get(h));
                        }
                        if (MainActivity.shape.get(h).equals("left")) {
                            drawAntiPointMoment(canvas, MainActivity.leftdistance.get(h).floatValue(), MainActivity.magnitude.get(h).floatValue(), MainActivity.color.get(h));
                        }
                    }
                }
            }



    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        actualbeamlength = MainActivity.beamlength;
        // Float division since actualbeamlength is a float; for example a width of 800 and a beam
        // length of 8 give 100 pixels per unit, while a beam length of 0 gives an infinite scale.
        pixelsPerUnit = width / actualbeamlength;
        // Publishes the view height to MainActivity so other code can use the beam drawing's
        // height.
        MainActivity.beamheight = height;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //                            point
    public void plotPointLoad(Canvas canvas, float left, float force, String color) {

        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(Color.BLACK);
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(4f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);

        // Converts the load's beam position to a pixel x; with 100 pixels per unit a load at 2.5
        // lands at x = 250.
        float newleft = (width / actualbeamlength) * left;

        // Arrow outline: the tip touches the bottom edge at newleft, a head rises 40 px, then a 12
        // px wide shaft runs up from there.
        Path path = new Path();
        path.moveTo(newleft, height);
        path.lineTo(newleft - 6f, height - 40);
        // height / 3 is integer division; with a height of 300 the shaft top sits at y = 300 - 40
        // - 100 = 160.
        path.lineTo(newleft - 6f, height - 40 - height / 3);
        path.lineTo(newleft - 6f + 6f, height -40- height / 3);
        path.lineTo(newleft - 6f + 6f + 6f, height -40- height / 3);
        path.lineTo(newleft - 6f + 6f + 6f, height - 40);
        path.close();

        if (MainActivity.showLabels) {
            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            // Labels are rotated 45 degrees about a point 30 px above the shaft top; save and
            // restore limit the rotation to the two drawText calls.
            canvas.rotate(-45, (newleft - 15f) + 15f, height -40- height / 3 - 30);
            canvas.drawText(force + MainActivity.forceDimensions, (newleft - 15f) + 20f, height -40- height / 3 - 30, tPaint);
            canvas.drawText(" @ " + left + MainActivity.lengthDimensions, (newleft - 15f + 15f) + (9f), height -40- height / 3 - 30 + 12, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();
            // draw leader
            Path path1 = new Path();
            // Leader line joins the shaft top to the label anchor. It is drawn in black before the
            // arrow, so the coloured arrow is painted over its lower end.
            path1.moveTo(newleft, height -40- height / 3);
            path1.lineTo((newleft - 15f) + 15f, height -40- height / 3 - 30);
            canvas.drawPath(path1, tPaint);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // stored colour must be a valid colour string.
        tPaint.setColor(Color.parseColor(color));
        canvas.drawPath(path, tPaint);

        // Right-edge record for a point load. With width 800, an arrow at x = 795 passes since 805
        // > 800, giving afterlength "5.0", the overhang in pixels, and afterbackdist "0".
        if (newleft + 10f > width) {
            MainActivity.aftercolor.add(color);
            MainActivity.afterlength.add(String.valueOf(10f + newleft - width));
            MainActivity.aftertype.add("p-load");
            MainActivity.aftermagnitude.add(String.valueOf(force));
            MainActivity.afterleft.add(String.valueOf(left));
            MainActivity.afterbackdist.add(String.valueOf(0));
            MainActivity.aftershape.add(String.valueOf(0));
        } else if (100f + newleft > width) {
            MainActivity.aftercolor.add(color);
            MainActivity.afterlength.add(String.valueOf(0));
            MainActivity.aftertype.add("p-load");
            MainActivity.aftermagnitude.add(String.valueOf(force));
            MainActivity.afterleft.add(String.valueOf(left));
            MainActivity.afterbackdist.add("-" + String.valueOf(width - newleft));
            MainActivity.aftershape.add(String.valueOf(0));
        }


        // Left-edge record only when the shaft's left side (newleft - 6) goes past x = 0; x = 3
        // stores a beforelength of "3.0".
        if (newleft - 6f < 0) {
            MainActivity.beforecolor.add(color);
            MainActivity.beforelength.add(String.valueOf(0.0f - ((newleft) - (6f))));
            MainActivity.beforetype.add("p-load");
            MainActivity.beforemagnitude.add(String.valueOf(force));
            MainActivity.beforeleft.add(String.valueOf(left));
            MainActivity.beforeshape.add(String.valueOf(0));
            MainActivity.beforebackdist.add(String.valueOf(0));
        }


    }

    //                          triangle/iso
    public void plotIsoTriLoad(Canvas canvas, float left, float force, float span, String color) {

        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(Color.BLACK);
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(4f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);

        // Both start and span are scaled by the same pixels-per-unit ratio, so a span of 2 at 100
        // px per unit covers 200 px.
        float newleft = (width / actualbeamlength) * left;
        float newspan = (width / actualbeamlength) * span;

        Path path = new Path();
        // Triangle with its base on the bottom edge and its apex above the span's midpoint, height
        // / 4 tall; with a height of 200 the apex is at y = 150.
        path.moveTo(newleft, height);
        path.lineTo(newleft + newspan, height);
        path.lineTo(newleft + (newspan / 2f), height - (height / 4));
        path.close();

        if (MainActivity.showLabels) {
            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            // Label and leader are anchored above the apex, 30 px higher than the shape's top.
            canvas.rotate(-45, newleft + (newspan / 2f), height - (height / 4) - 30);
            canvas.drawText(force + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions, newleft + (newspan / 2f) - 5f, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + MainActivity.lengthDimensions, newleft + (newspan / 2f) + 12f, height - (height / 4) - 30 + 12, tPaint);
            canvas.drawText("  @ " + left + MainActivity.lengthDimensions, newleft + (newspan / 2f), height - (height / 4) - 30, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();
            // draw leader
            Path path1 = new Path();
            path1.moveTo(newleft + (newspan / 2f), height - (height / 4));
            path1.lineTo(newleft + (newspan / 2f), height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);
        }

        // The fill colour is set only after the black label and leader are drawn, so the same
        // Paint serves both.
        tPaint.setColor(Color.parseColor(color));
        canvas.drawPath(path, tPaint);

        // Edge tests use the apex x; with width 800, an apex at x = 750 gives 850 > 800, recording
        // the span in beam units and a backdist of 50.0 pixels.
        if ((newleft + (newspan / 2f) + 100f) > width) {

            MainActivity.aftercolor.add(color);
            MainActivity.afterlength.add(String.valueOf(span));
            MainActivity.aftertype.add("triangle-udl");
            MainActivity.aftermagnitude.add(String.valueOf(force));
            MainActivity.afterleft.add(String.valueOf(left));
            MainActivity.afterbackdist.add(String.valueOf(width - (newleft + (newspan / 2f))));
            MainActivity.aftershape.add("iso");
        }

        // With a narrow view both this and the right-edge test can pass, adding the same load to
        // both sides.
        if ((newleft + (newspan / 2f) - 100f) < 0) {
            MainActivity.beforecolor.add(color);
            MainActivity.beforelength.add(String.valueOf(span));
            MainActivity.beforetype.add("triangle-udl");
            MainActivity.beforemagnitude.add(String.valueOf(force));
            MainActivity.beforeleft.add(String.valueOf(left));
            MainActivity.beforebackdist.add(String.valueOf(newleft + (newspan / 2f)));
            MainActivity.beforeshape.add("iso");
        }

    }

    //                              rectangle
    public void plotRectLoad(Canvas canvas, float left, float force, float span, String color) {

        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(Color.BLACK);
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(4f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);

        float newleft = (width / actualbeamlength) * left;
        float newspan = (width / actualbeamlength) * span;

        Path path = new Path();
        // Rectangle from the bottom edge up to height / 4, across the full scaled span.
        path.moveTo(newleft, height);
        path.lineTo(newleft, height-(height/4));
        path.lineTo(newleft + newspan, height-(height/4));
        path.lineTo(newleft + newspan, height);
        path.close();

        if (MainActivity.showLabels) {
            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            canvas.rotate(-45, newleft + (newspan / 2f), height - (height / 4) - 30);
            canvas.drawText(force + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions, newleft + (newspan / 2f) - 5f, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + MainActivity.lengthDimensions, newleft + (newspan / 2f) + 12f, height - (height / 4) - 30 + 12, tPaint);
            canvas.drawText("  @ " + left + MainActivity.lengthDimensions, newleft + (newspan / 2f), height - (height / 4) - 30, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();
            // draw leader
            Path path1 = new Path();
            path1.moveTo(newleft + (newspan / 2f), height - (height / 4));
            path1.lineTo(newleft + (newspan / 2f), height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);
        }

        tPaint.setColor(Color.parseColor(color));
        canvas.drawPath(path, tPaint);

        // Edge tests measure from the rectangle's horizontal midpoint, the same point the label
        // and leader use, and store shape "none".
        if ((newleft + (newspan / 2f) + 100f) > width) {
            MainActivity.aftercolor.add(color);
            MainActivity.afterlength.add(String.valueOf(span));
            MainActivity.aftertype.add("rectangle-udl");
            MainActivity.aftermagnitude.add(String.valueOf(force));
            MainActivity.afterleft.add(String.valueOf(left));
            MainActivity.afterbackdist.add(String.valueOf(width - (newleft + (newspan / 2f))));
            MainActivity.aftershape.add("none");
        }
        if ((newleft + (newspan / 2f) - 100f) < 0) {
            MainActivity.beforecolor.add(color);
            MainActivity.beforelength.add(String.valueOf(span));
            MainActivity.beforetype.add("rectangle-udl");
            MainActivity.beforemagnitude.add(String.valueOf(force));
            MainActivity.beforeleft.add(String.valueOf(left));
            MainActivity.beforebackdist.add(String.valueOf(newleft + (newspan / 2f)));
            MainActivity.beforeshape.add("none");
        }


    }

    //                                   triangle/right
    public void plotRightRightTriangleLoad(Canvas canvas, float left, float force, float span, String color) {

        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(Color.BLACK);
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(4f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);

        float newleft = (width / actualbeamlength) * left;
        float newspan = (width / actualbeamlength) * span;

        // Triangle
        Path path = new Path();
        // Right-angled triangle with its vertical side at the load's start, falling to zero at the
        // far end of the span.
        path.moveTo(newleft, height);
        path.lineTo(newleft, height-(height/4));
        path.lineTo(newleft + newspan, height);
        path.close();

        if (MainActivity.showLabels) {
            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            canvas.rotate(-45, newleft, height - (height / 4) - 30);
            canvas.drawText(force + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions, newleft, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + MainActivity.lengthDimensions, newleft + 12f, height - (height / 4) + 12 - 30, tPaint);
            canvas.drawText("  @ " + left + MainActivity.lengthDimensions, newleft, height - (height / 4) - 30, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();
            // draw leader
            Path path1 = new Path();
            path1.moveTo(newleft, height -(height/4));
            path1.lineTo(newleft, height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);
        }

        tPaint.setColor(Color.parseColor(color));
        canvas.drawPath(path, tPaint);

        // Anchor is the tall vertical side at newleft, so backdist is measured from the start of
        // the span; a start at x = 40 records a beforebackdist of "40.0".
        if ((newleft + 100f) > width) {

            MainActivity.aftercolor.add(color);
            MainActivity.afterlength.add(String.valueOf(span));
            MainActivity.aftertype.add("triangle-udl");
            MainActivity.aftermagnitude.add(String.valueOf(force));
            MainActivity.afterleft.add(String.valueOf(left));
            MainActivity.afterbackdist.add(String.valueOf(width - (newleft)));
            MainActivity.aftershape.add("right");
        }

        if ((newleft - 100f) < 0) {
            MainActivity.beforecolor.add(color);
            MainActivity.beforelength.add(String.valueOf(span));
            MainActivity.beforetype.add("triangle-udl");
            MainActivity.beforemagnitude.add(String.valueOf(force));
            MainActivity.beforeleft.add(String.valueOf(left));
            MainActivity.beforebackdist.add(String.valueOf(newleft));
            MainActivity.beforeshape.add("right");
        }

    }
    //                                   triangle/left
    public void plotLeftRightTriangleLoad(Canvas canvas, float left, float force, float span, String color) {

        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(Color.BLACK);
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(4f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);

        float newleft = (width / actualbeamlength) * left;
        float newspan = (width / actualbeamlength) * span;

        // Triangle
        Path path = new Path();
        // Mirror image of the right-shaped triangle: its vertical side stands at the far end of
        // the span, at newleft + newspan.
        path.moveTo(newleft, height);
        path.lineTo(newleft + newspan, height);
        path.lineTo(newleft + newspan, (height-(height/4)));
        path.close();

        if (MainActivity.showLabels) {
            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            canvas.rotate(-45, newleft + newspan, height - (height / 4) - 30);
            canvas.drawText(force + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions, newleft + newspan - 7f, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + MainActivity.lengthDimensions, newleft + newspan + 12f, height - (height / 4) - 30 + 12, tPaint);
            canvas.drawText("  @ " + left + MainActivity.lengthDimensions, newleft + newspan, height - (height / 4) - 30, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();
            // draw leader
            Path path1 = new Path();
            path1.moveTo(newleft + newspan, (height-(height/4)));
            path1.lineTo(newleft + newspan, height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);
        }

        tPaint.setColor(Color.parseColor(color));
        canvas.drawPath(path, tPaint);

        // Edge tests and backdist use that far end; a load from x = 600 with a span of 150 has its
        // anchor at 750, within 100 px of an 800 px edge.
        if ((newleft+newspan + 100f) > width) {
            MainActivity.aftercolor.add(color);
            MainActivity.afterlength.add(String.valueOf(span));
            MainActivity.aftertype.add("triangle-udl");
            MainActivity.aftermagnitude.add(String.valueOf(force));
            MainActivity.afterleft.add(String.valueOf(left));
            MainActivity.afterbackdist.add(String.valueOf(width - (newleft+newspan)));
            MainActivity.aftershape.add("left");
        }

        if ((newleft + newspan - 100f) < 0) {
            MainActivity.beforecolor.add(color);
            MainActivity.beforelength.add(String.valueOf(span));
            MainActivity.beforetype.add("triangle-udl");
            MainActivity.beforemagnitude.add(String.valueOf(force));
            MainActivity.beforeleft.add(String.valueOf(left));
            MainActivity.beforebackdist.add(String.valueOf(newleft+newspan));
            MainActivity.beforeshape.add("left");
        }

    }

    //                              trapezium/left
    public void plotLeftTrapeziumLoad(Canvas canvas, float left, float force, float span,float topspan, String color) {

        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(Color.BLACK);
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(4f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);

        float newleft = (width / actualbeamlength) * left;
        float newspan = (width / actualbeamlength) * span;
        float newtopspan = (width / actualbeamlength)*topspan;

        // Trapezium sharing the bottom span, with a top edge of width newtopspan that ends flush
        // with the right end of the span.
        Path path = new Path();
        path.moveTo(newleft, height);
        path.lineTo(newleft + newspan, height);
        path.lineTo(newleft + newspan, (height-(height/4)));
        path.lineTo(newleft + newspan-newtopspan,(height-(height/4)));
        path.close();

        if (MainActivity.showLabels) {
            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            // newspan - newtopspan/2f divides only topspan, so the anchor is the top edge's
            // midpoint; left 2, span 3, topspan 1 at 100 px per unit put the top edge at 400 to
            // 500 and the anchor at 450.
            canvas.rotate(-45, (newleft + newspan-newtopspan/2f), height - (height / 4) - 30);
            canvas.drawText(force + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions, (newleft + newspan-newtopspan/2f) - 5f, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + MainActivity.lengthDimensions, (newleft + newspan-newtopspan/2f) + 12f, height - (height / 4) - 30 + 12, tPaint);
            canvas.drawText("  @ " + left + MainActivity.lengthDimensions, (newleft + newspan-newtopspan/2f), height - (height / 4) - 30, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();
            // draw leader
            Path path1 = new Path();
            path1.moveTo((newleft + newspan-newtopspan/2f), (height-(height/4)));
            path1.lineTo((newleft + newspan-newtopspan/2f), height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);
        }

        tPaint.setColor(Color.parseColor(color));
        canvas.drawPath(path, tPaint);

        // Edge tests use that top-edge midpoint, consistent with where the label sits.
        if ((newleft + newspan-newtopspan/2f + 100f) > width) {
            MainActivity.aftercolor.add(color);
            MainActivity.afterlength.add(String.valueOf(span));
            MainActivity.aftertype.add("trapezium-udl");
            MainActivity.aftermagnitude.add(String.valueOf(force));
            MainActivity.afterleft.add(String.valueOf(left));
            MainActivity.afterbackdist.add(String.valueOf(width - (newleft + newspan-newtopspan/2f)));
            MainActivity.aftershape.add("left");
        }

        if ((newleft + newspan-newtopspan/2f -100f) < 0) {
            MainActivity.beforecolor.add(color);
            MainActivity.beforelength.add(String.valueOf(span));
            MainActivity.beforetype.add("trapezium-udl");
            MainActivity.beforemagnitude.add(String.valueOf(force));
            MainActivity.beforeleft.add(String.valueOf(left));
            MainActivity.beforebackdist.add(String.valueOf(newleft + newspan-newtopspan/2f));
            MainActivity.beforeshape.add("left");
        }

    }

    //                               trapezium/right
    public void plotRightTrapeziumLoad(Canvas canvas, float left, float force, float span,float topspan, String color) {

        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(Color.BLACK);
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(4f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);

        float newleft = (width / actualbeamlength) * left;
        float newspan = (width / actualbeamlength) * span;
        float newtopspan = (width / actualbeamlength)*topspan;
        Path path = new Path();
        // Trapezium whose top edge starts at newleft and runs newtopspan to the right, sloping
        // down to the far end of the span.
        path.moveTo(newleft, height);
        path.lineTo(newleft, (height-(height/4)));
        path.lineTo(newleft+newtopspan, (height-(height/4)));
        path.lineTo(newleft + newspan, height);
        path.close();

        if (MainActivity.showLabels) {
            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            // Anchor is the midpoint of the top edge, newleft + newtopspan / 2.
            canvas.rotate(-45, newleft+(newtopspan/2f), height - (height / 4) - 30);
            canvas.drawText(force + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions, newleft+(newtopspan/2f) - 5f, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + MainActivity.lengthDimensions, newleft+(newtopspan/2f) + 12f, height - (height / 4) - 30 + 12, tPaint);
            canvas.drawText("  @ " + left + MainActivity.lengthDimensions, newleft+(newtopspan/2f), height - (height / 4) - 30, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();
            // draw leader
            Path path1 = new Path();
            path1.moveTo(newleft+(newtopspan/2f), height - (height / 4));
            path1.lineTo(newleft+(newtopspan/2f), height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);

        }

        tPaint.setColor(Color.parseColor(color));
        canvas.drawPath(path, tPaint);

        // Edge tests measure from that midpoint; with width 800, newleft 700 and a top edge of 100
        // px the anchor is 750 and an after record is added.
        if ((newleft + newtopspan/2f + 100f) > width) {
            MainActivity.aftercolor.add(color);
            MainActivity.afterlength.add(String.valueOf(span));
            MainActivity.aftertype.add("trapezium-udl");
            MainActivity.aftermagnitude.add(String.valueOf(force));
            MainActivity.afterleft.add(String.valueOf(left));
            MainActivity.afterbackdist.add(String.valueOf(width - (newleft+ newtopspan/2f)));
            MainActivity.aftershape.add("right");
        }

        if ((newleft + newtopspan/2f - 100f) < 0) {
            MainActivity.beforecolor.add(color);
            MainActivity.beforelength.add(String.valueOf(span));
            MainActivity.beforetype.add("trapezium-udl");
            MainActivity.beforemagnitude.add(String.valueOf(force));
            MainActivity.beforeleft.add(String.valueOf(left));
            MainActivity.beforebackdist.add(String.valueOf(newleft + newtopspan/2f));
            MainActivity.beforeshape.add("right");
        }

    }

    //                               moment/left
    public void drawAntiPointMoment(Canvas canvas, float left, float moment, String color) {
        // Momentline
        float newleft = (width / actualbeamlength) * left;
        tPaint = new Paint();
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setColor(Color.parseColor(color));
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(10f);

        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);

        // height / 6 is integer division before widening to float; a height of 250 gives a size of
        // 41.
        float size = height / 6;

        Path path = new Path();
        // Two strokes from the top of the circle, one up to the right and one down to the right,
        // form the arrowhead.
        path.moveTo(newleft, height - size);
        path.lineTo(newleft + 20f, (height - size) - 10f);
        path.moveTo(newleft, height - size);
        path.lineTo(newleft + 5f, (height - size) + 18f);

        canvas.drawPath(path, tPaint);

        // The arc's bounding square is size wide, centred on newleft and resting on the bottom
        // edge, so its top meets the arrowhead point.
        RectF rectf = new RectF(newleft - size / 2f, height - size, (newleft) + size / 2f, height);
        // Starts at the top (-90 degrees) and sweeps 225 degrees, leaving the part of the circle
        // beside the arrowhead open.
        canvas.drawArc(rectf, -90, 225, false, tPaint);

        if (MainActivity.showLabels) {
            path = new Path();
            tPaint.setColor(Color.BLACK);
            tPaint.setStrokeWidth(4f);
            // A 10 px black tick rises from the outer end of the upper barb to lead to the label.
            path.moveTo(newleft + 20f, (height - size) - 10f);
            path.lineTo(newleft + 20f, (height - size) - 10f - 10f);
            canvas.drawPath(path, tPaint);

            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            tPaint.setTextSize(14f);
            // A rotation of 0 keeps the moment label horizontal, unlike the 45-degree load labels.
            canvas.rotate(0, newleft + 20f, (height - size) - 10f - 10f);
            canvas.drawText(moment + MainActivity.forceDimensions + MainActivity.lengthDimensions, newleft + 15f, (height - size) - 10f - 10f - 22f, tPaint);
            canvas.drawText("@ " + left + MainActivity.lengthDimensions, newleft + 15f, (((height - size) - 10f - 10f) + 12f - 22f), tPaint);
            canvas.restore();
        }
        // Before
        if ((newleft - size / 2f - 100f) < 0) {
            MainActivity.beforecolor.add(color);
            // Left test uses the arc's left side plus a 100 px margin. beforelength is size/2
            // minus newleft, so a size of 40 at x = 10 stores "10.0", while backdist keeps the raw
            // centre x.
            MainActivity.beforelength.add(String.valueOf(0.0f - ((newleft) - (size / 2f))));
            MainActivity.beforetype.add("p-moment");
            MainActivity.beforemagnitude.add(String.valueOf(moment));
            MainActivity.beforeleft.add(String.valueOf(left));
            MainActivity.beforeshape.add("left");
            MainActivity.beforebackdist.add(String.valueOf(newleft));
        }
        // After
        if ((size / 2f) + (newleft + 100f) > width) {
            MainActivity.aftercolor.add(color);
            // afterlength is width minus the arc's left side; with width 800, size 40 and x = 760
            // it stores "60.0", and backdist stores the 40 px from the centre to the edge.
            MainActivity.afterlength.add(String.valueOf(width - ((newleft) - (size / 2f))));
            MainActivity.aftertype.add("p-moment");
            MainActivity.aftermagnitude.add(String.valueOf(moment));
            MainActivity.afterleft.add(String.valueOf(left));
            MainActivity.aftershape.add("left");
            MainActivity.afterbackdist.add(String.valueOf(width - newleft));
        }

    }

    //                             moment/right
    public void drawClockPointMoment(Canvas canvas, float left, float moment, String color) {
        // Momentline
        float newleft = (width / actualbeamlength) * left;
        tPaint = new Paint();
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setColor(Color.parseColor(color));
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(10f);

        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);

        // Same sizing as the anti-clockwise moment: the arc's diameter is one sixth of the view
        // height.
        float size = height / 6;

        Path path = new Path();
        // Arrowhead barbs open to the left of the top point, mirroring drawAntiPointMoment.
        path.moveTo(newleft, height - size);
        path.lineTo((newleft - 20f), (height - size) - 10f);
        path.moveTo(newleft, height - size);
        path.lineTo((newleft - 5f), (height - size) + 18f);

        canvas.drawPath(path, tPaint);

        RectF rectf = new RectF(newleft - size / 2f, height - size, (newleft) + size / 2f, height);
        // Negative sweep of 225 degrees from the top traces the arc on the opposite side to the
        // anti-clockwise moment.
        canvas.drawArc(rectf, -90, -225, false, tPaint);

        if (MainActivity.showLabels) {
            path = new Path();
            tPaint.setColor(Color.BLACK);
            tPaint.setStrokeWidth(4f);
            path.moveTo((newleft - 20f), (height - size) - 10f);
            path.lineTo((newleft - 20f), (height - size) - 10f - 10f);
            canvas.drawPath(path, tPaint);

            canvas.save();
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14f);
            canvas.rotate(0, (newleft - 20f), (height - size) - 10f - 10f);
            // Label text starts 25 px left of centre so it sits over the left-hand barb and its
            // tick.
            canvas.drawText(moment + MainActivity.forceDimensions + MainActivity.lengthDimensions, (newleft - 25f), (height - size) - 10f - 10f - 22f, tPaint);
            canvas.drawText("@ " + left + MainActivity.lengthDimensions, (newleft - 25f), (((height- size)-10f-10f)+12f-22f), tPaint);
            canvas.restore();
        }

        // Before
        if ((newleft - size / 2f - 100f) < 0) {
            MainActivity.beforecolor.add(color);
            // Same left-edge record as drawAntiPointMoment, but with shape "right" so the two
            // moment directions can be told apart.
            MainActivity.beforelength.add(String.valueOf(0.0f - ((newleft) - (size / 2f))));
            MainActivity.beforetype.add("p-moment");
            MainActivity.beforemagnitude.add(String.valueOf(moment));
            MainActivity.beforeleft.add(String.valueOf(left));
            MainActivity.beforeshape.add("right");
            MainActivity.beforebackdist.add(String.valueOf(newleft));
        }
        // After
        if ((size / 2f) + (newleft + 100f) > width) {
            MainActivity.aftercolor.add(color);
            // Right-edge record follows the same formula as the anti-clockwise moment, again
            // tagged with shape "right".
            MainActivity.afterlength.add(String.valueOf(width - ((newleft) - (size / 2f))));
            MainActivity.aftertype.add("p-moment");
            MainActivity.aftermagnitude.add(String.valueOf(moment));
            MainActivity.afterleft.add(String.valueOf(left));
            MainActivity.aftershape.add("right");
            MainActivity.afterbackdist.add(String.valueOf(width - newleft));
        }

    }

}
