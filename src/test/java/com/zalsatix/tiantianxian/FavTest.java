/*
 * Checks the favourites flow end to end under Robolectric. Two FavStory records are saved and a
 * user signs up. Tapping the favourites row on the Mine tab must open FavActivity listing both
 * records. Tapping the second row must open VideoActivity for f1. Tapping that screen's favourite
 * button must drop the entry, leaving only f0 in the list.
 */
package com.zalsatix.tiantianxian;

import android.support.v7.widget.RecyclerView;

import com.zalsatix.tiantianxian.bean.FavStory;
import com.zalsatix.tiantianxian.mine.FavActivity;
import com.zalsatix.tiantianxian.video.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalsatix.tiantianxian.Screens.row;
import static com.zalsatix.tiantianxian.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FavTest {

    @Test
    public void favouritesFromMineTabListAndFollowTheVideoScreen() throws Exception {
        for (String title : new String[]{"f0", "f1"}) {
            FavStory fav = new FavStory();
            fav.setTitle(title);
            fav.setImgurl("http://img/" + title);
            fav.setVideoUrl("http://video/" + title);
            fav.save();
        }
        MineFragmentTest.signUp("lily", "pw", null);
        Screens.tap(MineFragmentTest.mine(Screens.main()).findViewById(R.id.ll_fav));
        FavActivity favourites = Screens.openNext();
        assertEquals("我的收藏", text(favourites.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = favourites.findViewById(R.id.rv_fav);
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 is f1, the second record saved, and its image address travels to the video screen
        // as an extra.
        Screens.tap(row(list, 1));
        VideoActivity video = Screens.openNext();
        assertEquals("http://img/f1", video.getIntent().getStringExtra("imgUrl"));
        Screens.tap(video.findViewById(R.id.iv_fav));
        // The count drops without the list being reopened: the change posts a FavEvent, and the
        // still-registered FavActivity reloads.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("f0", text(row(list, 0), R.id.tv_title));
    }
}
