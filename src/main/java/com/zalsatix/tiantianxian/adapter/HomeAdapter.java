/*
 * Feeds a RecyclerView a mixed home list in which each element's class picks its row: TopBanner
 * becomes an auto-turning image banner, TitleInfo a heading, SubJect a half-width cover tile and
 * GuaGuaStory a third-width square cover tile. getItemViewType maps the class to one of four type
 * codes, onCreateViewHolder inflates and sizes the matching holder, and onBindViewHolder casts the
 * element back to its class and hands it to that holder's bindData. Sizes are taken from the
 * screen width once, when a holder is built. Taps on banner pages and tiles open other screens
 * through ARouter paths, with the item's title and other fields as extras.
 */
package com.zalsatix.tiantianxian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zalsatix.tiantianxian.R;
import com.zalsatix.tiantianxian.bean.Banner;
import com.zalsatix.tiantianxian.bean.GuaGuaStory;
import com.zalsatix.tiantianxian.bean.SubJect;
import com.zalsatix.tiantianxian.bean.TitleInfo;
import com.zalsatix.tiantianxian.bean.TopBanner;
import com.zalsatix.tiantianxian.utils.DensityUtil;
import com.zalsatix.tiantianxian.utils.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Shared by every method of the adapter. It is null until setData runs, and getItemCount
     * treats that as an empty list; it holds the caller's list itself, not a copy.
     */
    private List<Object> datas;
    /**
     * View-type codes that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder both switch on, so a new row kind needs a code, a branch in each of those
     * three methods and its own holder.
     */
    public static final int TYPE_PAGE = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_SUB = 2;
    public static final int TYPE_ITEM = 3;

    public HomeAdapter(Context context) {
        this.context = context;
    }


    /**
     * Replaces the whole list and asks RecyclerView to rebind every visible row, so any change in
     * which classes sit at which positions is picked up.
     */
    public void setData(List<Object> data) {
        datas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The type comes only from the element's runtime class, so one list can interleave
        // banners, headings and tiles in any order.
        Object object = datas.get(position);
        if (object instanceof TopBanner) {
            type = TYPE_PAGE;
        } else if (object instanceof TitleInfo) {
            type = TYPE_TITLE;
        } else if (object instanceof SubJect) {
            type = TYPE_SUB;
        } else if (object instanceof GuaGuaStory) {
            type = TYPE_ITEM;
        } else {
            // Elements of any other class get whatever type the base adapter returns.
            type = super.getItemViewType(position);
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_PAGE) {
            // Passing false leaves attaching the row to RecyclerView while still letting the
            // parent supply layout parameters.
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_page, parent, false);
            holder = new PageHolder(view);
        } else if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_title, parent, false);
            holder = new TitleHolder(view);
        } else if (viewType == TYPE_SUB) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_sub, parent, false);
            holder = new SubHolder(view);
        } else if (viewType == TYPE_ITEM) {
            // Item rows reuse the subject layout; they differ from SubHolder only in how
            // ItemHolder sizes the cover and where a tap leads.
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_sub, parent, false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object data = datas.get(position);
        // Recomputing the type here keeps each cast in step with the holder that
        // onCreateViewHolder built for the same code.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_PAGE) {
            PageHolder pageHolder = (PageHolder) holder;
            pageHolder.bindData((TopBanner) data);
        } else if (viewType == TYPE_TITLE) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.bindData((TitleInfo) data);
        } else if (viewType == TYPE_SUB) {
            SubHolder subHolder = (SubHolder) holder;
            subHolder.bindData((SubJect) data);
        } else if (viewType == TYPE_ITEM) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bindData((GuaGuaStory) data);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setData is first called, so RecyclerView shows nothing instead of reading the
        // null list.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Row for a TopBanner: a ConvenientBanner sized once to the screen width and refilled with the
     * banner's pages on each bind.
     */
    public class PageHolder extends RecyclerView.ViewHolder {
        private final ConvenientBanner cBanner;

        public PageHolder(@NonNull View itemView) {
            super(itemView);
            cBanner = itemView.findViewById(R.id.home_banner);

            // The cast needs home_banner to sit inside a LinearLayout in item_home_page. Height is
            // half the width, so a 1080-pixel-wide screen gives a 1080 by 540 banner.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cBanner.getLayoutParams();
            int scrWidth = ScreenUtils.getScrWidth(context);
            params.width = scrWidth;
            params.height = scrWidth / 2;
            cBanner.setLayoutParams(params);

            cBanner.setPointViewVisible(true);//设置两个点是否可见
            // Started once, when the holder is built, with 2000 ms between page turns; bindData
            // does not call it again and only swaps the pages.
            cBanner.startTurning(2000);
        }

        public void bindData(TopBanner s) {
            // Each bind gives the banner a fresh creator and s.list; the creator builds a
            // TopPageHolder over item_home_page_item for each page.
            cBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new TopPageHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_home_page_item;
                }
            },s.list).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes s.list, the same list handed to setPages. The banner's
                    // video URL goes out under the key type, the same key SubHolder fills with a
                    // subject's type id.
                    Banner data = s.list.get(position);
                    ARouter.getInstance().build("/main/sub")
                            .withCharSequence("title",data.getTitle())
                            .withCharSequence("type",data.getVideoUrl())
                            .navigation();
                }
            });

        }

        /**
         * One banner page: an image sized like the banner itself, plus a caption.
         */
        public class TopPageHolder extends Holder<Banner> {
            private ImageView rivPage;
            private TextView tvTitle;

            public TopPageHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initView(View itemView) {
                rivPage = itemView.findViewById(R.id.iv_page);
                // Requires iv_page's parent to be a FrameLayout. Width and height match the
                // banner's full width by half width, so the image fills the page.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rivPage.getLayoutParams();
                int scrWidth = ScreenUtils.getScrWidth(context);
                params.width = scrWidth;
                params.height = scrWidth / 2;
                rivPage.setLayoutParams(params);

                tvTitle = itemView.findViewById(R.id.tv_page_title);

            }

            @Override
            public void updateUI(Banner data) {
                // fit waits for the view's measured size and resizes the image to it, and
                // centerCrop trims the overflow instead of distorting the picture.
                Picasso.with(context).load(data.getImgUrl()).centerCrop().fit().into(rivPage);
                tvTitle.setText(data.getTitle());
            }
        }
    }

    /**
     * Heading row that shows only TitleInfo's title field.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

        public void bindData(TitleInfo s) {
            tvTitle.setText(s.title);

        }
    }

    public class SubHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView rivCover;
        /**
         * Kept so that bindData can attach the click listener to the whole row.
         */
        private View itemView;
        private final TextView tvTitle;

        public SubHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            rivCover = itemView.findViewById(R.id.riv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);

            // The cast needs riv_cover's parent in item_home_sub to be a LinearLayout. Width is
            // half the screen minus 15 dp; with a 1080-pixel screen and 15 dp at 45 px that is 540
            // - 45 = 495, and the height is 495 / 2 = 247 after integer division.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rivCover.getLayoutParams();
            int scrWidth = ScreenUtils.getScrWidth(context);
            float padding = DensityUtil.dp2px(context, 15);
            params.width = (int) (scrWidth / 2 - padding);
            params.height = params.width / 2;
            rivCover.setLayoutParams(params);

        }


        public void bindData(SubJect s) {
            Picasso.with(context).load(s.getImgUrl()).centerCrop().fit().into(rivCover);
            tvTitle.setText(s.getTitle());
            // Set on every bind, replacing the listener of a recycled row, so a tap always uses
            // the element now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens /main/sub with the subject's type id and title as extras.
                    ARouter.getInstance().build("/main/sub")
                            .withCharSequence("type", s.getTypeId())
                            .withCharSequence("title", s.getTitle())
                            .navigation();
                }
            });

        }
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

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rivCover.getLayoutParams();
            int scrWidth = ScreenUtils.getScrWidth(context);
            // A third of the screen minus 8 dp, kept square: with 1080 pixels and 8 dp at 24 px,
            // 360 - 24 = 336, giving a 336 by 336 cover.
            float padding = DensityUtil.dp2px(context, 8);
            params.width = (int) (scrWidth / 3 - padding);
            params.height = params.width;
            rivCover.setLayoutParams(params);

        }


        public void bindData(GuaGuaStory s) {
            Picasso.with(context).load(s.getImgUrl()).centerCrop().fit().into(rivCover);
            tvTitle.setText(s.getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens /video/video with title and videoUrl as string extras; imgUrl goes in
                    // as a CharSequence extra.
                    ARouter.getInstance().build("/video/video")
                            .withString("title",s.getTitle())
                            .withString("videoUrl",s.getVideoUrl())
                            .withCharSequence("imgUrl",s.getImgUrl())
                            .navigation();
                }
            });

        }
    }
}
