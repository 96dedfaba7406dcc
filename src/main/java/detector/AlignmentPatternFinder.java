/*
 * Finds the four corners of a dark region in a BitMatrix. The constructor sets up a small square
 * around a start point, by default a 10-pixel square at the image centre. findCorners grows that
 * rectangle outward, one side at a time with hasBlackLine, until no side touches a black pixel,
 * and fails with NotFoundException if a side reaches the image edge. It then scans diagonals
 * inward from each corner with findBlackPoint to find the nearest black pixel, and buildCorners
 * shifts those points by one pixel. The start rectangle is kept in final fields, so every call to
 * findCorners begins from the same rectangle.
 */
package detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public final class AlignmentPatternFinder {

    public AlignmentPatternFinder(BitMatrix bitmatrix) throws NotFoundException {
        // Example: for a 100x80 matrix the start point is (50, 40), and the square runs from x 45
        // to 55 and y 35 to 45.
        this(bitmatrix, 10, bitmatrix.getWidth() / 2, bitmatrix.getHeight() / 2);
    }

    /**
     * Returns the points in the order left-top, left-bottom, right-top, right-bottom, each moved
     * one pixel in x and in y. Which set of directions is used depends on whether the right-bottom
     * point lies left of the image's horizontal middle.
     */
    private ResultPoint[] buildCorners(ResultPoint rightBottom, ResultPoint leftBottom, ResultPoint rightTop, ResultPoint leftTop) {
        float rightBottomX = rightBottom.getX();
        float rightBottomY = rightBottom.getY();
        float leftBottomX = leftBottom.getX();
        float leftBottomY = leftBottom.getY();
        float rightTopX = rightTop.getX();
        float rightTopY = rightTop.getY();
        float leftTopX = leftTop.getX();
        float leftTopY = leftTop.getY();
        ResultPoint[] corners;
        if (rightBottomX < (float) width / 2.0F) {
            corners = new ResultPoint[4];
            corners[0] = new ResultPoint(leftTopX - 1.0F, leftTopY + 1.0F);
            corners[1] = new ResultPoint(leftBottomX + 1.0F, leftBottomY + 1.0F);
            corners[2] = new ResultPoint(rightTopX - 1.0F, rightTopY - 1.0F);
            corners[3] = new ResultPoint(rightBottomX + 1.0F, rightBottomY - 1.0F);
        } else {
            corners = new ResultPoint[4];
            corners[0] = new ResultPoint(leftTopX + 1.0F, leftTopY + 1.0F);
            corners[1] = new ResultPoint(leftBottomX + 1.0F, leftBottomY - 1.0F);
            corners[2] = new ResultPoint(rightTopX - 1.0F, rightTopY + 1.0F);
            corners[3] = new ResultPoint(rightBottomX - 1.0F, rightBottomY - 1.0F);
        }
        return corners;
    }

    /**
     * With iterateHorizontally set, x runs from..to along row fixedOther; otherwise y runs
     * from..to down column fixedOther. Both ends are included, and the scan stops at the first
     * black pixel.
     */
    private boolean hasBlackLine(int from, int to, int fixedOther, boolean iterateHorizontally) {
        boolean result = false;
        if (iterateHorizontally) {
            for (int i = from; i <= to; i++) {
                if (image.get(i, fixedOther)) {
                    result = true;
                    break;
                }
            }

        } else {
            for (int x = from; x <= to; x++) {
                if (image.get(fixedOther, x)) {
                    result = true;
                    break;
                }
            }

        }
        return result;
    }

    /**
     * Takes as many rounded sample points as the rounded segment length, and never samples the end
     * point. For example, from (10, 17) to (13, 20) the length 4.24 rounds to 4 steps of 0.75,
     * giving (10, 17), (11, 18), (12, 19) and (12, 19). A length that rounds to 0 returns null at
     * once.
     */
    private ResultPoint findBlackPoint(float fromX, float fromY, float toX, float toY) {
        int steps = MathUtils.round(MathUtils.distance(fromX, fromY, toX, toY));
        float stepCount = steps;
        float xStep = (toX - fromX) / stepCount;
        float yStep = (toY - fromY) / stepCount;
        int step = 0;
        do {
            if (step >= steps) {
                return null;
            }
            float pointX = fromX + (float) step * xStep;
            float pointY = fromY + (float) step * yStep;
            int x = MathUtils.round(pointX);
            int y = MathUtils.round(pointY);
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
            step++;
        } while (true);
    }

    public ResultPoint[] findCorners() throws NotFoundException {
        // Local copies let the sides move while the fields keep the start rectangle.
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;
        boolean rightFound = false;
        boolean bottomFound = false;
        boolean leftFound = false;
        boolean topFound = false;
        boolean sizeExceeded = false;
        boolean borderFound = false;
        // Starts true so the first pass runs; each later pass runs only if the previous pass moved
        // some side.
        boolean expanded = true;
        // Grow the rectangle outwards while any of its borders still touches a black pixel.
        do {
            if (!expanded) {
                break;
            }
            expanded = false;
            boolean rightHasBlack = true;
            boolean bottomHasBlack = true;
            boolean leftHasBlack = true;
            // Until the first black column is met, the side keeps moving outward over white
            // columns. After that, it stops at the first column with no black pixel.
            while ((rightHasBlack || !rightFound)
                    && right < width) {
                rightHasBlack = hasBlackLine(top, bottom, right, false);
                if (rightHasBlack) {
                    right++;
                    rightFound = true;
                    expanded = true;
                } else if (!rightFound) {
                    right++;
                }
            }
            // Reaching the image edge means the region is not enclosed, which is treated as not
            // found.
            if (right >= width) {
                sizeExceeded = true;
                break;
            }
            while ((bottomHasBlack || !bottomFound)
                    && bottom < height) {
                bottomHasBlack = hasBlackLine(left, right, bottom, true);
                if (bottomHasBlack) {
                    bottom++;
                    bottomFound = true;
                    expanded = true;
                } else if (!bottomFound) {
                    bottom++;
                }
            }
            if (bottom >= height) {
                sizeExceeded = true;
                break;
            }
            while ((leftHasBlack || !leftFound) && left >= 0) {
                leftHasBlack = hasBlackLine(top, bottom, left, false);
                if (leftHasBlack) {
                    left--;
                    expanded = true;
                    leftFound = true;
                } else if (!leftFound) {
                    left--;
                }
            }
            if (left < 0) {
                sizeExceeded = true;
                break;
            }
            boolean topHasBlack = true;
            while ((topHasBlack || !topFound) && top >= 0) {
                topHasBlack = hasBlackLine(left, right, top, true);
                if (topHasBlack) {
                    top--;
                    expanded = true;
                    topFound = true;
                } else if (!topFound) {
                    top--;
                }
            }
            if (top < 0) {
                sizeExceeded = true;
                break;
            }
            if (expanded) {
                borderFound = true;
            }
        } while (true);
        // Fails when a side reached the edge, or when no pass ever found a black border line.
        if (sizeExceeded || !borderFound)
            throw NotFoundException.getNotFoundInstance();
        // The width of the grown rectangle limits how far the diagonal scans may move away from
        // each corner.
        int maxSize = right - left;
        ResultPoint leftBottom = null;
        // Each offset scans the diagonal from (left, bottom - offset) to (left + offset, bottom),
        // so the search sweeps inward from the corner one diagonal at a time until a black pixel
        // is hit.
        for (int offset = 1; leftBottom == null && offset < maxSize; offset++) {
            leftBottom = findBlackPoint(left, bottom - offset, left + offset, bottom);
        }

        if (leftBottom == null)
            throw NotFoundException.getNotFoundInstance();
        ResultPoint leftTop = null;
        for (int offset = 1; leftTop == null && offset < maxSize; offset++) {
            leftTop = findBlackPoint(left, top + offset, left + offset, top);
        }

        if (leftTop == null)
            throw NotFoundException.getNotFoundInstance();
        ResultPoint rightTop = null;
        for (int offset = 1; rightTop == null && offset < maxSize; offset++) {
            // The right-side scans mirror the left ones, moving offset pixels leftward from right.
            rightTop = findBlackPoint(right, top + offset, right - offset, top);
        }

        if (rightTop == null)
            throw NotFoundException.getNotFoundInstance();
        ResultPoint rightBottom = null;
        for (int offset = 1; rightBottom == null && offset < maxSize; offset++) {
            rightBottom = findBlackPoint(right, bottom - offset, right - offset, bottom);
        }

        if (rightBottom == null)
            throw NotFoundException.getNotFoundInstance();
        else
            return buildCorners(rightBottom, leftBottom, rightTop, leftTop);
    }

    /**
     * Precondition: the whole start square must lie inside the image. With initSize 10, halfSize
     * is 5, so the start point needs at least 5 pixels on each side.
     */
    public AlignmentPatternFinder(BitMatrix bitmatrix, int initSize, int x, int y) throws NotFoundException {
        image = bitmatrix;
        height = bitmatrix.getHeight();
        width = bitmatrix.getWidth();
        int halfSize = initSize / 2;
        left = x - halfSize;
        right = x + halfSize;
        top = y - halfSize;
        bottom = y + halfSize;
        if (top < 0 || left < 0 || bottom >= height || right >= width)
            throw NotFoundException.getNotFoundInstance();
    }

    private final BitMatrix image;
    private final int height;
    private final int width;
    /**
     * Sides of the start rectangle in inclusive pixel coordinates; findCorners only reads them.
     */
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;
}
