/*
 * Displays one fixed layout and holds no state or behaviour beyond setting it in onCreate.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenrelin.lebang.R;

/**
 * 等待审核页
 */
public class Dengdaishenhe extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengdaishenhe);
    }
}
