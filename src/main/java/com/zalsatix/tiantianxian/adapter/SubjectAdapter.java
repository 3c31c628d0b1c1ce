/*
 * Shows a list of GuaGuaStory items as square cover tiles with titles, reusing the item_home_sub
 * layout. Each ItemHolder sizes its cover once from the screen width when it is created. bindData
 * then loads the image and title and attaches a click listener. A tap opens /video/video with the
 * story's title, video URL and image URL as string extras.
 */
package com.zalsatix.tiantianxian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalsatix.tiantianxian.R;
import com.zalsatix.tiantianxian.bean.GuaGuaStory;
import com.zalsatix.tiantianxian.utils.DensityUtil;
import com.zalsatix.tiantianxian.utils.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ItemHolder> {
    private Context context;
    /**
     * Null until setData is called; getItemCount treats that as an empty list.
     */
    private List<GuaGuaStory> datas;

    public SubjectAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<GuaGuaStory> data) {
        datas = data;
        // Holds the caller's list itself and rebinds every visible row, so a changed list needs
        // another setData call to show up.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_sub, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    public class ItemHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView rivCover;
        private View itemView;
        private final TextView tvTitle;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            rivCover = itemView.findViewById(R.id.riv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);

            // The cast requires riv_cover's parent to be a LinearLayout. Width is a third of the
            // screen minus 8 dp, and height equals width: with 1080 pixels and 8 dp at 24 px, 360
            // - 24 = 336, giving a 336 by 336 cover.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rivCover.getLayoutParams();
            int scrWidth = ScreenUtils.getScrWidth(context);
            float padding = DensityUtil.dp2px(context, 8);
            params.width = (int) (scrWidth / 3 - padding);
            params.height = params.width;
            rivCover.setLayoutParams(params);

        }


        public void bindData(GuaGuaStory s) {
            // fit scales the image to the measured cover, and centerCrop crops whatever overflows.
            Picasso.with(context).load(s.getImgUrl()).centerCrop().fit().into(rivCover);
            tvTitle.setText(s.getTitle());
            // Replaced on every bind, so a recycled tile opens the story it now displays.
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
