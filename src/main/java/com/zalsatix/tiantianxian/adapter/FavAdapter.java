/*
 * Binds FavStory records into item_home_sub cells with the same square cover sizing as the other
 * grid adapters. setData replaces the list and refreshes all rows. A tap opens /video/video with
 * the title, the video URL and the cover URL from getImgurl.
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
import com.zalsatix.tiantianxian.bean.FavStory;
import com.zalsatix.tiantianxian.utils.DensityUtil;
import com.zalsatix.tiantianxian.utils.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ItemHolder>{

    private List<FavStory> datas;
    private Context context;

    public FavAdapter(Context context){
        this.context = context;
    }

    /**
     * Stores the given list reference directly, with no copy, and redraws all rows.
     */
    public void setData(List<FavStory> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_sub,parent,false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing binds before setData.
        return datas == null ? 0 : datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private final RoundedImageView rivCover;
        private final TextView tvTitle;
        private View itemView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            rivCover = itemView.findViewById(R.id.riv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // This works only while riv_cover sits inside a LinearLayout; another parent type
            // makes the cast throw.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rivCover.getLayoutParams();
            int width = ScreenUtils.getScrWidth(context);
            // For example, at a width of 720 px a third is 240; if dp2px(context, 8) returns 16,
            // the cover becomes 224 by 224 px.
            int itemWidth = width / 3;
            itemWidth = itemWidth - DensityUtil.dp2px(context,8);
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            rivCover.setLayoutParams(layoutParams);
        }

        public void bindData(final FavStory data){
            // getImgurl feeds both this load and the imgUrl route extra, so the video screen
            // receives the same cover address.
            Picasso.with(context).load(data.getImgurl()).centerCrop().fit().into(rivCover);
            tvTitle.setText(data.getTitle());
            // Each bind installs a new listener capturing this item, so a reused holder never
            // opens a previous item's video.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/video/video")
                            .withString("title",data.getTitle())
                            .withString("videoUrl",data.getVideoUrl())
                            .withString("imgUrl",data.getImgurl())
                            .navigation();
                }
            });
        }
    }
}
