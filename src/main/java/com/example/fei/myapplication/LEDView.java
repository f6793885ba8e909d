/*
 * Full-screen LED dot-matrix display driven by the settings LED sends as Intent extras. onCreate
 * copies the extras into fields, mostly static ones. The LEDViewC constructor uses them to choose
 * the grid height, text size and the dot and background bitmaps, then starts a Handler loop that
 * invalidates the view every frameDelay ms. On each draw, refresh asks the static makeWord to
 * render the text into a tiny bitmap with one pixel per LED cell, advancing the shared scroll
 * position by one step. It then paints the dot bitmap into every cell whose pixel is non-zero.
 * Static fields keep their values across instances of this activity in one process.
 */
package com.example.fei.myapplication;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class LEDView extends Activity {

    /**
     * colorM supplies the tiles for the 18-row grid and colorS the tiles for the 28-row grid. Both
     * use the same color order as LED's MyAdapter.
     */
    private int colorM[] = {R.drawable.blue, R.drawable.red, R.drawable.green,
            R.drawable.orange, R.drawable.white, R.drawable.yellow};
    private int colorS[] = {R.drawable.blue_s, R.drawable.red_s, R.drawable.green_s,
            R.drawable.orange_s, R.drawable.wighte_s, R.drawable.yellow_s};
    /**
     * Points at colorM or colorS, chosen in the LEDViewC constructor. doteP, backP and blink's
     * random pick all index it.
     */
    private int colorSize[];

    /**
     * These fields are static because the static makeWord reads them.
     */
    private static String ledText = "Hello";
    private static int frameDelay;
    private static float transHeight;
    private static int textSize;
    private static boolean blink;
    private static boolean bgblink;

    /**
     * Scroll offset in grid cells. It is the x position for directions 0 and 1 and the baseline y
     * for directions 2 and 3. Being static, a new instance continues from the last value.
     */
    private static int position = 0;
    private static int direction;

    private boolean isRunning = true;

    private int doteP;
    private int backP;
    private int fontSize;
    private static int font;

    private LEDViewC lvc;
    private BitmapFactory.Options decodeOptions;

    /**
     * Returns a w-by-h bitmap in which each pixel stands for one LED cell. The text is drawn at
     * position after shifting down by transHeight, so the baseline lands inside the rows. Each
     * call moves position by one, so repeated calls animate. For example, in case 0 with a text 60
     * cells wide and w = 40, position falls to -61 and then resets to 40, and the text re-enters
     * at the right edge.
     */
    static Bitmap makeWord(int w, int h) {
        // A new bitmap starts fully transparent, so cells the text does not touch read as 0 in
        // refresh.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(bitmap);
        Paint paint = new Paint();
        String text = ledText;

        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(textSize);

        cv.translate(0, transHeight);
        // A direction outside 0 to 3 draws no text, which leaves only the background.
        switch (direction) {
            case 0:
                position--;
                if (-position > paint.measureText(text))
                    position = w;

                cv.drawText(text, position, 0, paint);
                break;
            case 1:
                position++;
                if (position > w) {
                    position = -(int) paint.measureText(text);
                }
                cv.drawText(text, position, 0, paint);
                break;
            case 2:
                position--;
                // Upward scroll wraps from below -h back to h, so the text restarts under the
                // bottom row.
                if (-position > h) {
                    position = h;
                }
                cv.drawText(text, 0, position, paint);
                break;
            case 3:
                position++;
                if (position > h) {
                    position = -h;
                }
                cv.drawText(text, 0, position, paint);
                break;
        }
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ledText = getIntent().getStringExtra("text");
        frameDelay = 100 - getIntent().getIntExtra("speed", 50);
        blink = getIntent().getBooleanExtra("blink", false);
        bgblink = getIntent().getBooleanExtra("bgblink", false);

        backP = getIntent().getIntExtra("back", 0);
        doteP = getIntent().getIntExtra("theme", 0);
        // Dot position 0, 1 and 2 gives 20, 15 and 10, the only values the LEDViewC constructor
        // matches. Any other value leaves textSize and transHeight as they were.
        fontSize = (4 - getIntent().getIntExtra("dot", 0)) * 5;
        direction = getIntent().getIntExtra("dir", 0);
        font = getIntent().getIntExtra("font", 0);

        // Must run after the extras are read, because the LEDViewC constructor reads font,
        // fontSize, doteP and backP.
        lvc = new LEDViewC(this);
        setContentView(lvc);
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
        lvc.setKeepScreenOn(true);
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        lvc.setKeepScreenOn(false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the frame loop: the next UPDATE is handled but not re-posted.
        isRunning = false;
    }

    class LEDViewC extends View {
        /**
         * Number of grid rows, replaced in the constructor. num_w is derived from the view width
         * in onSizeChanged.
         */
        private int num_h = 28;
        private int num_w = 1;
        private Paint mbitmappaint;
        private Paint mbitmappaint2;

        private Paint vPaint = new Paint();
        private Bitmap back;
        private Bitmap dote;                  //随机显示的小点图片
        private Bitmap offbitmap;               //存放绘制的位图（新的显示内容）
        private Canvas offcanvas;

        public int cellWidth;
        public int cellHeight;

        public LEDViewC(Context context) {

            super(context);
            setKeepScreenOn(true);
            if (!isInEditMode()) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            decodeOptions = new BitmapFactory.Options();            //点阵位图和背景位图的解码选项
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

            if (font >= 1) {
                colorSize = colorM;
                num_h = 18;
                if (fontSize == 10) {
                    transHeight = 14;
                    textSize = 11;
                }
                if (fontSize == 15) {
                    transHeight = 14;
                    textSize = 14;
                }
                if (fontSize == 20) {
                    transHeight = 14;
                    textSize = 17;
                }
            } else {
                num_h = 28;
                colorSize = colorS;
                if (fontSize == 10) {
                    transHeight = 20;
                    textSize = 15;
                }
                if (fontSize == 15) {
                    transHeight = 23;
                    textSize = 20;
                }
                if (fontSize == 20) {
                    transHeight = 23;
                    textSize = 25;
                }
            }
            // The dot and background tiles come from the same array, so they share the grid's tile
            // set.
            dote = BitmapFactory.decodeResource(this.getResources(), colorSize[doteP], decodeOptions);
            back = BitmapFactory.decodeResource(this.getResources(), colorSize[backP], decodeOptions);

            // The first UPDATE starts the frame loop, and handleMessage re-posts it every
            // frameDelay ms while isRunning holds, that is until onDestroy.
            Message localMessage = new Message();
            localMessage.what = UPDATE;
            this.iHandler.sendMessage(localMessage);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // offbitmap and offcanvas are created in onSizeChanged, so this relies on sizing
            // happening before the first draw.
            offcanvas.drawColor(Color.BLACK);
            canvas.drawBitmap(offbitmap, 0, 0, mbitmappaint);
            // Alpha 40 dims the background tiles, so unlit cells look faint beside lit ones.
            vPaint.setAlpha(40);

            refresh();
            // position changes by one per frame, so its parity alternates. Even frames show
            // full-alpha dots in a newly picked random color, and odd frames show half alpha.
            if (blink) {
                if (position % 2 == 0) {
                    mbitmappaint2.setAlpha(255);
                    Random mr = new Random();
                    int index = mr.nextInt(colorSize.length);
                    dote = BitmapFactory.decodeResource(this.getResources(), colorSize[index], decodeOptions);
                } else
                    mbitmappaint2.setAlpha(125);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // Cells are square, sized from the height. For example, h = 1080 with 28 rows gives 38
            // px cells, and w = 1920 then gives 1920 / 38 = 50 columns.
            cellWidth = h / num_h;
            cellHeight = h / num_h;
            num_w = w / cellHeight;

            offbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            offcanvas = new Canvas(offbitmap);
            mbitmappaint = new Paint();
            mbitmappaint2 = new Paint();
        }

        public void refresh() {
            // Asked for exactly num_w by num_h pixels, so word.getPixel(j, i) maps directly onto
            // grid cell (j, i).
            Bitmap word = makeWord(num_w, num_h);
            if (bgblink) {
                // Seeded from the clock each frame. nextInt(255) yields 0 to 254 per channel.
                // Background tiles are skipped below so this color shows through.
                Random mr = new Random(System.currentTimeMillis());
                offcanvas.drawColor(Color.rgb(mr.nextInt(255), mr.nextInt(255), mr.nextInt(255)));
            }
            for (int i = 0; i < num_h; i++) {
                for (int j = 0; j < num_w; j++) {
                    if (!bgblink) {
                        offcanvas.drawBitmap(back, j * cellWidth, i * cellHeight, vPaint);
                    }
                    // Any non-zero pixel, whatever its color or alpha, lights the cell.
                    if (word.getPixel(j, i) != 0) {
                        offcanvas.drawBitmap(dote, j * cellWidth, i * cellHeight, mbitmappaint2);
                    }
                }
            }
        }

        private static final int UPDATE = 10101;
        private Handler iHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Message localMessage = new Message();
                switch (msg.what) {
                    case UPDATE:
                        // When isRunning is false, no new message is sent, so the loop ends after
                        // this frame.
                        if (isRunning) {
                            super.handleMessage(msg);
                            invalidate();
                            localMessage.what = UPDATE;
                            // Re-posting from inside the handler keeps the loop going, one frame
                            // every frameDelay ms.
                            iHandler.sendMessageDelayed(localMessage, frameDelay);
                        }
                        break;
                }
            }
        };
    }
}
