/*
 * Draws a set of beam loads onto this view's canvas. The loads come from parallel static lists
 * held in MainActivity, one entry per index. onDraw walks those lists, picks a drawing method from
 * each entry's type string (and for some types its shape string), and parses the numeric fields
 * with Float.parseFloat before the call. Point loads and point moments get their full graphics
 * here. Triangle, rectangle and trapezium entries get only a rotated text label and a short leader
 * line, and only while showLabels is true. Every drawing method rebuilds the shared tPaint field
 * and reads height, which onSizeChanged sets.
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

import static com.telbevia.vinshaba.beamlab.MainActivity.afterbackdist;
import static com.telbevia.vinshaba.beamlab.MainActivity.aftercolor;
import static com.telbevia.vinshaba.beamlab.MainActivity.afterleft;
import static com.telbevia.vinshaba.beamlab.MainActivity.afterlength;
import static com.telbevia.vinshaba.beamlab.MainActivity.aftermagnitude;
import static com.telbevia.vinshaba.beamlab.MainActivity.aftershape;
import static com.telbevia.vinshaba.beamlab.MainActivity.aftertype;
import static com.telbevia.vinshaba.beamlab.MainActivity.forceDimensions;
import static com.telbevia.vinshaba.beamlab.MainActivity.lengthDimensions;
import static com.telbevia.vinshaba.beamlab.MainActivity.showLabels;

public class AfterLoadView extends View {

    /**
     * Set in onSizeChanged, so both stay 0 until the first layout; until then every drawing method
     * places its y coordinates relative to 0.
     */
    public int width = 0;
    public int height = 0;
    Context context;

    /**
     * Replaced with a fresh Paint at the start of each drawing method, so color, style and stroke
     * width set for one entry never carry over to the next.
     */
    private Paint tPaint;

    public AfterLoadView(Context c, AttributeSet attributeSet) {
        super(c, attributeSet);
        this.context = c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only afterlength is null-checked. The other lists are read with the same index h, so
        // each must hold at least afterlength.size() entries, or get throws
        // IndexOutOfBoundsException.
        if (afterlength != null) {
            for (int h = 0; h < afterlength.size(); h++
                    ) {
                // The type checks are separate ifs, and a type matching none of them draws nothing
                // for that index. Numeric fields are parsed on every draw, so a non-numeric string
                // throws NumberFormatException out of onDraw.
                if (aftertype.get(h).equals("p-load")) {
                    // For point loads afterlength is parsed as the width of the drawn block. The
                    // distributed types below pass it through unparsed, as the span text in their
                    // label.
                    plotPointLoad(canvas, Float.parseFloat(afterlength.get(h)),
                            aftercolor.get(h),
                            Float.parseFloat(afterleft.get(h)),
                            Float.parseFloat(aftermagnitude.get(h)),
                            Float.parseFloat(afterbackdist.get(h)));
                }

                if (aftertype.get(h).equals("p-moment")) {
                    // A moment whose shape is neither right nor left draws nothing.
                    if (aftershape.get(h).equals("right")) {
                        drawClockPointMoment(canvas, Float.parseFloat(afterleft.get(h)),
                                Float.parseFloat(aftermagnitude.get(h)),
                                Float.parseFloat(afterbackdist.get(h)),
                                aftercolor.get(h));
                    }

                    if (aftershape.get(h).equals("left")) {
                        drawAntiPointMoment(canvas, Float.parseFloat(afterleft.get(h)),
                                Float.parseFloat(aftermagnitude.get(h)),
                                Float.parseFloat(afterbackdist.get(h)),
                                aftercolor.get(h));
                    }
                }

                if (aftertype.get(h).equals("triangle-udl")) {
                    // Each distributed type dispatches on shape; an unmatched shape value is
                    // skipped silently.
                    if (aftershape.get(h).equals("right")) {
                        plotRightRightTriangleLoad(canvas, Float.parseFloat(afterleft.get(h)),
                                Float.parseFloat(aftermagnitude.get(h)),
                                Float.parseFloat(afterbackdist.get(h)),
                                afterlength.get(h));
                    }

                    if (aftershape.get(h).equals("left")) {
                        plotLeftRightTriangleLoad(canvas, Float.parseFloat(afterleft.get(h)),
                                Float.parseFloat(aftermagnitude.get(h)),
                                Float.parseFloat(afterbackdist.get(h)),
                                afterlength.get(h));
                    }

                    if (aftershape.get(h).equals("iso")) {
                        plotIsoTriLoad(canvas, Float.parseFloat(afterleft.get(h)),
                                Float.parseFloat(aftermagnitude.get(h)),
                                Float.parseFloat(afterbackdist.get(h)),
                                afterlength.get(h));
                    }

                }

                if (aftertype.get(h).equals("rectangle-udl")) {
                    plotRectLoad(canvas, Float.parseFloat(afterleft.get(h)),
                            Float.parseFloat(aftermagnitude.get(h)),
                            Float.parseFloat(afterbackdist.get(h)),
                            afterlength.get(h));
                }

                if (aftertype.get(h).equals("trapezium-udl")) {
                    if (aftershape.get(h).equals("right")) {
                        plotRightTrapeziumLoad(canvas, Float.parseFloat(afterleft.get(h)),
                                Float.parseFloat(aftermagnitude.get(h)),
                                Float.parseFloat(afterbackdist.get(h)),
                                afterlength.get(h));
                    }

                    if (aftershape.get(h).equals("left")) {
                        plotLeftTrapeziumLoad(canvas, Float.parseFloat(afterleft.get(h)),
                                Float.parseFloat(aftermagnitude.get(h)),
                                Float.parseFloat(afterbackdist.get(h)),
                                afterlength.get(h));
                    }
                }
            }
        }
    }

    /**
     * Draws only the label of a left triangular load: the per-length intensity, the span and the
     * position. The text is rotated 45° counter-clockwise about a point 30 px above a vertical
     * leader line, and the leader line is drawn too. Example with height 300 and backdist 40: x is
     * -40, the leader runs from y 225 up to 195, and the text pivots about (-40, 195). With
     * showLabels false nothing is drawn.
     */
    public void plotLeftRightTriangleLoad(Canvas canvas, float left, float force, float backdist, String span) {
        if (showLabels) {
            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);

            // The x position is the negation of backdist, so a positive backdist places the label
            // left of the view's origin.
            float newleft = 0 - backdist;

            // save/restore confines the rotation to the three text lines; the leader line drawn
            // after restore is unrotated.
            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14);
            canvas.rotate(-45, newleft, height - (height / 4) - 30);
            canvas.drawText(String.valueOf(force) + forceDimensions + "/" + lengthDimensions, newleft - 7, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + lengthDimensions, newleft + 12, height - (height / 4) - 30 + 12, tPaint);
            canvas.drawText("  @ " + String.valueOf(left) + lengthDimensions, newleft, height - (height / 4) - 30, tPaint);
            // The stroke style is restored before the leader is drawn, because a FILL-only paint
            // on a two-point path encloses no area and would draw nothing.
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();

            Path path1 = new Path();
            path1.moveTo(newleft, height - (height / 4));
            path1.lineTo(newleft, height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);
        }
    }

    /**
     * Draws a point moment as a 225° arc with an arrowhead at its start, at x equal to the negated
     * newleft argument. size is height/6 with integer division. With height 300 it is 50, so the
     * arc's bounds span x±25 and y 250 to 300: a circle of radius 25 centred at (x, 275). The arc
     * starts at the top (-90°) and sweeps 225° clockwise on screen. Both arrowhead strokes leave
     * that top point, ending at (x+20, 240) and (x+5, 268).
     */
    public void drawAntiPointMoment(Canvas canvas, float left, float moment, float newleft, String color) {

        newleft = 0 - newleft;

        tPaint = new Paint();
        tPaint.setStyle(Paint.Style.STROKE);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // aborts the whole onDraw pass.
        tPaint.setColor(Color.parseColor(color));
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(10f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);

        float size = height / 6;

        Path path1 = new Path();
        path1.moveTo(newleft, height - size);
        path1.lineTo(newleft + 20.0f, height - size - 10.0f);
        path1.moveTo(newleft, height - size);
        path1.lineTo(newleft + 5.0f, height - size + 18.0f);
        canvas.drawPath(path1, tPaint);

        RectF rectf = new RectF(newleft - size / 2, height - size, size / 2 + newleft, height);
        // useCenter false draws just the curved stroke, with no radii back to the centre.
        canvas.drawArc(rectf, -90, 225, false, tPaint);

        // The label reuses the paint, switched to black and 4 px wide. It draws a 10 px tick
        // rising from the upper arrowhead stroke's end, then the moment (force×length units) and
        // its position. With height 300 the tick runs from y 240 to 230, and the text baselines
        // sit at 208 and 220.
        if (showLabels) {
            Path path = new Path();

            tPaint.setColor(Color.BLACK);
            tPaint.setStrokeWidth(4f);
            path.moveTo(newleft + 20.0f, height - size - 10.0f);
            path.lineTo(newleft + 20.0f, height - size - 10.0f - 10);
            canvas.drawPath(path, tPaint);

            canvas.save();
            // FILL is needed for text, since the STROKE style left from the arc would draw only
            // glyph outlines.
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            tPaint.setTextSize(14);
            canvas.rotate(0, newleft + 20.0f, height - size - 10.0f - 10);
            canvas.drawText(String.valueOf(moment) + forceDimensions + lengthDimensions, newleft + 15.0f, height - size - 10.0f - 10 - 22, tPaint);
            canvas.drawText("@ " + String.valueOf(left) + lengthDimensions, newleft + 15.0f, height - size - 10.0f - 10 + 12 - 22, tPaint);
            canvas.restore();
        }
    }

    /**
     * Mirror of drawAntiPointMoment. The arrowhead strokes go to x-20 and x-5, the sweep is -225°
     * (counter-clockwise on screen from the top), and the tick and text sit 20 to 25 px left of x.
     */
    public void drawClockPointMoment(Canvas canvas, float left, float moment, float newleft, String color) {

        newleft = 0 - newleft;

        tPaint = new Paint();
        tPaint.setStyle(Paint.Style.STROKE);
        tPaint.setColor(Color.parseColor(color));
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(10f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);

        float size = height / 6;

        Path path1 = new Path();
        path1.moveTo(newleft, height - size);
        path1.lineTo(newleft - 20.0f, height - size - 10.0f);
        path1.moveTo(newleft, height - size);
        path1.lineTo(newleft - 5.0f, height - size + 18.0f);
        canvas.drawPath(path1, tPaint);

        RectF rectf = new RectF(newleft - size / 2, height - size, size / 2 + newleft, height);
        // A negative sweep runs the arc the opposite way round from the same -90° start point.
        canvas.drawArc(rectf, -90, -225, false, tPaint);

        if (showLabels) {
            Path path = new Path();

            tPaint.setColor(Color.BLACK);
            tPaint.setStrokeWidth(4f);
            path.moveTo(newleft - 20.0f, height - size - 10.0f);
            path.lineTo(newleft - 20.0f, height - size - 10.0f - 10);
            canvas.drawPath(path, tPaint);

            canvas.save();
            tPaint.setStrokeCap(Paint.Cap.ROUND);
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14);
            canvas.rotate(0, newleft - 20.0f, height - size - 10.0f - 10);
            canvas.drawText(String.valueOf(moment) + forceDimensions + lengthDimensions, newleft - 25.0f, height - size - 10.0f - 10 - 22, tPaint);
            canvas.drawText("@ " + String.valueOf(left) + lengthDimensions, newleft - 25.0f, height - size - 10.0f - 10 + 12 - 22, tPaint);
            canvas.restore();
        }
    }

    /**
     * Draws a point load as a closed block and, with showLabels, a rotated label and leader line.
     * The path runs up from (x, height) to the top, across by length, then down to height-40, and
     * close() adds a sloping edge back to the start. With height 300, height/3 is 100, so the top
     * is at y 160 and the right edge stops at 260. The block is filled only when length is
     * non-zero.
     */
    private void plotPointLoad(Canvas canvas, float length, String color,
                               float left, float force, float backdist) {
        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(Color.BLACK);
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setStrokeJoin(Paint.Join.ROUND);
        tPaint.setStrokeWidth(4f);
        tPaint.setStrokeCap(Paint.Cap.ROUND);

        // Blocks always start at x 0. Only a zero-length entry uses backdist, and here it is not
        // negated, unlike in the other methods.
        float newleft = 0;
        if (length == 0) {
            newleft = backdist;
        }

        Path path = new Path();
        path.moveTo(newleft, height);
        path.lineTo(newleft, height - 40 - (height / 3));
        path.lineTo(newleft + length, height - 40 - (height / 3));
        path.lineTo(newleft + length, height - 40);
        path.close();

        if (showLabels) {
            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14);

            canvas.rotate(-45, newleft - 15 + 15, height - 40 - (height / 3) - 30);
            canvas.drawText(String.valueOf(force) + forceDimensions, newleft - 15 + 20, height - 40 - (height / 3) - 30, tPaint);
            canvas.drawText(" @ " + String.valueOf(left) + lengthDimensions, newleft - 15 + 15 + 9, height - 40 - (height / 3) - 30 + 12, tPaint);

            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();

            // Drawn after restore, so the leader is vertical, from the block top up to the text
            // pivot.
            Path path1 = new Path();
            path1.moveTo(newleft, height - 40 - (height / 3));
            path1.lineTo(newleft - 15 + 15, height - 40 - (height / 3) - 30);
            canvas.drawPath(path1, tPaint);
        }

        // The colored block is drawn last, over the black leader. The color string is therefore
        // parsed only for non-zero lengths.
        if (length != 0) {
            tPaint.setColor(Color.parseColor(color));
            canvas.drawPath(path, tPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached for the drawing methods, which compute every y coordinate from height; width is
        // only stored.
        width = w;
        height = h;

        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * Same label layout as plotLeftRightTriangleLoad, except the intensity line starts at x
     * instead of x-7. The span line's y works out to the same height - height/4 - 18.
     */
    public void plotRightRightTriangleLoad(Canvas canvas, float left, float force, float backdist, String span) {
        if (showLabels) {

            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);

            // As in the other label methods, x is the negated backdist.
            float newleft = 0 - backdist;

            canvas.save();

            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14);
            canvas.rotate(-45, newleft, height - (height / 4) - 30);
            canvas.drawText(String.valueOf(force) + forceDimensions + "/" + lengthDimensions, newleft, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + lengthDimensions, newleft + 12, height - (height / 4) + 12 - 30, tPaint);
            canvas.drawText("  @ " + String.valueOf(left) + lengthDimensions, newleft, height - (height / 4) - 30, tPaint);

            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();

            Path path1 = new Path();
            path1.moveTo(newleft, height - (height / 4));
            path1.lineTo(newleft, height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);
        }
    }

    public void plotIsoTriLoad(Canvas canvas, float left, float force, float backdist, String span) {
        if (showLabels) {
            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);

            float newleft = 0 - backdist;

            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14);
            canvas.rotate(-45, newleft, height - (height / 4) - 30);
            canvas.drawText(String.valueOf(force) + forceDimensions + "/" + lengthDimensions, newleft - 5, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + lengthDimensions, newleft + 12, height - (height / 4) - 30 + 12, tPaint);
            canvas.drawText("  @ " + String.valueOf(left) + lengthDimensions, newleft, height - (height / 4) - 30, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();

            Path path1 = new Path();
            path1.moveTo(newleft, height - (height / 4));
            path1.lineTo(newleft, height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);
        }
    }

    /**
     * Label-only drawing for a rectangular distributed load, identical in geometry to
     * plotIsoTriLoad. Example with height 400 and backdist 0: height/4 is 100, so the leader runs
     * from y 300 to 270 and the text pivots about (0, 270).
     */
    public void plotRectLoad(Canvas canvas, float left, float force, float backdist, String span) {
        if (showLabels) {
            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);

            float newleft = 0 - backdist;

            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14);
            canvas.rotate(-45, newleft, height - (height / 4) - 30);
            canvas.drawText(String.valueOf(force) + forceDimensions + "/" + lengthDimensions, newleft - 5, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + lengthDimensions, newleft + 12, height - (height / 4) - 30 + 12, tPaint);
            canvas.drawText("  @ " + String.valueOf(left) + lengthDimensions, newleft, height - (height / 4) - 30, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();

            Path path1 = new Path();
            path1.moveTo(newleft, height - (height / 4));
            path1.lineTo(newleft, height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);
        }
    }

    /**
     * Label-only drawing for a left trapezium load, with the same offsets as plotIsoTriLoad and
     * plotRectLoad.
     */
    public void plotLeftTrapeziumLoad(Canvas canvas, float left, float force, float backdist, String span) {
        if (showLabels) {
            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);

            float newleft = 0 - backdist;

            // The rotation must stay inside this save/restore pair, or the leader line and any
            // later entries in the same onDraw pass would be drawn rotated.
            canvas.save();

            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14);
            canvas.rotate(-45, newleft, height - (height / 4) - 30);
            canvas.drawText(String.valueOf(force) + forceDimensions + "/" + lengthDimensions, newleft - 5, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + lengthDimensions, newleft + 12, height - (height / 4) - 30 + 12, tPaint);
            canvas.drawText("  @ " + String.valueOf(left) + lengthDimensions, newleft, height - (height / 4) - 30, tPaint);

            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();

            Path path1 = new Path();
            path1.moveTo(newleft, height - (height / 4));
            path1.lineTo(newleft, height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);
        }
    }

    /**
     * Label-only drawing for a right trapezium load, identical to plotLeftTrapeziumLoad; the
     * left/right shape changes nothing in what is drawn.
     */
    public void plotRightTrapeziumLoad(Canvas canvas, float left, float force, float backdist, String span) {
        if (showLabels) {

            tPaint = new Paint();
            tPaint.setAntiAlias(true);
            tPaint.setColor(Color.BLACK);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setStrokeJoin(Paint.Join.ROUND);
            tPaint.setStrokeWidth(4f);
            tPaint.setStrokeCap(Paint.Cap.ROUND);

            // The negated backdist gives the label's x, matching the other distributed-load label
            // methods.
            float newleft = 0 - backdist;

            canvas.save();
            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setTextSize(14);
            canvas.rotate(-45, newleft, height - (height / 4) - 30);
            canvas.drawText(String.valueOf(force) + forceDimensions + "/" + lengthDimensions, newleft - 5, height - (height / 4) - 30 - 12, tPaint);
            canvas.drawText("   for " + span + lengthDimensions, newleft + 12, height - (height / 4) - 30 + 12, tPaint);
            canvas.drawText("  @ " + String.valueOf(left) + lengthDimensions, newleft, height - (height / 4) - 30, tPaint);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.restore();

            Path path1 = new Path();
            path1.moveTo(newleft, height - (height / 4));
            path1.lineTo(newleft, height - (height / 4) - 30);
            canvas.drawPath(path1, tPaint);
        }
    }
}
