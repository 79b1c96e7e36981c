/*
 * Draws maxStateNumber numbered circles in equal-width cells across the view, joins neighbouring
 * circles with a line and writes each step's description under its circle. Steps at or before
 * currentStateNumber are painted in marca_red and later ones in grey; the step, description and
 * typeface setters call invalidate so onDraw repaints from these fields.
 */
package com.telnoto.marca.views.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.telnoto.marca.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Numbered steps joined by a line, each with its description below; steps up to the current one
 * are highlighted.
 */
public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int maxStateNumber = StateNumber.FOUR.getValue();
    private int currentStateNumber = 1;
    private int animationDuration = 300;
    private List<String> stateDescriptionData = new ArrayList<>();
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(14 * density);
        descriptionPaint.setTextAlign(Paint.Align.CENTER);
        descriptionPaint.setTextSize(12 * density);
        shapePaint.setStrokeWidth(2 * density);
    }

    public void setMaxStateNumber(StateNumber stateNumber) {
        maxStateNumber = stateNumber.getValue();
        // Lowering the maximum pulls the current step down with it: at step 4, setting TWO leaves
        // step 2.
        currentStateNumber = Math.min(currentStateNumber, maxStateNumber);
        invalidate();
    }

    public int getMaxStateNumber() {
        return maxStateNumber;
    }

    public int getCurrentStateNumber() {
        return currentStateNumber;
    }

    public void setStep(int stateNumber) {
        // The step is clamped to 1..maxStateNumber, so with four steps setStep(0) gives 1,
        // setStep(7) gives 4, and nextStep on the last step stays there.
        currentStateNumber = Math.max(1, Math.min(stateNumber, maxStateNumber));
        invalidate();
    }

    public void nextStep() {
        setStep(currentStateNumber + 1);
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setStateDescriptionData(String[] data) {
        // The array is copied into a new list, so later changes to the array do not reach the
        // view.
        stateDescriptionData = new ArrayList<>(Arrays.asList(data));
        invalidate();
    }

    public List<String> getStateDescriptionData() {
        return stateDescriptionData;
    }

    public String getCurrentStateDescription() {
        return currentStateNumber <= stateDescriptionData.size() ? stateDescriptionData.get(currentStateNumber - 1) : null;
    }

    public void setStateDescriptionTypeface(int fontRes) {
        descriptionPaint.setTypeface(loadFont(fontRes));
        invalidate();
    }

    public void setStateNumberTypeface(int fontRes) {
        numberPaint.setTypeface(loadFont(fontRes));
        invalidate();
    }

    private Typeface loadFont(int fontRes) {
        try {
            return ResourcesCompat.getFont(getContext(), fontRes);
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 2.5 number text sizes plus two description text sizes: at density 2 that is 28
        // * 2.5 + 24 * 2 = 118 px; the width follows the parent.
        int height = (int) (numberPaint.getTextSize() * 2.5f + descriptionPaint.getTextSize() * 2f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int active = ContextCompat.getColor(getContext(), R.color.marca_red);
        float cellWidth = getWidth() / (float) maxStateNumber;
        float radius = numberPaint.getTextSize();
        // The radius equals the number text size, and the circles sit 2 px below the top edge.
        float cy = radius + 2;
        for (int i = 0; i < maxStateNumber; i++) {
            float cx = cellWidth * i + cellWidth / 2f;
            // i is 0-based and the step number is 1-based, so current step 2 marks indices 0 and 1
            // as done.
            boolean done = i < currentStateNumber;
            shapePaint.setColor(done ? active : Color.LTGRAY);
            if (i > 0) {
                // This joins the previous circle's right edge to this one's left edge, in this
                // step's colour: width 400 with four steps gives centres at 50, 150, 250, 350, and
                // radius 28 draws 78 to 122.
                canvas.drawLine(cx - cellWidth + radius, cy, cx - radius, cy, shapePaint);
            }
            canvas.drawCircle(cx, cy, radius, shapePaint);
            numberPaint.setColor(Color.WHITE);
            // Shifting by half of ascent plus descent centres the digit vertically on cy.
            canvas.drawText(String.valueOf(i + 1), cx, cy - (numberPaint.ascent() + numberPaint.descent()) / 2f, numberPaint);
            if (i < stateDescriptionData.size()) {
                descriptionPaint.setColor(done ? active : Color.GRAY);
                // The baseline sits 4 px below the circle's bottom plus the text ascent, so the
                // text top clears the circle.
                canvas.drawText(stateDescriptionData.get(i), cx, cy + radius - descriptionPaint.ascent() + 4, descriptionPaint);
            }
        }
    }
}
