// Stand-in for the native OpenCL video super-resolution library (not served): it loads the kernel binary and
// accepts algorithm types 0 and 1; with no OpenCL device here, process hands the input texture back unscaled.
package app.util;

import java.io.File;

public class SrProcessor {

    private boolean ready;
    private int maxWidth;
    private int maxHeight;
    private int outputTexture = -1;

    public boolean initWithMaxSize(String kernelBinPath, int algType, boolean oesInput, int maxHeight, int maxWidth) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return init(kernelBinPath, algType, oesInput);
    }

    public boolean init(String kernelBinPath, int algType, boolean oesInput) {
        ready = (algType == 0 || algType == 1) && new File(kernelBinPath).isFile();
        return ready;
    }

    public int process(int texture, int width, int height, float[] transform, boolean oesInput) {
        if (!ready || (maxWidth > 0 && width > maxWidth) || (maxHeight > 0 && height > maxHeight)) {
            return -1;
        }
        outputTexture = texture;
        return outputTexture;
    }

    public int getOutputTexture() {
        return outputTexture;
    }

    public void release() {
        ready = false;
        outputTexture = -1;
    }
}
