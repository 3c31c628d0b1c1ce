package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Stand-in for the banner widget: gives each page's layout and the holder that fills it.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
