package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Stand-in for the banner widget's page holder: finds its views once, then shows one item.
 */
public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
