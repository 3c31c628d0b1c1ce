/*
 * Story tab, registered under the route /main/story. Its view holds a header, with the back arrow
 * hidden and the title set to 故事, and a vertical list. A single unfiltered Bmob query for Video
 * records fills that list. A progress dialog stays up from the start of the query until its
 * callback runs. The callback fills the list only when no error came back; on failure the list
 * stays as it was and the user sees nothing.
 */
package com.zalsatix.tiantianxian.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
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
import com.zalsatix.tiantianxian.adapter.StoryAdapter;
import com.zalsatix.tiantianxian.bean.Video;
import com.zalsatix.tiantianxian.utils.ProgressDialog;

import java.util.List;

/**
 * ================================================
 * 项目名称：TTX
 * 类描述：故事
 * =================================================
 */
@Route(path = "/main/story")
public class StoryFragment extends Fragment {

    private StoryAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_story, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        // INVISIBLE rather than GONE keeps the arrow's space in the header layout.
        ivBack.setVisibility(View.INVISIBLE);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("故事");

        RecyclerView rvStory = view.findViewById(R.id.rv_story);
        rvStory.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter exists before the query starts, because the callback writes into it.
        adapter = new StoryAdapter(getContext());
        rvStory.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // Each load makes a new dialog from the shared ProgressDialog helper; the final local lets
        // the callback dismiss that same one.
        final AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        BmobQuery<Video> query = new BmobQuery<>();
        // findObjects returns at once; done runs later with either a list or an exception.
        query.findObjects(new FindListener<Video>() {
            @Override
            public void done(List<Video> list, BmobException e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On error the rows already shown stay, and the error is not reported.
                if (e == null) {
                    adapter.setData(list);
                }
            }
        });
    }
}
