/*
 * Robolectric tests of VideoActivity, opened with title, video and image extras. The player must
 * show the title and video URL with its start button and top bar visible. Each tap on the heart
 * must flip its drawable, save or delete a FavStory for that title, and post one FavEvent. A
 * favourite saved beforehand must light the heart only for its own title. Stored favourites are
 * counted with a BmobQuery, and events are counted by this instance as an EventBus subscriber.
 */
package com.zalsatix.tiantianxian;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.zalsatix.tiantianxian.bean.FavStory;
import com.zalsatix.tiantianxian.event.FavEvent;
import com.zalsatix.tiantianxian.video.VideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Counts the FavEvents posted since this instance registered. JUnit makes a new instance for
     * each test, so it starts at 0 every time.
     */
    private int favEvents;

    @Subscribe
    public void onEvent(FavEvent event) {
        favEvents++;
    }

    private static VideoActivity open(String title) throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("title", title).putExtra("videoUrl", "http://video/" + title).putExtra("imgUrl", "http://img/" + title));
    }

    /**
     * Returns how many FavStory records have this title. The query answers later, through a post
     * to the main looper. So the one-element array carries the count out of the anonymous
     * listener, and Screens.idle() must let that answer run before the count is read. Without it
     * the method would return 0.
     */
    private static int favourites(String title) {
        final int[] count = new int[1];
        new BmobQuery<FavStory>().addWhereEqualTo("title", title).findObjects(new FindListener<FavStory>() {
            @Override
            public void done(List<FavStory> list, BmobException e) {
                count[0] = list.size();
            }
        });
        Screens.idle();
        return count[0];
    }

    @Test
    public void playerIsSetUpAndTheHeartSavesThenDeletesTheFavourite() throws Exception {
        EventBus.getDefault().register(this);
        VideoActivity video = open("t");
        JzvdStd player = video.findViewById(R.id.videoplayer);
        assertEquals("http://video/t", player.jzDataSource.getCurrentUrl());
        assertEquals("t", player.titleTextView.getText().toString());
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), Arrays.asList(player.startButton.getVisibility(),
                player.topContainer.getVisibility()));
        ImageView heart = video.findViewById(R.id.iv_fav);
        assertEquals(R.drawable.ic_fav_dis, Screens.imageRes(heart));

        Screens.tap(heart);
        assertEquals(R.drawable.ic_fav_en, Screens.imageRes(heart));
        assertEquals(1, favourites("t"));
        // One event for the save; the delete below brings the count to 2.
        assertEquals(1, favEvents);

        Screens.tap(heart);
        assertEquals(R.drawable.ic_fav_dis, Screens.imageRes(heart));
        assertEquals(0, favourites("t"));
        assertEquals(2, favEvents);
    }

    @Test
    public void heartShowsAFavouriteSavedBefore() throws Exception {
        FavStory fav = new FavStory();
        fav.setTitle("t");
        // save() without a listener writes at once, so the record is stored before the activity
        // opens and looks for it.
        fav.save();
        assertEquals(R.drawable.ic_fav_en, Screens.imageRes((ImageView) open("t").findViewById(R.id.iv_fav)));
        assertEquals(R.drawable.ic_fav_dis, Screens.imageRes((ImageView) open("u").findViewById(R.id.iv_fav)));
    }
}
