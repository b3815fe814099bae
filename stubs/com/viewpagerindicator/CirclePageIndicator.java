// Stands in for com.viewpagerindicator.CirclePageIndicator of Jake Wharton's ViewPagerIndicator
// library (not on Maven Central): only the members HBViewPager calls. It draws one circle per page
// of the androidx ViewPager, the current page's circle filled, the others outlined.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one circle per pager page in a centred row, filling the current page's circle.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.WHITE);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setColor(Color.LTGRAY);
        paintStroke.setStrokeWidth(density);
    }

    /**
     * Unlike the library, this neither throws when the pager lacks an adapter nor registers itself
     * as its page-change listener, so onPageSelected runs only if the caller adds it.
     */
    public void setViewPager(ViewPager view) {
        viewPager = view;
        currentPage = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return (viewPager != null && viewPager.getAdapter() != null) ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float spacing = radius * 3;
        float totalWidth = count * 2 * radius + (count - 1) * radius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f + radius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float centerX = left + i * spacing;
            canvas.drawCircle(centerX, centerY, radius, i == currentPage ? paintFill : paintStroke);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
