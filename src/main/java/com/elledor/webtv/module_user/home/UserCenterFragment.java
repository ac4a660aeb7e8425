/*
 * Home tab for the user's own page: it inflates its layout, gets the nickname view bound through
 * ButterKnife, and fills it with the stored nickname when data is initialised.
 */
package com.elledor.webtv.module_user.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elledor.webtv.basiclib.base.BaseFragment;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.utils.inter.HomeActivityInterface;
import com.elledor.webtv.module_user.R;
import com.elledor.webtv.module_user.R2;

/**
 * 首页的“我的”页：显示登录用户的昵称。
 */
public class UserCenterFragment extends BaseFragment {
    /**
     * R2 ids are used because ButterKnife annotations need constant ids, which a library module's
     * R class does not give.
     */
    @BindView(R2.id.nickname)
    TextView nickname;
    private HomeActivityInterface homeActivityInterface;

    public static UserCenterFragment newInstance(HomeActivityInterface homeActivityInterface) {
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.homeActivityInterface = homeActivityInterface;
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the view to the container itself.
        return inflater.inflate(R.layout.user_fragment_center, container, false);
    }

    @Override
    protected void initData() {
        // The nickname is read fresh each time initData runs.
        nickname.setText(CommonUtils.getInstance().getNickName());
    }
}
