/*
 * Screen for the name text option, backed by the preferences "enablename", "name", "namesize" and
 * "fonttype". The enable and disable buttons set the flag and show or hide the options panel. The
 * name field, the size seek bar and the font grid save on every change. Size is stored as ten
 * times the seek bar progress, and the font as a 1-based grid position that is also previewed in
 * the edit field. Done opens MainActivity, clearing the screens above it.
 */
package com.brabevel.borderlightlwp.text;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.main.MainActivity;

public class TextSettings extends AppCompatActivity {

    public EditText et_name;
    private GridView gridView;
    public SharedPreferences prefs;
    private String name;
    private int font_size;
    int font_type;
    SeekBar fontSize;
    private RelativeLayout relativeLayout;
    public  String  fonts_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_settings);

        relativeLayout =  findViewById(R.id.text_linear_layout);
        prefs = getSharedPreferences("com.brabevel.borderlightlwp", MODE_PRIVATE);
        // The options panel starts out matching the saved flag and is hidden when the flag is
        // unset.
        if(prefs.getBoolean("enablename", false)){
            relativeLayout.setVisibility(View.VISIBLE);
        }else {
            relativeLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.enable_text).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                prefs.edit().putBoolean("enablename", true).apply();
                relativeLayout.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.disable_text).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                prefs.edit().putBoolean("enablename", false).apply();
                relativeLayout.setVisibility(View.GONE);
            }
        });

        prefs = getSharedPreferences("com.brabevel.borderlightlwp", MODE_PRIVATE);
        et_name = findViewById(R.id.et_name);
        fontSize = findViewById(R.id.seekBarTextSize);
        gridView = findViewById(R.id.font_gridview);

        // Defaults when unset: size 80, text "Border Light" and font 1, the first grid cell.
        font_size = prefs.getInt("namesize",80);
        name = prefs.getString("name","Border Light");
        font_type = prefs.getInt("fonttype",1);

        // Set before the TextWatcher is added, so loading the saved name does not write it back.
        et_name.setText(name);
        // The stored size is ten times the progress, so 80 gives progress 8. No listener is
        // attached yet, so this does not save.
        fontSize.setProgress(font_size/10);

        final String[] fonts = getResources().getStringArray(R.array.fonts_array);
        final FontAdapter fontAdapter = new FontAdapter(this,fonts);
        gridView.setAdapter(fontAdapter);

        fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 5 gives text size 50 in sp, and 50 is stored.
                et_name.setTextSize(progress*10);
                prefs.edit().putInt("namesize",progress*10).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saves on every keystroke, so the stored name always matches the field.
                prefs.edit().putString("name",s.toString()).apply();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stored 1-based: tapping cell 0 saves 1, which matches the default of 1.
                prefs.edit().putInt("fonttype",position+1).apply();
                fonts_name = (String) fontAdapter.getItem(position);
                Editable et = et_name.getText();
                // The preview loads the same asset path that the grid cell used.
                et_name.setTypeface(Typeface.createFromAsset(getAssets(),fonts_name));
                et_name.setText(et);
                et_name.invalidate();

            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP brings back the existing MainActivity and closes this
                // screen above it.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

    }
}
