/*
 * Shows one category of education stories as a three-column grid. The category id comes from the
 * fragment arguments under "typeId" and is read in onCreate. onCreate also starts a Bmob query for
 * EducationStory records with that typeId, and the results go into the adapter when the query
 * returns. onViewCreated only attaches that same adapter to the RecyclerView, together with a
 * spacing decoration that matches the three columns.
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

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.zalsatix.tiantianxian.R;
import com.zalsatix.tiantianxian.adapter.EducationAdapter;
import com.zalsatix.tiantianxian.bean.EducationStory;
import com.zalsatix.tiantianxian.utils.DensityUtil;
import com.zalsatix.tiantianxian.utils.ProgressDialog;

import java.util.List;

public class EducationFragment extends Fragment {

    private String typeId;
    private EducationAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so this fragment has to be created with a Bundle
        // holding "typeId", as PostFragment does.
        typeId = getArguments().getString("typeId");
        // Loading starts here, before the view exists, so it runs once per fragment instance
        // rather than once per view. The adapter keeps the records for each view that follows.
        adapter = new EducationAdapter(getContext());
        getData(typeId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvData = view.findViewById(R.id.rv_education);
        rvData.addItemDecoration(new SpaceItemDecoration());
        rvData.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvData.setAdapter(adapter);
    }

    private void getData(String typeId) {
        // A progress dialog covers the load, and the callback dismisses it whether the query
        // succeeds or fails.
        final AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        BmobQuery<EducationStory> story = new BmobQuery<>();
        story.addWhereEqualTo("typeId", typeId);
        story.findObjects(new FindListener<EducationStory>() {
            @Override
            public void done(List<EducationStory> list, BmobException e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On a failed query the adapter keeps whatever data it already held.
                if (e == null) {
                    adapter.setData(list);
                }
            }
        });
    }

    /**
     * Every cell takes one span of three, so the adapter position modulo 3 gives the column. Outer
     * edges get 6dp and neighbouring cells get 3dp each, so every gap is 6dp. For example,
     * position 4 gives mod 1, the middle column, with 3dp on both sides.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            outRect.top = DensityUtil.dp2px(getContext(), 6);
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
