// Stand-in for JPaper's rectangle (com.hw.jpaper, not published).
package com.hw.jpaper.util;

public class PRectangle {
    public int x;
    public int y;
    public int width;
    public int height;

    public PRectangle() {
    }

    public PRectangle(int x, int y, int width, int height) {
        set(x, y, width, height);
    }

    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }
}
