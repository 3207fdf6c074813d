/*
 * Fixes the creation order that every screen follows, and on resume and pause reports the page
 * start and end to TCAgent under getActivityName.
 */
package com.lanrilio.www.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tendcloud.tenddata.TCAgent;

public abstract class BaseActivity extends Activity {

    /**
     * Set in onCreate, and null before that.
     */
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Extras are read first so that setView, findView and init can rely on the fields they
        // set; net runs last, once the views exist.
        handleIntent(getIntent());
        setView();
        findView();
        init();
        net();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, getActivityName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, getActivityName());
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract void setView();

    protected abstract void findView();

    protected abstract void init();

    protected abstract void net();

    protected abstract String getActivityName();

    protected boolean isMainActivity() {
        return false;
    }
}
