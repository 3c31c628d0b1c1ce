/*
 * Builds the home screen as one six-column grid that mixes a banner, section titles, eight fixed
 * story topics and recommended stories. getData chains two Bmob queries: banners first, then 18
 * stories only if the banner query succeeds. The rows are collected in display order into one
 * list, which reaches the adapter only when both queries succeed. The span lookup and the spacing
 * decoration both ask the adapter for each position's view type, and the decoration's fixed start
 * positions depend on the row order that getData builds.
 */
package com.zalsatix.tiantianxian.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalsatix.tiantianxian.R;
import com.zalsatix.tiantianxian.adapter.HomeAdapter;
import com.zalsatix.tiantianxian.bean.Banner;
import com.zalsatix.tiantianxian.bean.GuaGuaStory;
import com.zalsatix.tiantianxian.bean.SubJect;
import com.zalsatix.tiantianxian.bean.TitleInfo;
import com.zalsatix.tiantianxian.bean.TopBanner;
import com.zalsatix.tiantianxian.utils.DensityUtil;
import com.zalsatix.tiantianxian.utils.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 项目名称：TTX
 * 类描述：首页
 * =================================================
 */
@Route(path = "/main/home")
public class HomeFragment extends Fragment {

    private HomeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        // The shared title bar's back button is hidden but keeps its space, since this is a
        // top-level tab.
        ivBack.setVisibility(View.INVISIBLE);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("首页");

