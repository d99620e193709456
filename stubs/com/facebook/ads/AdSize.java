// Stand-in for Facebook Audience Network's AdSize: a banner's width and height in dp.
package com.facebook.ads;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
