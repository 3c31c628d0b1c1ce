/*
 * Adapts EducationStory records to item_home_sub rows for a RecyclerView. setData swaps in a new
 * list and redraws everything. Each holder sizes its cover as a square one third of the screen
 * width minus 8 dp. Binding loads the cover through Picasso and sets the title, and a tap routes
 * to /video/video with the title and video URL.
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
import com.zalsatix.tiantianxian.bean.EducationStory;
import com.zalsatix.tiantianxian.utils.DensityUtil;
import com.zalsatix.tiantianxian.utils.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.ItemHolder>{

    private List<EducationStory> datas;
    private Context context;

    public EducationAdapter(Context context){
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list appear only after another
     * notify.
     */
    public void setData(List<EducationStory> datas){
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
        // Before the first setData the list is null, which yields zero items, so onBindViewHolder
        // never reads it.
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
            // The cast requires riv_cover's parent in item_home_sub to be a LinearLayout; any
            // other parent throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rivCover.getLayoutParams();
            int width = ScreenUtils.getScrWidth(context);
            // For example, a screen width of 1080 px gives 360, and if dp2px(8) returns 24, the
            // square cover is 336 px.
            int itemWidth = width / 3;
            itemWidth = itemWidth - DensityUtil.dp2px(context,8);
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            rivCover.setLayoutParams(layoutParams);
        }

        public void bindData(final EducationStory data){
            // fit() waits until the view is measured, and centerCrop then fills the square and
            // trims the overflow.
            Picasso.with(context).load( data.getImgUrl()).centerCrop().fit().into(rivCover);
            tvTitle.setText(data.getTitle());
            // The listener is replaced on every bind, so a recycled holder routes to its current
            // item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/video/video")
                            .withString("title",data.getTitle())
                            .withString("videoUrl",data.getVideoUrl())
                            .navigation();
                }
            });
        }
    }
}
