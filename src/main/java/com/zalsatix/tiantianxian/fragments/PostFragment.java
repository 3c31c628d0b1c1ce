/*
 * Builds the education tab: a ViewPager of five EducationFragment pages, one for each typeId from
 * "1" to "5", under a tab strip. getFragments and getTitles are passed together to the pager
 * adapter and are listed in matching order, so title n goes with typeId n+1. Pages are nested
 * through the child fragment manager, and each page starts its own Bmob query when it is created.
 */
package com.zalsatix.tiantianxian.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.astuetz.PagerSlidingTabStrip;
import com.zalsatix.tiantianxian.R;
import com.zalsatix.tiantianxian.adapter.PostPagerAdapter;
import com.zalsatix.tiantianxian.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/post")
public class PostFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_post, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.INVISIBLE);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("教育");

        PagerSlidingTabStrip tabStrip = view.findViewById(R.id.tabs);
        tabStrip.setTextSize(DensityUtil.dp2px(getContext(), 12));
        tabStrip.setDividerColorResource(android.R.color.transparent);
        tabStrip.setUnderlineColorResource(android.R.color.transparent);
        tabStrip.setIndicatorColorResource(R.color.mainColor);
        tabStrip.setIndicatorHeight(DensityUtil.dp2px(getContext(), 3));

        ViewPager vpPost = view.findViewById(R.id.vp_post);
        // A limit of 5 is more than the four neighbours any page can have, so all five pages are
        // created at once and none is destroyed on swipe. As a result, every category's query
        // starts as soon as the pager is set up.
        vpPost.setOffscreenPageLimit(5);
        vpPost.setAdapter(new PostPagerAdapter(getChildFragmentManager(), getFragments(), getTitles()));
        tabStrip.setViewPager(vpPost);
    }

    private List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(getFragmentByTypeId("1"));
        list.add(getFragmentByTypeId("2"));
        list.add(getFragmentByTypeId("3"));
        list.add(getFragmentByTypeId("4"));
        list.add(getFragmentByTypeId("5"));
        return list;
    }

    private List<String> getTitles() {
        List<String> list = new ArrayList<>();
        list.add("动物百科");
        list.add("十万个为什么");
        list.add("科学知识");
        list.add("学汉字");
        list.add("26个字母");
        return list;
    }

    /**
     * The typeId goes in through the arguments Bundle, which EducationFragment reads in onCreate
     * and which is kept when the fragment is recreated.
     */
    private EducationFragment getFragmentByTypeId(String typeId) {
        EducationFragment fragment = new EducationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

}