        RecyclerView rvData = view.findViewById(R.id.rv_home);
        rvData.addItemDecoration(new SpaceItemDecoration());
        // Six columns let topics take half a row (span 3, two per row), stories a third (span 2,
        // three per row), and the banner and titles the full width (span 6).
        GridLayoutManager gm = new GridLayoutManager(getContext(), 6);
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is assigned a few lines below; this callback runs at layout time,
                // after setAdapter has been called.
                int viewType = adapter.getItemViewType(position);
                if (viewType == HomeAdapter.TYPE_SUB) {
                    return 3;
                } else if (viewType == HomeAdapter.TYPE_ITEM) {
                    return 2;
                }
                return 6;
            }
        });
        rvData.setLayoutManager(gm);
        adapter = new HomeAdapter(getContext());
        rvData.setAdapter(adapter);
        getData();
    }

    /**
     * Topics are built locally rather than queried, and each one carries a typeId from "1" to "8".
     * The list has exactly eight entries, which fixes where the stories start in the decoration
     * below.
     */
    private List<SubJect> getSubject() {
        List<SubJect> list = new ArrayList<>();
        SubJect subject1 = new SubJect();
        subject1.setTypeId("1");
        subject1.setTitle("格林童话");
        subject1.setImgUrl("http://www.guaiguai.com/thumb/340_170_100/201504/10/17/349r9de56.jpg");
        list.add(subject1);

        SubJect subject2 = new SubJect();
        subject2.setTypeId("2");
        subject2.setTitle("绘本故事");
        subject2.setImgUrl("http://www.guaiguai.com/thumb/340_170_100/201506/18/17/31b48rzsk.jpg");
        list.add(subject2);

        SubJect subject3 = new SubJect();
        subject3.setTypeId("3");
        subject3.setTitle("传奇故事");
        subject3.setImgUrl("http://www.guaiguai.com/thumb/340_170_100/201506/17/17/39tlq860n.jpg");
        list.add(subject3);

        SubJect subject4 = new SubJect();
        subject4.setTypeId("4");
        subject4.setTitle("成语故事");
        subject4.setImgUrl("http://www.guaiguai.com/thumb/340_170_100/201507/22/17/2n34qehu10.jpg");
        list.add(subject4);

        SubJect subject5 = new SubJect();
        subject5.setTypeId("5");
        subject5.setTitle("三国故事");
        subject5.setImgUrl("http://www.guaiguai.com/thumb/340_170_100/201507/28/13/3him27739.jpg");
        list.add(subject5);

        SubJect subject6 = new SubJect();
        subject6.setTypeId("6");
        subject6.setTitle("历史小故事");
        subject6.setImgUrl("http://www.guaiguai.com/thumb/340_170_100/201509/29/10/40icylkgj.jpg");
        list.add(subject6);

        SubJect subject7 = new SubJect();
        subject7.setTypeId("7");
        subject7.setTitle("启蒙故事");
        subject7.setImgUrl("http://www.guaiguai.com/thumb/340_170_100/201509/22/17/46407qcuw.jpg");
        list.add(subject7);

        SubJect subject8 = new SubJect();
        subject8.setTypeId("8");
        subject8.setTitle("家教小故事");
        subject8.setImgUrl("http://www.guaiguai.com/thumb/100_100_100/201410/11/17/1fleyxoux.jpg");
        list.add(subject8);
        return list;
    }

    private void getData() {
        // This is a raw List because it holds TopBanner, TitleInfo, SubJect and GuaGuaStory
        // objects side by side, in the order they are shown.
        final List datas = new ArrayList<>();
        final AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        // The query has no filter, so every Banner record it returns goes into the single banner
        // row at position 0.
        BmobQuery<Banner> banner = new BmobQuery<>();
        banner.findObjects(new FindListener<Banner>() {
            @Override
            public void done(List<Banner> list, BmobException e) {
                if (e == null) {
                    TopBanner topBanner = new TopBanner();
                    topBanner.list = list;
                    datas.add(topBanner);
                    TitleInfo subJectTitle = new TitleInfo();
                    subJectTitle.title = "故事专题";
                    datas.add(subJectTitle);
                    List<SubJect> listSub = getSubject();
                    datas.addAll(listSub);
                    TitleInfo storyTitle = new TitleInfo();
                    storyTitle.title = "故事推荐";
                    datas.add(storyTitle);
                    // The stories query starts only inside the banner callback, so the two
                    // requests run one after the other and the dialog stays up across both.
                    BmobQuery<GuaGuaStory> story = new BmobQuery<>();
                    // Skips the first 50 records and takes 18, which fills six rows of three.
                    story.setSkip(50);
                    story.setLimit(18);
                    story.findObjects(new FindListener<GuaGuaStory>() {
                        @Override
                        public void done(List<GuaGuaStory> list, BmobException e) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The adapter gets the list only here. If either query fails, nothing
                            // is set and the grid stays as it was, though the dialog is still
                            // dismissed.
                            if (e == null) {
                                datas.addAll(list);
                                adapter.setData(datas);
                            }
                        }
                    });
                } else if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Adapter position of the first TYPE_SUB row: banner 0, title 1.
         */
        private int subFirstPos = 2;
        /**
         * This is the adapter position of the first TYPE_ITEM row: banner 0, title 1, topics 2 to
         * 9, title 10. Changing the number of topics or titles in getData means these start
         * positions must change too.
         */
        private int itemFirstPos = 11;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            int type = adapter.getItemViewType(pos);
            // Subtracting the section start makes the index count from zero within its section, so
            // its parity or remainder gives the column. For example, position 5 is topic 3, which
            // is odd, so it sits in the right column with 3dp left and 6dp right. Position 13 is
            // story 2, which gives mod 2, the rightmost of three columns. Other view types get
            // only the zero offsets that super sets.
            if (type == HomeAdapter.TYPE_SUB) {
                pos = pos - subFirstPos;
                outRect.top = DensityUtil.dp2px(getContext(), 6);
                if (pos % 2 == 0) {
                    outRect.left = DensityUtil.dp2px(getContext(), 6);
                    outRect.right = DensityUtil.dp2px(getContext(), 3);
                } else {
                    outRect.left = DensityUtil.dp2px(getContext(), 3);
                    outRect.right = DensityUtil.dp2px(getContext(), 6);
                }
            } else if (type == HomeAdapter.TYPE_ITEM) {
                outRect.top = DensityUtil.dp2px(getContext(), 6);
                pos = pos - itemFirstPos;
                int mod = pos % 3;
                if (mod == 0) {
                    outRect.left = DensityUtil.dp2px(getContext(), 6);
                    outRect.right = DensityUtil.dp2px(getContext(), 3);
                } else if (mod == 1) {
                    outRect.left = DensityUtil.dp2px(getContext(), 3);
                    outRect.right = DensityUtil.dp2px(getContext(), 3);
                } else if (mod == 2) {
                    outRect.left = DensityUtil.dp2px(getContext(), 3);
                    outRect.right = DensityUtil.dp2px(getContext(), 6);
                }
            }
        }
    }
}
