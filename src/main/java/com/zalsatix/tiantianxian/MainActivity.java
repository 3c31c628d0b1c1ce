/*
 * Hosts a four-tab bottom bar over a content frame. Tapping a tab row recolors every tab's icon
 * and label, then swaps in the fragment that FragmentFactory returns for that tab index. Choosing
 * the Mine tab while LoginUtils reports no login also opens the login route on top. The activity
 * registers on the default EventBus in onCreate and unregisters in onDestroy, and it closes itself
 * when a ResetPwdSucEvent arrives.
 */
package com.zalsatix.tiantianxian;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalsatix.tiantianxian.event.ResetPwdSucEvent;
import com.zalsatix.tiantianxian.fragments.FragmentFactory;
import com.zalsatix.tiantianxian.utils.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/main")
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tab indices are passed to FragmentFactory.getFragment and compared in switchTabByTabIndex;
     * onClick maps each bottom-bar row to one of them.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_STORY = 1;
    public static final int TAB_POST = 2;
    public static final int TAB_MINE = 3;

    private FrameLayout flContent;
    private LinearLayout llHome;
    private TextView tvHome;
    private ImageView ivHome;
    private LinearLayout llStory;
    private ImageView ivStory;
    private TextView tvStory;
    private LinearLayout llPost;
    private ImageView ivPost;
    private TextView tvPost;
    private LinearLayout llMine;
    private ImageView ivMine;
    private TextView tvMine;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration is paired with the unregister in onDestroy; without that pair, the bus
        // would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        flContent = findViewById(R.id.fl_content);
        llHome = findViewById(R.id.ll_home);
        llHome.setOnClickListener(this);
        tvHome = findViewById(R.id.tv_home);
        ivHome = findViewById(R.id.iv_home);
        llStory = findViewById(R.id.ll_story);
        llStory.setOnClickListener(this);
        ivStory = findViewById(R.id.iv_story);
        tvStory = findViewById(R.id.tv_story);
        llPost = findViewById(R.id.ll_post);
        llPost.setOnClickListener(this);
        ivPost = findViewById(R.id.iv_post);
        tvPost = findViewById(R.id.tv_post);
        llMine = findViewById(R.id.ll_mine);
        llMine.setOnClickListener(this);
        ivMine = findViewById(R.id.iv_mine);
        tvMine = findViewById(R.id.tv_mine);
        // Only the fragment is switched here, not the tab styling, so the Home row starts with
        // whatever icon and color the layout declares.
        switchFragmentByTabIndex(TAB_HOME);
        initData();
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the four tab rows get this listener, so any other view id falls through without
        // effect.
        switch (v.getId()) {
            case R.id.ll_home:
                switchTabByTabIndex(TAB_HOME);
                break;
            case R.id.ll_story:
                switchTabByTabIndex(TAB_STORY);
                break;
            case R.id.ll_post:
                switchTabByTabIndex(TAB_POST);
                break;
            case R.id.ll_mine:
                switchTabByTabIndex(TAB_MINE);
                break;
        }
    }

    /**
     * Each tab gets its "en" icon and main color when its index matches and its "dis" icon and
     * disabled color otherwise, so 0 to 3 highlight exactly one tab. An index such as 5 greys all
     * four but is still passed on to the fragment switch.
     */
    private void switchTabByTabIndex(int tabIndex) {
        ivHome.setImageResource(tabIndex == TAB_HOME ? R.drawable.ic_home_en : R.drawable.ic_home_dis);
        tvHome.setTextColor(tabIndex == TAB_HOME ? getCompatColor(R.color.mainColor) : getCompatColor(R.color.disColor));
        ivStory.setImageResource(TAB_STORY == tabIndex ? R.drawable.ic_story_en : R.drawable.ic_story_dis);
        tvStory.setTextColor(TAB_STORY == tabIndex ? getCompatColor(R.color.mainColor) : getCompatColor(R.color.disColor));
        ivPost.setImageResource(TAB_POST == tabIndex ? R.drawable.ic_post_en : R.drawable.ic_post_dis);
        tvPost.setTextColor(TAB_POST == tabIndex ? getCompatColor(R.color.mainColor) : getCompatColor(R.color.disColor));
        ivMine.setImageResource(TAB_MINE == tabIndex ? R.drawable.ic_mine_en : R.drawable.ic_mine_dis);
        tvMine.setTextColor(TAB_MINE == tabIndex ? getCompatColor(R.color.mainColor) : getCompatColor(R.color.disColor));
        switchFragmentByTabIndex(tabIndex);
    }

    private void switchFragmentByTabIndex(int tabIndex){
        Fragment fragment = FragmentFactory.getFragment(tabIndex);
        // replace removes whatever fragment is in fl_content first. commitAllowingStateLoss lets
        // the swap run even after state was saved, at the cost that the change may be lost if the
        // activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,fragment).commitAllowingStateLoss();
        // The Mine fragment is installed before the login screen opens on top, so every tap on
        // Mine while logged out opens login again.
        if(tabIndex == TAB_MINE && !LoginUtils.getInstance().isLogin()){
            ARouter.getInstance().build("/login/login").navigation();
        }
    }

    private int getCompatColor(int colorId) {
        // ContextCompat resolves the color against this activity's theme on newer APIs and falls
        // back on older ones.
        return ContextCompat.getColor(this, colorId);
    }

    /**
     * With no threadMode given, EventBus delivers on the posting thread, and finish() runs there.
     */
    @Subscribe
    public void onEvent(ResetPwdSucEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
