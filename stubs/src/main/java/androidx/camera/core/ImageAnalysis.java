// Stand-in for CameraX's ImageAnalysis, written for this project from zxing-lite's callers;
// no camera on this host, so no frames arrive.
package androidx.camera.core;

import android.util.Size;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    final int backpressureStrategy;
    final int targetAspectRatio;
    final Size targetResolution;
    Executor executor;
    Analyzer analyzer;

    ImageAnalysis(Builder builder) {
        backpressureStrategy = builder.backpressureStrategy;
        targetAspectRatio = builder.targetAspectRatio;
        targetResolution = builder.targetResolution;
    }

    /**
     * Only stores the executor and analyzer and never calls analyze, so no frame ever arrives;
     * CameraX instead passes each camera frame to the analyzer on that executor once the use case
     * is bound.
     */
    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        private int backpressureStrategy = STRATEGY_KEEP_ONLY_LATEST;
        private int targetAspectRatio = AspectRatio.RATIO_4_3;
        private Size targetResolution;

        public Builder setBackpressureStrategy(int strategy) {
            backpressureStrategy = strategy;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }
}
