package androidx.recyclerview.widget;

/**
 * A width and height pair in pixels; a is the width, b the height.
 */
public final class Z_2 {
    public int a;
    public int b;

    public Z_2() {
    }

    public Z_2(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
