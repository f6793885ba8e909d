/*
 * Settings screen for a scrolling LED display. It restores the last text, colors, dot size,
 * direction, speed and font from the "SET" preferences, lets the user change them with spinners, a
 * seek bar and two switches, and on the show button packs them into Intent extras for LEDView.
 * Spinner positions are sent as raw indices, so each adapter's item order must match the arrays
 * and formulas LEDView applies to them. The same values except the two switches are written back
 * in onStop.
 */
package com.example.fei.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class LED extends AppCompatActivity {
    private EditText text;
    private Spinner theme,back,dot;
    private SeekBar speed;
    private SwitchButton blink,bgblink;
    private Spinner direction;
    private Spinner font;
    private Button show;
    private SharedPreferences setting;
    /**
     * Holds the text sent in the last show click; it is rebuilt on every click.
     */
    String ledText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        UmengUpdateAgent.update(this);


         text = findViewById(R.id.ledtext);
         back=findViewById(R.id.back);
         dot=findViewById(R.id.dot);
        theme = findViewById(R.id.color);
        speed = findViewById(R.id.speed);
        blink = findViewById(R.id.blink);
        bgblink=findViewById(R.id.bgblink);
         direction = findViewById(R.id.dir);
        font = findViewById(R.id.font);
        show = findViewById(R.id.show);

        // showListener is a field initializer, so it is already assigned when onCreate runs.
        show.setOnClickListener(showListener);

        // adapters must be set before restoring selections, setAdapter resets them
        initEvents();

        // Each default here matches the default LEDView uses for the same extra, so a first launch
        // and a missing extra behave alike.
        setting = getSharedPreferences("SET", MODE_PRIVATE);
        text.setText(setting.getString("text", "LED Text"));
        back.setSelection(setting.getInt("back", 0));
        dot.setSelection(setting.getInt("dot", 0));
        theme.setSelection(setting.getInt("theme", 0));
        direction.setSelection(setting.getInt("dir", 0));
        // LEDView turns this progress into a frame delay of 100 minus progress, so the default 50
        // gives 50 ms between frames.
        speed.setProgress(setting.getInt("speed", 50));
        font.setSelection(setting.getInt("font", 0));
    }

    View.OnClickListener showListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a truly empty field is replaced by the fixed placeholder. Text of spaces is
            // sent as is and renders as nothing lit.
            ledText = (text.getText().toString().equals("") ? "请输入播放内容"
                    : text.getText().toString());
            Log.i("LED", "String:" + ledText);

            Intent it = new Intent(LED.this, LEDView.class);
            it.putExtra("text", ledText);

            // The theme position selects the dot color and back selects the background tile. Both
            // index LEDView's colorM/colorS arrays, whose blue, red, green, orange, white, yellow
            // order matches MyAdapter.
            it.putExtra("theme", theme.getSelectedItemPosition());
            it.putExtra("back", back.getSelectedItemPosition());
            Log.i("LED", "back positio" + back.getSelectedItemPosition());
            // LEDView maps dot position p to (4 - p) * 5, so positions 0, 1 and 2 become 20, 15
            // and 10.
            it.putExtra("dot", dot.getSelectedItemPosition());
            it.putExtra("speed", speed.getProgress());
            it.putExtra("blink", blink.isChecked());
            it.putExtra("bgblink",bgblink.isChecked());
            it.putExtra("dir", direction.getSelectedItemPosition());
            // Font position 0 selects LEDView's 28-row grid and any position of 1 or more selects
            // the 18-row grid.
            it.putExtra("font", font.getSelectedItemPosition());

            LED.this.startActivity(it);
        }
    };

    private void initEvents() {

        // One adapter instance serves both color spinners. It keeps no per-spinner state, only the
        // two fixed arrays.
        MyAdapter ma = new MyAdapter();
        back.setAdapter(ma);
        theme.setAdapter(ma);

        DotAdapter da = new DotAdapter();
        dot.setAdapter(da);

        DirAdapter dira=new DirAdapter();
        direction.setAdapter(dira);

        FontAdapter fa = new FontAdapter();
        font.setAdapter(fa);

    }

    /**
     * Rows are identified by position only: getItem returns null and getItemId returns 0, so
     * callers must use getSelectedItemPosition. getView builds a new row on every call and ignores
     * convertView.
     */
    private class MyAdapter extends BaseAdapter {
        String[] strID = new String[]{"蓝色", "红色", "绿色", "橘黄", "白色", "黄色"};
        int[] imageId = new int[]{R.drawable.blue_btn, R.drawable.red_btn, R.drawable.green_btn,
                R.drawable.orange_btn, R.drawable.white_btn, R.drawable.yellow_btn};

        @Override
        public int getCount() {
            return imageId.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout ll = new LinearLayout(LED.this);
            ll.setPadding(20, 20, 20, 20);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            ImageView image = new ImageView(LED.this);
            // imageId and strID are parallel arrays, so a position picks both the swatch and its
            // label.
            image.setImageDrawable(getResources().getDrawable(imageId[position]));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.imageview_height), (int) getResources().getDimension(R.dimen.imageview_width));
            image.setLayoutParams(params);

            TextView text = new TextView(LED.this);
            text.setText(" " + strID[position]);

            ll.addView(image);
            ll.addView(text);

            return ll;
        }
    }

    /**
     * Three size choices. Their order fixes the text size LEDView picks, with position 0 giving
     * the largest text.
     */
    private class DotAdapter extends BaseAdapter{
        String[] strID= new String[]{"较大","适中","较小"};
        @Override
        public int getCount() {
            return strID.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout ll = new LinearLayout(LED.this);
            ll.setPadding(20, 20, 20, 20);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            TextView text = new TextView(LED.this);
            text.setText(" " + strID[position]);

            ll.addView(text);

            return ll;
        }

    }

    /**
     * The four entries of strID match the four cases in LEDView.makeWord, in order.
     */
    private class DirAdapter extends BaseAdapter{
        String[] strID= new String[]{"向左","向右","向上","向下"};
        @Override
        public int getCount() {
            return strID.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout ll = new LinearLayout(LED.this);
            ll.setPadding(20, 20, 20, 20);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            TextView text = new TextView(LED.this);
            text.setText(" " + strID[position]);

            ll.addView(text);

            return ll;
        }

    }




    /**
     * Two choices. Position 0 keeps LEDView's 28-row grid and position 1 switches it to 18 rows.
     */
    private class FontAdapter extends BaseAdapter {
        String[] strID = new String[]{"较高", "较低"};

        @Override
        public int getCount() {
            return strID.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout ll = new LinearLayout(LED.this);
            ll.setPadding(20, 20, 20, 20);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            TextView text = new TextView(LED.this);
            text.setText(" " + strID[position]);

            ll.addView(text);

            return ll;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // commit writes synchronously, so the values are stored before onStop returns. Positions
        // are saved as indices and restored with setSelection in onCreate.
        setting.edit().putString("text", text.getText().toString())
                .putInt("back",back.getSelectedItemPosition())

                .putInt("dot",dot.getSelectedItemPosition())
                .putInt("theme", theme.getSelectedItemPosition())
                .putInt("dir", direction.getSelectedItemPosition())
                .putInt("speed", speed.getProgress())
                .putInt("font", font.getSelectedItemPosition())
                .commit();
    }

    @Override
    public void onResume(){
        super.onResume();
        // MobclickAgent needs matching onResume/onPause calls to track this screen's sessions.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
