/*
 * Checks the story and education tabs against records saved on the backend before MainActivity
 * starts, and checks that FragmentFactory hands back one fixed fragment per tab index. The story
 * test saves two videos, finds them in the story list and taps a row to check the extras of the
 * VideoActivity intent. The education test saves four stories with type ids 1, 3, 1 and 5. It
 * reads the five tab titles from the tab strip, counts each page's grid and taps a row. It then
 * rebuilds one page's view to check that the page loads its records again.
 */
package com.zalsatix.tiantianxian;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsatix.tiantianxian.adapter.PostPagerAdapter;
import com.zalsatix.tiantianxian.bean.EducationStory;
import com.zalsatix.tiantianxian.bean.Video;
import com.zalsatix.tiantianxian.fragments.FragmentFactory;
import com.zalsatix.tiantianxian.video.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.zalsatix.tiantianxian.Screens.extra;
import static com.zalsatix.tiantianxian.Screens.row;
import static com.zalsatix.tiantianxian.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void storyTabListsVideosAndATapOpensOne() {
        for (String title : new String[]{"v0", "v1"}) {
            Video video = new Video();
            video.setTitle(title);
            video.setClassName("国学启蒙");
            video.setImgUrl("http://img/" + title);
            video.setVideoUrl("http://video/" + title);
            // Records are saved before the main screen starts, so the story tab can find both on
            // its first load.
            video.save();
        }
        MainActivity main = Screens.main();
        Screens.tap(main.findViewById(R.id.ll_story));
        assertEquals("故事", text(main.findViewById(R.id.fl_content), R.id.tv_title));
        RecyclerView list = main.findViewById(R.id.rv_story);
        // The list holds exactly the two saved videos.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 holds v1, so rows follow the order in which the videos were saved.
        assertEquals(Arrays.asList("v1", "国学启蒙"), Arrays.asList(text(row(list, 1), R.id.tv_title),
                text(row(list, 1), R.id.tv_className)));

        // The tap starts VideoActivity with the title, video address and image address as extras,
        // which extra reads back as strings.
        Screens.tap(row(list, 1));
        Intent video = Screens.next();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Arrays.asList("v1", "http://video/v1", "http://img/v1"),
                Arrays.asList(extra(video, "title"), extra(video, "videoUrl"), extra(video, "imgUrl")));
    }

    @Test
    public void educationTabShowsFiveTabsEachWithItsTypeId() {
        for (String typeId : new String[]{"1", "3", "1", "5"}) {
            EducationStory story = new EducationStory();
            story.setTypeId(typeId);
            story.setTitle("e" + typeId);
            story.setVideoUrl("http://video/" + typeId);
            story.save();
        }
        MainActivity main = Screens.main();
        Screens.tap(main.findViewById(R.id.ll_post));
        // The first child of the tabs view is taken as the strip that holds one TextView per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("动物百科", "十万个为什么", "科学知识", "学汉字", "26个字母"), titles);

        PostPagerAdapter pages = (PostPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_post)).getAdapter();
        List<Integer> counts = new ArrayList<>();
        // Each page's view must already exist for this read to work.
        for (int i = 0; i < 5; i++) {
            RecyclerView grid = pages.getItem(i).getView().findViewById(R.id.rv_education);
            counts.add(grid.getAdapter().getItemCount());
        }
        // Page i shows the stories with type id i+1: two with id 1, one with 3, one with 5 and
        // none with 2 or 4.
        assertEquals(Arrays.asList(2, 0, 1, 0, 1), counts);

        RecyclerView first = pages.getItem(0).getView().findViewById(R.id.rv_education);
        Screens.tap(row(first, 0));
        Intent video = Screens.next();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The first row of page 0 is the first story saved with type id 1.
        assertEquals(Arrays.asList("e1", "http://video/1"), Arrays.asList(extra(video, "title"), extra(video, "videoUrl")));

        // A page whose view is rebuilt, as a pager does to a page it lets go, shows its records again.
        Fragment page = pages.getItem(0);
        // commitNow applies the detach and attach at once, so the view is destroyed and rebuilt
        // before the check.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        // The rebuilt view shows both type-1 stories again.
        assertEquals(2, ((RecyclerView) page.getView().findViewById(R.id.rv_education)).getAdapter().getItemCount());
    }

    @Test
    public void fragmentFactoryKeepsOneFragmentPerTab() {
        HashSet<Object> fragments = new HashSet<>();
        for (int tab = 0; tab < 4; tab++) {
            // Two calls with the same index give the same object, so fragments are kept per index.
            assertSame(FragmentFactory.getFragment(tab), FragmentFactory.getFragment(tab));
            fragments.add(FragmentFactory.getFragment(tab));
        }
        // Indexes 0 to 3 give four distinct objects, so no two tabs share a fragment.
        assertEquals(4, fragments.size());
    }
}
