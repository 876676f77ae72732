// Stand-in for CameraX's ZoomState, written for this project from zxing-lite's callers;
// no camera on this host, so no frames arrive.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}
