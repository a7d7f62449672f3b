package com.garrero.play_cave;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.lang.reflect.Proxy;

/**
 * Plays the host's part for a DrawView: Robolectric's surface never calls back by itself and its
 * lockCanvas gives null, so the tests size the surface and hand the drawing thread frames.
 */
final class Frames {
    /**
     * Surface size in pixels; the tests' touch coordinates are worked out from 1080 by 1920.
     */
    static final int W = 1080;
    static final int H = 1920;

    /** The thread whose loop the next post ends, so that its run() draws exactly one frame. */
    private static Thread drawing;

    /** Calls the callbacks that the view registered with its holder, as the host does. */
    static void size(SurfaceView view) {
        shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, W, H);
    }

    /** A holder whose lockCanvas gives a canvas over a bitmap. */
    static SurfaceHolder holder() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
        return (SurfaceHolder) Proxy.newProxyInstance(Frames.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    // Posting turns the loop off, so run() returns after this one frame; clearing
                    // drawing shows a frame was posted.
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        running(drawing, false);
                        drawing = null;
                        return null;
                    }
                    // Any other method also gets this canvas, so the drawing thread should only
                    // lock and post.
                    return canvas;
                });
    }

    /** Draws one frame on the test's thread; drawThread must be running, on a holder() holder. */
    static void frame(Thread drawThread) {
        drawing = drawThread;
        // run() rather than start(), so the frame is drawn on the test's thread and is done before
        // the next line.
        drawThread.run();
        if (drawing != null) throw new AssertionError("no frame was drawn");
        // Turns the loop back on so the next frame() can run it again.
        running(drawThread, true);
    }

    private static void running(Thread drawThread, boolean running) {
        try {
            // Found by name, so any thread class with a public setRunning(boolean) fits.
            drawThread.getClass().getMethod("setRunning", boolean.class).invoke(drawThread, running);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
