/*
 * Replaces the app's Application in tests. It runs BaseApplication's setup, then shuts Fresco down
 * and initialises it again with native code disabled and buffer memory chunks, so images load on
 * the plain JVM.
 */
package com.lanrilio.www;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.lanrilio.www.base.BaseApplication;

/** Host adaptation only: the JVM has no .so files, so Fresco runs in SoLoader's test mode on Java memory. */
public class TestApp extends BaseApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate(), so any SoLoader use during the base setup already runs in
        // test mode.
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, config.build());
    }
}
