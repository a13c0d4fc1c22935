package com.miletia.m3u8videoplayer;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class MP4VideoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_video_activity);
        // The fragment is added on the first creation only, with the link_test string as its URL,
        // and it is tagged so it can be found again by MP4VideoFragment.TAG. On recreation the
        // fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.oneVideoFragment, MP4VideoFragment.newInstance(getString(R.string.link_test)), MP4VideoFragment.TAG)
                    .commit();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    }
