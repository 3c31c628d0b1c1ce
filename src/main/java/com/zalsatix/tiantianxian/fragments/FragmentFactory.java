/*
 * Hands out the four main tab fragments by tab position. Each one is created on its first request
 * and cached in a static map, so later calls for the same position return the same instance for as
 * long as the class stays loaded.
 */
package com.zalsatix.tiantianxian.fragments;

import android.support.v4.app.Fragment;

import com.zalsatix.tiantianxian.MainActivity;

import java.util.HashMap;

/**
 * 项目名称：TTX
 * 类描述： fragment工厂类
 */

public class FragmentFactory {

    public static HashMap<Integer, Fragment> fragmentHashMap = new HashMap<>();

    /**
     * 获取 fragment
     *
     * @param position fragment对应的位置
     * @return 一个fragment
     */
    public static Fragment getFragment(int position) {
        // The cache is checked first, and a new fragment is built only on a miss.
        Fragment fragment = fragmentHashMap.get(position);
        if (fragment == null) {
            if (position == MainActivity.TAB_HOME) {
                fragment = new HomeFragment();
            } else if (position == MainActivity.TAB_STORY) {
                fragment = new StoryFragment();
            } else if (position == MainActivity.TAB_POST) {
                fragment = new PostFragment();
            } else if (position == MainActivity.TAB_MINE) {
                fragment = new MineFragment();
            }
            fragmentHashMap.put(position, fragment);
        }
        return fragment;
    }
}
