package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks a device's channel count: the counts a device can have are listed, the one given in
 * "intent_channel" checked; picking one returns it in "intent_channel".
 */
public class ChannelNumSelectActivity extends AppCompatActivity {
    static final String[] COUNTS = {"1", "4", "8", "9", "16", "25", "32", "36", "64"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, COUNTS));
        String current = getIntent().getStringExtra("intent_channel");
        for (int i = 0; i < COUNTS.length; i++) {
            if (COUNTS[i].equals(current)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("intent_channel", COUNTS[position]));
            finish();
        });
        setContentView(list);
    }
}
