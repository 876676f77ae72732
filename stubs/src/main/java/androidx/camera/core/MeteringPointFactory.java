// Stand-in for CameraX's MeteringPointFactory, written for this project from zxing-lite's callers;
// no camera on this host, so no frames arrive.
package androidx.camera.core;

public class MeteringPointFactory {
    /**
     * Ignores x and y; CameraX maps them to a sensor position.
     */
    public final MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint();
    }
}
