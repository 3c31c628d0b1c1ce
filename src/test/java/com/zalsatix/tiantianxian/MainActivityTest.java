/*
 * Checks MainActivity's bottom tab bar. Clicking a tab puts that tab's fragment in the content
 * container, and only the chosen tab then uses its enabled drawable and main color. The four
 * arrays are parallel and indexed by tab position (home, story, post, mine), so their order must
 * match and they must stay the same length. The test ends by posting a ResetPwdSucEvent, after
 * which the activity is expected to finish.
 */
package com.zalsatix.tiantianxian;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsatix.tiantianxian.event.ResetPwdSucEvent;
import com.zalsatix.tiantianxian.fragments.HomeFragment;
import com.zalsatix.tiantianxian.fragments.MineFragment;
import com.zalsatix.tiantianxian.fragments.PostFragment;
import com.zalsatix.tiantianxian.fragments.StoryFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Index i in each of these arrays refers to the same tab.
     */
    private static final int[] TABS = {R.id.ll_home, R.id.ll_story, R.id.ll_post, R.id.ll_mine};
    private static final int[] ICONS = {R.id.iv_home, R.id.iv_story, R.id.iv_post, R.id.iv_mine};
    private static final int[] TEXTS = {R.id.tv_home, R.id.tv_story, R.id.tv_post, R.id.tv_mine};
    /**
     * Each pair is {enabled, disabled}; assertHighlighted takes column 0 for the chosen tab and
     * column 1 for the rest.
     */
    private static final int[][] DRAWABLES = {{R.drawable.ic_home_en, R.drawable.ic_home_dis},
            {R.drawable.ic_story_en, R.drawable.ic_story_dis}, {R.drawable.ic_post_en, R.drawable.ic_post_dis},
            {R.drawable.ic_mine_en, R.drawable.ic_mine_dis}};
    private static final Class<?>[] FRAGMENTS = {HomeFragment.class, StoryFragment.class, PostFragment.class,
            MineFragment.class};

    @Test
    public void eachTabShowsItsFragmentAndHighlightsOnlyItself() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        assertHighlighted(main, 0);
        // Visits tabs 1, 2 and 3 and then returns to 0, so both leaving a tab and coming back to
        // the first one are covered.
        for (int tab : new int[]{1, 2, 3, 0}) {
            main.findViewById(TABS[tab]).performClick();
            // Fragment changes are queued, so the looper must run before the container holds the
            // new fragment.
            Screens.idle();
            assertHighlighted(main, tab);
        }
        EventBus.getDefault().post(new ResetPwdSucEvent());
        assertTrue(main.isFinishing());
    }

    private void assertHighlighted(MainActivity main, int tab) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(FRAGMENTS[tab], shown.getClass());
        for (int i = 0; i < TABS.length; i++) {
            // Example: with tab 2 chosen, tabs 0, 1 and 3 get state 1 and tab 2 gets state 0.
            int state = i == tab ? 0 : 1;
            assertEquals(DRAWABLES[i][state], Screens.imageRes((ImageView) main.findViewById(ICONS[i])));
            // getColor resolves the color resource to the same ARGB int that getCurrentTextColor
            // returns.
            int color = main.getResources().getColor(i == tab ? R.color.mainColor : R.color.disColor);
            assertEquals(color, ((TextView) main.findViewById(TEXTS[i])).getCurrentTextColor());
        }
    }
}
