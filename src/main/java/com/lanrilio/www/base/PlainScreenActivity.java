/*
 * Implements BaseActivity's lifecycle steps as no-ops, apart from loading R.layout.activity_plain
 * and writing the subclass's name into its title view.
 */
package com.lanrilio.www.base;

import android.content.Intent;
import android.widget.TextView;

import com.lanrilio.www.R;

/** A screen opened by the home screen whose own features this code does not hold: it shows its name. */
public abstract class PlainScreenActivity extends BaseActivity {

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_plain);
    }

    /**
     * Shows the same name that BaseActivity reports to TCAgent.
     */
    @Override
    protected void findView() {
        ((TextView) findViewById(R.id.tvTitle)).setText(getActivityName());
    }

    @Override
    protected void init() {
    }

    @Override
    protected void net() {
    }
}
