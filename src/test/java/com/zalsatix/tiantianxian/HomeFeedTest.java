/*
 * Checks the home feed and the subject screen under Robolectric, on a 360x3000dp screen tall
 * enough to lay out far more rows than a phone-sized one. The helpers save GuaGuaStory and Banner
 * records whose image and video addresses are built from the title. Each test opens the main
 * screen and checks rows, span sizes, item offsets, banner paging and the intents that taps start.
 * The last test checks HomeAdapter's view type for each bean class directly, with no screen.
 */
package com.zalsatix.tiantianxian;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zalsatix.tiantianxian.adapter.HomeAdapter;
import com.zalsatix.tiantianxian.bean.Banner;
import com.zalsatix.tiantianxian.bean.GuaGuaStory;
import com.zalsatix.tiantianxian.bean.SubJect;
import com.zalsatix.tiantianxian.bean.TitleInfo;
import com.zalsatix.tiantianxian.bean.TopBanner;
import com.zalsatix.tiantianxian.video.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static com.zalsatix.tiantianxian.Screens.extra;
import static com.zalsatix.tiantianxian.Screens.row;
import static com.zalsatix.tiantianxian.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeFeedTest {

    /**
     * Image and video addresses are built from the title, so tests can predict the extras a tap
     * sends.
     */
    private static void saveStory(String typeId, String title) {
        GuaGuaStory story = new GuaGuaStory();
        story.setTypeId(typeId);
        story.setTitle(title);
        story.setImgUrl("http://img/" + title);
        story.setVideoUrl("http://video/" + title);
        story.save();
    }

    private static void saveBanner(String title) {
        Banner banner = new Banner();
        banner.setTitle(title);
        banner.setImgUrl("http://img/" + title);
        banner.setVideoUrl("http://video/" + title);
        banner.save();
    }

    private static RecyclerView feed(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.rv_home);
    }

    @Test
    public void feedShowsBannerSubjectsAndStoriesFrom51stInTwoAndThreeColumns() {
        saveBanner("b0");
        for (int i = 0; i < 70; i++) {
            saveStory("1", "s" + i);
        }
        RecyclerView feed = feed(Screens.main());
        // The loading dialog must already be dismissed by the time the main screen is returned.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The count is 1 banner row, 1 subject title, 8 subjects, 1 recommendation title, then 18
        // stories. Of the 70 saved stories the feed starts at the 51st, s50, so s50 to s67 make
        // the 18.
        assertEquals(1 + 1 + 8 + 1 + 18, feed.getAdapter().getItemCount());
        assertEquals("故事专题", text(row(feed, 1), R.id.tv_title));
        assertEquals("格林童话", text(row(feed, 2), R.id.tv_title));
        assertEquals("家教小故事", text(row(feed, 9), R.id.tv_title));
        assertEquals("故事推荐", text(row(feed, 10), R.id.tv_title));
        assertEquals("s50", text(row(feed, 11), R.id.tv_title));
        // Row 28 is 11 + 17, the 18th story, s67.
        assertEquals("s67", text(row(feed, 28), R.id.tv_title));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) feed.getLayoutManager()).getSpanSizeLookup();
        // With 6 spans, the banner and the titles fill the row, subjects take 3 (two per row) and
        // stories take 2 (three per row).
        assertEquals(Arrays.asList(6, 6, 3, 6, 2), Arrays.asList(spans.getSpanSize(0), spans.getSpanSize(1),
                spans.getSpanSize(2), spans.getSpanSize(10), spans.getSpanSize(11)));
    }

    @Test
    public void feedWithoutBannersShowsAnEmptyBannerRow() {
        RecyclerView feed = feed(Screens.main());
        // With no banners and no stories, the feed still has the banner row, the subject title, 8
        // subjects and the recommendation title.
        assertEquals(1 + 1 + 8 + 1, feed.getAdapter().getItemCount());
        // The banner widget's first child is its ViewPager; an empty page adapter means the row is
        // present but holds no pages.
        ViewPager pages = (ViewPager) ((ViewGroup) row(feed, 0).findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(0, pages.getAdapter().getCount());
    }

    @Test
    public void bannerTurnsEveryTwoSecondsAndATapOpensTheSubjectRoute() {
        saveBanner("b0");
        saveBanner("b1");
        ConvenientBanner banner = row(feed(Screens.main()), 0).findViewById(R.id.home_banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The banner's second child has one child per saved banner, two here.
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        assertEquals(0, pages.getCurrentItem());
        // Two seconds of looper time give exactly one turn, from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, pages.getCurrentItem());

        View page = pages.getChildAt(0);
        // The title is read from the page view itself, so the check holds whichever banner that
        // page shows.
        String title = text(page, R.id.tv_page_title);
        page.performClick();
        Intent sub = Screens.next();
        assertEquals(SubActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals(title, extra(sub, "title"));
        assertEquals("http://video/" + title, extra(sub, "type"));
    }

    @Test
    public void subjectOpensItsOwnStoriesInThreeColumns() throws Exception {
        saveStory("1", "a");
        saveStory("2", "other");
        saveStory("1", "b");
        saveStory("1", "c");
        // Row 2 is the first subject, 格林童话, which lists the stories of type "1".
        Screens.tap(row(feed(Screens.main()), 2));
        SubActivity sub = Screens.openNext();
        assertEquals("格林童话", text(sub.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = sub.findViewById(R.id.rv_sub);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Three of the four saved stories have type "1" and "other" is left out; c, saved last of
        // them, is the third row.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("c", text(row(list, 2), R.id.tv_title));

        Screens.tap(row(list, 1));
        Intent video = Screens.next();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // Row 1 is b, whose title, video address and image address must go out as extras.
        assertEquals(Arrays.asList("b", "http://video/b", "http://img/b"),
                Arrays.asList(extra(video, "title"), extra(video, "videoUrl"), extra(video, "imgUrl")));
        Screens.tap(sub.findViewById(R.id.iv_back));
        // The back arrow only finishes the subject screen.
        assertTrue(sub.isFinishing());
    }

    @Test
    public void gridSpacingFollowsTheColumn() throws Exception {
        for (int i = 0; i < 3; i++) {
            saveStory("1", "s" + i);
        }
        RecyclerView feed = feed(Screens.main());
        // Home: two subject columns, then three story columns.
        assertEquals(Arrays.asList(6, 3, 3, 6), offsets(feed, 2, 3));
        Screens.tap(row(feed, 2));
        RecyclerView list = ((SubActivity) Screens.openNext()).findViewById(R.id.rv_sub);
        // Positions 0, 1 and 2 are SubActivity's three columns, with 6/3, 3/3 and 3/6 dp
        // left/right, the same rule FavActivity copies.
        assertEquals(Arrays.asList(6, 3, 3, 3, 3, 6), offsets(list, 0, 1, 2));
    }

    /**
     * Collects the left and right offsets, in that order, for each given position.
     */
    private static java.util.List<Integer> offsets(RecyclerView list, int... positions) {
        java.util.List<Integer> sides = new java.util.ArrayList<>();
        for (int position : positions) {
            Rect rect = new Rect();
            // Calls the first decoration directly with a fresh State, so no layout pass is needed;
            // the dp values compare equal to px only because the qualifiers leave the default
            // density of 1.
            list.getItemDecorationAt(0).getItemOffsets(rect, row(list, position), list, new RecyclerView.State());
            // Every position, whatever its column, gets 6 on top.
            assertEquals(6, rect.top);
            sides.add(rect.left);
            sides.add(rect.right);
        }
        return sides;
    }

    @Test
    public void viewTypeFollowsTheBeanClass() {
        // Built straight on the application context, with no screen or layout.
        HomeAdapter adapter = new HomeAdapter(RuntimeEnvironment.getApplication());
        // One bean of each kind, so the view type must come from each object's class rather than
        // its position.
        adapter.setData(Arrays.asList(new TopBanner(), new TitleInfo(), new SubJect(), new GuaGuaStory()));
        assertEquals(Arrays.asList(HomeAdapter.TYPE_PAGE, HomeAdapter.TYPE_TITLE, HomeAdapter.TYPE_SUB, HomeAdapter.TYPE_ITEM),
                Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(2),
                        adapter.getItemViewType(3)));
    }
}
