/*
 * Fills each home grid row with a HomeActionBean's icon and title, while SimpleRecyclerAdapter
 * supplies the inflation, the row list and the click reporting.
 */
package com.lanrilio.www.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrilio.www.R;
import com.lanrilio.www.adapter.base.SimpleRecyclerAdapter;
import com.lanrilio.www.bean.HomeActionBean;

/** The home grid: each action's icon and title. */
public class HomeActionAdapter extends SimpleRecyclerAdapter<HomeActionBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_action;
    }

    /**
     * getIcon must be a drawable resource id, because setImageResource loads the image by id.
     */
    @Override
    protected void bindData(View itemView, HomeActionBean data) {
        ((ImageView) itemView.findViewById(R.id.ivIcon)).setImageResource(data.getIcon());
        ((TextView) itemView.findViewById(R.id.tvTitle)).setText(data.getTitle());
    }
}
