/*
 * Mutable float rectangle with public edges, value equality, a consistent hash, a bulk setter and
 * a half-open containment test that treats inverted or zero-size rectangles as empty.
 */
package com.alrofen.hellolines.games;

public class RectF {

    /**
     * No constructor sets these, so a new instance has every edge at 0 and contains nothing.
     */
    public float left, top, right, bottom;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RectF rectF = (RectF) o;

        if (rectF.left != left) return false;
        if (rectF.top != top) return false;
        if (rectF.right != right) return false;
        if (rectF.bottom != bottom) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // equals compares with ==, under which -0.0f equals +0.0f, so both zeros hash to 0 to keep
        // hashCode consistent with equals.
        int result = (left != +0.0f ? Float.floatToIntBits(left) : 0);
        result = 31 * result + (top != +0.0f ? Float.floatToIntBits(top) : 0);
        result = 31 * result + (right != +0.0f ? Float.floatToIntBits(right) : 0);
        result = 31 * result + (bottom != +0.0f ? Float.floatToIntBits(bottom) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RectF(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Right and bottom edges are excluded: for (0, 0, 10, 10), the point (0, 0) is inside and (10,
     * 5) is not.
     */
    public boolean contains(float x, float y) {
        return left < right && top < bottom   // check for empty first
                && x >= left && x < right && y >= top && y < bottom;
    }
}
