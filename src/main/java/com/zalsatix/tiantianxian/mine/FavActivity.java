/*
 * Favourites screen, routed as /mine/fav. It lists FavStory records from the backend in a
 * three-column grid spaced by SpaceItemDecoration. It registers on the default EventBus in
 * onCreate and unregisters in onDestroy. Each FavEvent received in between reruns the same query,
 * so the list reloads after a favourite changes elsewhere. Every load shows a progress dialog that
 * the query's callback dismisses, and the rows are replaced only when the query succeeds.
 */
package com.zalsatix.tiantianxian.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalsatix.tiantianxian.R;
import com.zalsatix.tiantianxian.adapter.FavAdapter;
import com.zalsatix.tiantianxian.bean.FavStory;
import com.zalsatix.tiantianxian.event.FavEvent;
import com.zalsatix.tiantianxian.utils.DensityUtil;
import com.zalsatix.tiantianxian.utils.ProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * ================================================
 * 项目名称：TTX
 * 类描述：我的收藏
 * =================================================
 */
@Route(path = "/mine/fav")
public class FavActivity extends AppCompatActivity {

    private FavAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        // Registered before the first load and paired with unregister in onDestroy; without that,
        // the bus would keep a reference to the finished activity and keep calling it.
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        RecyclerView rvFav = findViewById(R.id.rv_fav);
        rvFav.addItemDecoration(new SpaceItemDecoration());
        // The 3 here must match the % 3 in SpaceItemDecoration, which derives the column from the
        // adapter position.
        rvFav.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new FavAdapter(this);
        rvFav.setAdapter(adapter);
        getData();
    }

    private void getData() {
        final AlertDialog dialog = ProgressDialog.getInstance().create(this);
        dialog.show();
        // No filter is set, so the query is not limited to the signed-in user's favourites.
        BmobQuery<FavStory> query = new BmobQuery<>();
        query.findObjects(new FindListener<FavStory>() {
            @Override
            public void done(List<FavStory> list, BmobException e) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (e == null) {
                    // setData replaces the rows with the fresh result; FavTest sees the count drop
                    // from 2 to 1 after a removal.
                    adapter.setData(list);
                }
            }
        });
    }

    /**
     * A favourite saved or removed on the video screen shows when the user comes back.
     */
    @Subscribe
    public void onEvent(FavEvent event) {
        // Each event starts a full reload with its own progress dialog, so two quick events give
        // two overlapping queries.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * SubActivity's rule: 6dp on the screen edges and on top, 3dp on each inner side.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // getChildAdapterPosition returns NO_POSITION (-1) for a view not bound to an item,
            // and -1 % 3 is -1 in Java, so such a view gets only the top offset.
            int column = parent.getChildAdapterPosition(view) % 3;
            outRect.top = DensityUtil.dp2px(FavActivity.this, 6);
            if (column >= 0) {
                // Example: positions 0, 1 and 2 get 6/3, 3/3 and 3/6 dp left/right; position 4 is
                // column 1, so it gets 3/3.
                outRect.left = DensityUtil.dp2px(FavActivity.this, column == 0 ? 6 : 3);
                outRect.right = DensityUtil.dp2px(FavActivity.this, column == 2 ? 6 : 3);
            }
        }
    }
}
