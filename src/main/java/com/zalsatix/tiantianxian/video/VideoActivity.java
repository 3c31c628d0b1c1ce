/*
 * Plays a video passed in by intent extras and lets the user mark it as a favourite stored on
 * Bmob. onCreate reads the title, video URL and image URL, then initView sets up the player and
 * the heart button. getData then asks the server whether a favourite with this title already
 * exists. That reply sets isFav and data, and the click handler uses them to choose between
 * deleting and saving. Each successful change posts a FavEvent on EventBus so other screens can
 * refresh.
 */
package com.zalsatix.tiantianxian.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalsatix.tiantianxian.R;
import com.zalsatix.tiantianxian.bean.FavStory;
import com.zalsatix.tiantianxian.event.FavEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/video/video")
public class VideoActivity extends Activity {

    private JzvdStd jzPlayer;
    private String title;
    private String videoUrl;
    private String imgUrl;

    private ImageView ivFav;
    private FavStory data;
    private boolean isFav = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ARouter.getInstance().inject(this);
        // The extras are read directly from the intent, and all three feed both playback and a new
        // favourite record.
        title = getIntent().getStringExtra("title");
        videoUrl = getIntent().getStringExtra("videoUrl");
        imgUrl = getIntent().getStringExtra("imgUrl");
        System.out.println("title--" + title + "---videoUrl=" + videoUrl);
        initView();
    }

    private void initView() {
        jzPlayer = findViewById(R.id.videoplayer);
        // The player starts in the normal, not fullscreen, layout.
        jzPlayer.setUp(videoUrl
                , title, Jzvd.SCREEN_NORMAL);
        ivFav = findViewById(R.id.iv_fav);
        ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch depends on isFav, which getData sets from the server. The heart takes
                // no taps until that reply arrives, nor while a save or delete is waiting for one.
                if (isFav) {
                    if (data != null) {
                        ivFav.setEnabled(false);
                        // Deletes the record found by getData or saved by an earlier tap, since
                        // both keep it in data.
                        data.delete(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                ivFav.setEnabled(true);
                                if (e == null) {
                                    isFav = false;
                                    ivFav.setImageResource(R.drawable.ic_fav_dis);
                                    EventBus.getDefault().post(new FavEvent());
                                }
                            }
                        });
                    }
                } else {
                    // A new record is built from the current extras, and keeping it in data lets a
                    // later tap delete it without querying again.
                    data = new FavStory();
                    data.setTitle(title);
                    data.setImgurl(imgUrl);
                    data.setVideoUrl(videoUrl);
                    ivFav.setEnabled(false);
                    data.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            ivFav.setEnabled(true);
                            if (e == null) {
                                isFav = true;
                                ivFav.setImageResource(R.drawable.ic_fav_en);
                                EventBus.getDefault().post(new FavEvent());
                            }
                        }
                    });
                }
            }
        });
        ivFav.setEnabled(false);
        getData();
    }

    private void getData() {
        BmobQuery<FavStory> bmobQuery = new BmobQuery<FavStory>();
        // Favourites are matched by title alone, so videos that share a title share one favourite
        // state.
        bmobQuery.addWhereEqualTo("title", title);
        bmobQuery.findObjects(new FindListener<FavStory>() {
            @Override
            public void done(List<FavStory> list, BmobException e) {
                // On an error or an empty result the video counts as not a favourite, and data
                // keeps its earlier value, which is null on the first query.
                if (e == null && list.size() > 0) {
                    // When several records share the title, only the first is used.
                    data = list.get(0);
                    isFav = true;
                } else {
                    isFav = false;
                }
                ivFav.setImageResource(isFav ? R.drawable.ic_fav_en :R.drawable.ic_fav_dis);
                ivFav.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the activity leaves the foreground, so playback does not
        // continue in the background.
        Jzvd.releaseAllVideos();
    }
}
