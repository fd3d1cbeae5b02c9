/*
 * Feeds SrRenderer's handler the message sequence its player sends and checks the texture's SR
 * state. config builds message 12, whose bundle carries the algorithm type, a kernel file path and
 * fixed model names. The first pass uses a real temp file, adds the output surface with message 25
 * and draws. The second pass switches to type 1 with a path that does not exist and draws again,
 * after which the texture's state must read 1.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Message;
import android.view.Surface;

import com.bytedance.sdk.dp.proguard.cf.l;
import com.lannevel.box.Backstage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DP player's render manager plays its part: SR config (12), an output surface (25), then frames. */
@RunWith(RobolectricTestRunner.class)
public class SrRendererTest {

    private static Message config(int algType, String kernelBinPath) {
        Message msg = Message.obtain(null, 12);
        Bundle bundle = new Bundle();
        bundle.putInt("srAlgType", algType);
        // The path must name a file; the second pass depends on pointing it at one that is
        // missing.
        bundle.putSerializable("kernelBinPath", kernelBinPath);
        bundle.putSerializable("oclModleName", "sr_ocl");
        bundle.putSerializable("dspModleName", "sr_dsp");
        msg.setData(bundle);
        return msg;
    }

    @Test
    public void framesDrawThroughSrAndAFailedSrSwitchIsReported() throws Exception {
        File kernel = File.createTempFile("sr_kernel", ".bin");
        SrRenderer renderer = new SrRenderer(true, 0);
        l texture = new l(7, 1280, 720);
        texture.setSurface(new Surface(texture));
        texture.setSr(1, 1920, 1080);
        Surface output = new Surface(new SurfaceTexture(8));

        renderer.getHandler().sendMessage(config(0, kernel.getAbsolutePath()));
        // arg1 of the add message is 1, and its bundle carries the target surface and the texture
        // that feeds it.
        Message add = Message.obtain(null, 25, 1, 0);
        add.getData().putParcelable("surface", output);
        add.getData().putSerializable("texture", texture);
        renderer.getHandler().sendMessage(add);
        renderer.getHandler().sendMessage(Message.obtain(null, GlRenderHandler.MSG_DRAW, texture));
        // sendMessage only queues the work, so the test polls until activeTextureId shows that a
        // draw used this texture.
        Backstage.until(() -> renderer.activeTextureId == 7);
        assertTrue(texture.m().containsKey(output));
        assertEquals(0, texture.getSrState());

        // missing.bin sits next to the temp file but is never created, so this config names a
        // kernel that does not exist.
        renderer.getHandler().sendMessage(config(1, new File(kernel.getParent(), "missing.bin").getAbsolutePath()));
        renderer.getHandler().sendMessage(Message.obtain(null, GlRenderHandler.MSG_DRAW, texture));
        Backstage.until(() -> texture.getSrState() == 1);
        renderer.release();
    }
}
