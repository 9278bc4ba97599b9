package com.alrofen.hellolines;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HelloLinesActivity extends AndroidApplication {
    /**
     * A single thread, so resume tasks from repeated pauses run one after another and never at the
     * same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Runnable resumeRender = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {

            }
            // 继续渲染
            graphics.onDrawFrame(null);
        }
    };

    @Override
    protected void onPause() {
        // The task is queued only when useImmersiveMode is true, and before super.onPause. It calls
        // onDrawFrame after about 100 ms.
        if (useImmersiveMode) {
            executor.submit(resumeRender);
        }
        super.onPause();
    }

}
