/*
 * A screen with a title and a back button that hosts one TestFragment in its fragment container.
 * The title comes from the "title" route argument through the @Autowired field. That field has to
 * be filled in before initData runs initViews, because initViews reads it straight away. The back
 * button just finishes the activity.
 */
package com.elledor.module_home.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.elledor.module_home.R;
import com.elledor.module_home.R2;
import com.elledor.webtv.basiclib.base.BaseActivity;
import com.elledor.webtv.basiclib.base.BaseIViewPresenter;

@Route(path = "/home/default")
public class DefaultActivity extends BaseActivity {
    @BindView(R2.id.title) TextView mTitle;
    @BindView(R2.id.backBtn) ImageView backBtn;
    /**
     * Package-private rather than private, because the injector in this package assigns the field
     * directly.
     */
    @Autowired(name = "title")
    String title;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_default;
    }

    @Override
    protected BaseIViewPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        initViews();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initImmersionBar(ImmersionBar mImmersionBar) {
        setDefaultImmersionBar();
    }

    @Override
    protected void initListener() {
    }

    private void initViews() {
        mTitle.setText(title);
        backBtn.setOnClickListener(view->onBackClick(view));

        FragmentManager fragmentManager = getSupportFragmentManager();
        // 2.开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 3.添加fragment
        TestFragment testFragment = new TestFragment();
        // Added into fragment_container from the activity's own layout, so the view must be
        // inflated before this point.
        transaction.add(R.id.fragment_container, testFragment);

        // 4.提交事物
        transaction.commit();
    }

    private void onBackClick(View view){
        this.finish();
    }
}
