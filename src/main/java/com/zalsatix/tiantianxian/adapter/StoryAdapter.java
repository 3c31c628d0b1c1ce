/*
 * Shows a list of Video items as rows built from item_story, each with a cover image, a title and
 * a class name. setData replaces the list and refreshes every row, onBindViewHolder passes the
 * element at the position to ItemHolder.bindData, and a tap on a row opens /video/video with the
 * video's title, video URL and image URL as string extras.
 */
package com.zalsatix.tiantianxian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalsatix.tiantianxian.R;
import com.zalsatix.tiantianxian.bean.Video;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.ItemHolder> {
    private Context context;
    /**
     * Null until setData runs; getItemCount then reports zero, so nothing is bound.
     */
    private List<Video> datas;

    public StoryAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<Video> data) {
        datas = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is never consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.item_story, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Video data = datas.get(position);
        holder.bindData(data);

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    public class ItemHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private final ImageView ivCover;
        private final TextView tvTitle;
        private final TextView tvClassName;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvClassName = itemView.findViewById(R.id.tv_className);
        }


        public void bindData(Video s) {
            // fit resizes the image to the measured cover view, and centerCrop trims whatever
            // exceeds it.
            Picasso.with(context).load(s.getImgUrl()).centerCrop().fit().into(ivCover);
            tvTitle.setText(s.getTitle());
            tvClassName.setText(s.getClassName());
            // Set on each bind, so a recycled row always opens the video it currently shows rather
            // than the one it was first built for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/video/video")
                            .withString("title", s.getTitle())
                            .withString("videoUrl", s.getVideoUrl())
                            .withString("imgUrl", s.getImgUrl())
                            .navigation();
                }
            });

        }
    }
}
