// Stand-in for CameraX's AspectRatio, written for this project from zxing-lite's callers;
// no camera on this host, so no frames arrive.
package androidx.camera.core;

public class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;
}
