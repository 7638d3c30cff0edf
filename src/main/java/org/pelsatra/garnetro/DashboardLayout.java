/*
 * Arranges the non-GONE children in a grid of equal cells. onMeasure measures each visible child
 * against the space it is given, records the largest width and height in maxChildWidth and
 * maxChildHeight, then remeasures every visible child to exactly that size. onLayout computes
 * margins from those two fields, so it depends on a measure pass having run first. It tries column
 * counts from one upward while the gap between horizontal and vertical margins keeps shrinking,
 * then places the children in row-major order.
 */
package org.pelsatra.garnetro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the visible children in an evenly spaced grid, choosing the column count
 * that best balances horizontal and vertical spacing.
 */

public class DashboardLayout extends ViewGroup {

    /**
     * Largest measured child size from the last onMeasure pass; onLayout derives margins from
     * these, so they stay zero until a measure has run.
     */
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;

    public DashboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sizes come from the layout's own bounds; children are positioned in local coordinates
        // starting at 0,0.
        int width  = right - left;
        int height = bottom - top;
        
        final int childCount = getChildCount();
        int visibleChildrenCount = 0;

        // Only GONE children are skipped; INVISIBLE ones still take a cell.
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != GONE) {
                visibleChildrenCount++;
            }
        }

        // Without this return, row would be (-1 / 1) + 1 = 0 and the child height calculation
        // would divide by zero.
        if (visibleChildrenCount == 0) {
            return;
        }

        int column = 1;
        int row;
        int horizontalMargin;
        int verticalMargin;
        int bestMarginDifference = Integer.MAX_VALUE;

        // Tries one column, then two, and so on. With four 100x100 children in 400x400, one column
        // gives margins 150 and 0 (difference 150). Two columns give 66 and 66 (difference 0).
        // Three columns give 25 and 66 with an unfilled last row, so 41 x 10 = 410, which is
        // worse, and the loop settles on two columns.
        while (true) {
            // Rows needed to hold every visible child, rounded up: five children in two columns
            // give (4 / 2) + 1 = 3.
            row = ((visibleChildrenCount - 1) / column) + 1;

            // Margins split the leftover space into column + 1 equal gaps; they go negative when
            // the children do not fit and are clamped below.
            horizontalMargin = (width - (maxChildWidth * column)) / (column + 1);
            verticalMargin = (height - (maxChildHeight * row)) / (row + 1);

            int marginDifference = Math.abs(verticalMargin - horizontalMargin);

            // Penalise grids whose last row is not full
            if (row * column != visibleChildrenCount) {
                // Five children in two columns, for example, leave one child in the last row, so
                // that grid's difference counts ten times.
                marginDifference = marginDifference * 10;
            }

            if (marginDifference < bestMarginDifference) {
                bestMarginDifference = marginDifference;

                // Once all children fit in one row, more columns would only add empty cells, so
                // the search stops with the current count.
                if (row == 1) {
                    break;
                }

                column++;
                continue;
            }

            // The candidate just tried did worse, so the previous column count is restored and its
            // row count and margins are recomputed, because the variables still hold the rejected
            // values.
            column--;

            row = ((visibleChildrenCount - 1) / column) + 1;

            horizontalMargin = (width - (maxChildWidth * column)) / (column + 1);
            verticalMargin   = (height - (maxChildHeight * row)) / (row + 1);

            break;
        }

        // Clamping packs children that do not fit edge to edge, with no gaps.
        horizontalMargin = Math.max(0, horizontalMargin);
        verticalMargin   = Math.max(0, verticalMargin);

        // Cells take the space left after the margins, so children are sized to the cell rather
        // than to maxChildWidth: 400 wide, two columns and margin 66 give (400 - 198) / 2 = 101.
        int childWidth  = (width - (horizontalMargin * (column + 1))) / column;
        int childHeight = (height - (verticalMargin * (row + 1))) / row;

        int validChildIndex = 0;

        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            
            if (v.getVisibility() == GONE) {
                continue;
            }

            // Row-major placement: with two columns, the fifth visible child (index 4) lands in
            // row 2, column 0.
            int childRow = validChildIndex / column;
            int childColumn = validChildIndex % column;

            int childLeft   = ((childColumn + 1) * horizontalMargin) +
                    (childColumn * childWidth);
            int childTop    = ((childRow + 1) * verticalMargin) +
                    (childRow * childHeight);
            int childRight  = childLeft + childWidth;
            int childBottom = childTop + childHeight;

            // With no margin, integer division can leave a few pixels over; the last column and
            // the last row are stretched to the edge to absorb them.
            if (horizontalMargin == 0 && childColumn == column - 1) {
                childRight = width;
            }

            if (verticalMargin == 0 && childRow == row - 1) {
                childBottom = height;
            }

            v.layout(childLeft, childTop, childRight, childBottom);
            validChildIndex++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxChildWidth = 0;
        maxChildHeight = 0;

        // Each child may use at most the width and the height this layout is given.
        int parentWidth = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        int parentHeight = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        final int childCount = getChildCount();

        for (int i = 0; i < childCount ; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == GONE) {
                continue;
            }
            // Each visible child is first measured freely, up to this layout's size, to find its
            // natural size.
            v.measure(parentWidth, parentHeight);
            maxChildWidth = Math.max(maxChildWidth, v.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, v.getMeasuredHeight());
        }

        // The second pass fixes every visible child at exactly the largest size, so all children
        // measure the same.
        int childWidth  = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

        for (int i =0;i < childCount; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == GONE) {
                continue;
            }
            v.measure(childWidth, childHeight);
        }

        // Reports the largest child as the desired size, adjusted by resolveSize to the parent's
        // constraints.
        setMeasuredDimension(resolveSize(maxChildWidth, widthMeasureSpec), resolveSize(maxChildHeight, heightMeasureSpec));
    }
}
