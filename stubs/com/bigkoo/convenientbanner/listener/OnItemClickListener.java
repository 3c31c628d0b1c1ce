package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for the banner widget: told the position of a tapped page.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
