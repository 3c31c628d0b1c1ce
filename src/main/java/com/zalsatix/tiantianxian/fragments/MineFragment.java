/*
 * Shows the signed-in user's avatar, name and intro on the mine tab, and routes clicks to
 * favourites, settings or a version check. It registers on the default EventBus in onCreate and
 * unregisters in onDestroy, so it receives events for the fragment's whole life, not only while
 * its view exists. Login and register events reload all three fields from LoginUtils, while each
 * edit event replaces just one field with the value it carries. Favourites and settings both need
 * a login; without one, both clicks go to the login route instead.
 */
package com.zalsatix.tiantianxian.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalsatix.tiantianxian.R;
import com.zalsatix.tiantianxian.bean.MyUser;
import com.zalsatix.tiantianxian.event.EditAvatarSucEvent;
import com.zalsatix.tiantianxian.event.EditUserIntroSucEvent;
import com.zalsatix.tiantianxian.event.EditUserNameSucEvent;
import com.zalsatix.tiantianxian.event.LoginSucEvent;
import com.zalsatix.tiantianxian.event.RegisterSucEvent;
import com.zalsatix.tiantianxian.utils.DensityUtil;
import com.zalsatix.tiantianxian.utils.LoginUtils;
import com.zalsatix.tiantianxian.utils.ProgressDialog;
import com.zalsatix.tiantianxian.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ================================================
 * 项目名称：TTX
 * 类描述：我的
 * =================================================
 */
@Route(path = "/main/mine")
public class MineFragment extends Fragment implements View.OnClickListener {

    private RoundedImageView rivAvatar;
    private TextView tvName;
    private TextView tvIntro;
    private LinearLayout llVersion;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with the unregister in onDestroy, which stops the bus from keeping this
        // fragment as a subscriber after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.INVISIBLE);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("我的");

        LinearLayout llFav = view.findViewById(R.id.ll_fav);
        llFav.setOnClickListener(this);

        // Kept as a field because checkVersion posts its delayed task through this view.
        llVersion = view.findViewById(R.id.ll_version);
        llVersion.setOnClickListener(this);
        ImageView ivRight = view.findViewById(R.id.iv_right_img);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(this);
        // 13dp of padding on every side shrinks the settings icon inside the title bar's right
        // image slot.
        int padding = DensityUtil.dp2px(getContext(), 13);
        ivRight.setPadding(padding, padding, padding, padding);
        ivRight.setImageResource(R.drawable.ic_setting);
        rivAvatar = view.findViewById(R.id.riv_avatar);
        tvName = view.findViewById(R.id.tv_username);
        tvIntro = view.findViewById(R.id.tv_intro);
        // Without a login, the layout's default avatar, name and intro stay in place until a
        // LoginSucEvent or RegisterSucEvent arrives.
        if (LoginUtils.getInstance().isLogin()) {
            getData();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right_img:
                goSetting();
                break;
            case R.id.ll_fav:
                if (LoginUtils.getInstance().isLogin()) {
                    ARouter.getInstance().build("/mine/fav").navigation();
                } else {
                    ARouter.getInstance().build("/login/login").navigation();
                }
                break;
            case R.id.ll_version:
                checkVersion();
                break;
            default:
                break;
        }
    }

    /**
     * 去设置页
     */
    private void goSetting() {
        if (LoginUtils.getInstance().isLogin()) {
            ARouter.getInstance().build("/setting/setting").navigation();
        } else {
            ARouter.getInstance().build("/login/login").navigation();
        }
    }

    /**
     * No request is made here: the dialog shows for 1000 ms, then closes, and a toast always
     * reports the app as up to date.
     */
    private void checkVersion() {
        final AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        llVersion.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showShort("当前已是最新版本!", getContext());
            }
        }, 1000);
    }

    private void getData() {
        // This is called only after LoginUtils reports a login or after a login or register event,
        // so a user is expected to exist here.
        MyUser user = LoginUtils.getInstance().getUser();
        String avatar = user.getAvatar();
        String name = user.getUsername();
        String intro = user.getIntro();
        Picasso.with(getContext()).load(avatar).centerCrop().fit().into(rivAvatar);
        tvName.setText(name);
        // An empty intro leaves the current text in place rather than blanking it.
        if (!TextUtils.isEmpty(intro)) {
            tvIntro.setText(intro);
        }

    }

    @Subscribe
    public void onEvent(RegisterSucEvent event) {
        getData();
    }

    @Subscribe
    public void onEvent(LoginSucEvent event) {
        getData();
    }

    /**
     * Each edit event updates one view from the event's own value, without rereading the user from
     * LoginUtils.
     */
    @Subscribe
    public void onEvent(EditUserNameSucEvent event) {
        tvName.setText(event.userName);
    }

    @Subscribe
    public void onEvent(EditUserIntroSucEvent event) {
        tvIntro.setText(event.intro);
    }

    @Subscribe
    public void onEvent(EditAvatarSucEvent event) {
        Picasso.with(getContext()).load(event.avatar).centerCrop().fit().into(rivAvatar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
