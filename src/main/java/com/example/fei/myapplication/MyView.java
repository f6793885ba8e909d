/*
 * Cycles through a fixed list of drawables. A background thread, started only by the AttributeSet
 * constructor, posts the next resource id every 200 ms. The Handler stores it and invalidates, and
 * onDraw decodes that image and draws it at (200, 200). Detaching from the window interrupts the
 * thread, which ends its loop. The one-argument constructor creates neither paint nor thread, and
 * the null check in onDetachedFromWindow covers that case.
 */
package com.example.fei.myapplication;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MyView extends View {

    Paint myPaint;
    private Thread myThread;
    /**
     * Written only inside updateHandler, so onDraw always sees an id from images or this default.
     */
    private int mimageId = R.drawable.red;
    private final static int MSG_UPDATE_DRAWABLE = 0x101;
    private static int[] images = {R.drawable.red, R.drawable.yellow, R.drawable.blue, R.drawable.green, R.drawable.white, R.drawable.pureg};

    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        myPaint = new Paint();
        myThread = new Thread(new handlerDrawableUpdateRunnable());
        myThread.start();
    }

    class handlerDrawableUpdateRunnable implements Runnable {
        public handlerDrawableUpdateRunnable() {

        }

        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                // Sends every image in order, one every 200 ms, then the outer loop starts over.
                for (int i = 0; i < images.length; i++) {
                    // obtainMessage reuses a pooled Message that already targets updateHandler.
                    Message msg = updateHandler.obtainMessage();
                    msg.what = MSG_UPDATE_DRAWABLE;
                    Bundle data = new Bundle();
                    try {
                        // The sleep comes before each send. An interrupt during it returns from
                        // run and ends the thread.
                        Thread.sleep(200);
                        data.putInt("imgId", images[i]);
                        msg.setData(data);
                        updateHandler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_DRAWABLE:
                    int imgId = msg.getData().getInt("imgId");
                    // getInt returns 0 when the key is absent, and this check skips that case.
                    if (imgId > 0) {
                        mimageId = imgId;
                        invalidate();
                    } else
                        Log.e("updateHandler", "updateHandler imageId == " + imgId);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (myThread != null)
            myThread.interrupt();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("updateHandler", "onDraw mimageId == " + mimageId);
        // The bitmap is decoded again on every draw.
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), mimageId), 200, 200, myPaint);
        super.onDraw(canvas);
    }

}
