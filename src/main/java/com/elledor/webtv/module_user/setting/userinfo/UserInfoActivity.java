/*
 * Lets the signed-in user change their sex, email and head image, starting from values cached in
 * CommonUtils. The commit button works out what changed and starts a chain through
 * UserInfoPresenter: the head is uploaded first if one was picked, then the profile is saved if
 * sex or email changed, then user info is fetched again and written back to the cache and Hawk
 * before the screen closes. The flags infoChanged and headChanged, plus pickedHeadBitmap, carry
 * state between onActivityResult, onCommitClick and the async callbacks. The loading dialog is
 * shown at commit, and each path that ends the chain closes it.
 */
package com.elledor.webtv.module_user.setting.userinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.hawk.Hawk;
import com.elledor.webtv.basiclib.base.BaseActivity;
import com.elledor.webtv.basiclib.base.BaseIViewPresenter;
import com.elledor.webtv.basiclib.utils.Base64Parse;
import com.elledor.webtv.basiclib.utils.StringUtils;
import com.elledor.webtv.basiclib.utils.dialog.LoadingDialog;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.entity.user.UserInfoBean;
import com.elledor.webtv.commonlib.utils.eventbus.BusFactory;
import com.elledor.webtv.commonlib.utils.eventbus.Event;
import com.elledor.webtv.module_user.R;
import com.elledor.webtv.module_user.R2;
import com.umeng.analytics.MobclickAgent;

import es.dmoral.toasty.Toasty;

import java.util.List;

@Route(path = "/users/userInfo", extras = 1)
public class UserInfoActivity extends BaseActivity implements UserInfoContract.UserInfoView {
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.back)
    ImageView back;
    @BindView(R2.id.commit)
    TextView commit;
    @BindView(R2.id.head_icon)
    ImageView headIcon;
    @BindView(R2.id.nickname)
    TextView nickname;
    @BindView(R2.id.sex)
    TextView mSexTv;
    @BindView(R2.id.sex_layout)
    LinearLayout sexLayout;
    @BindView(R2.id.email)
    EditText mEmail;
    @BindView(R2.id.clear)
    ImageView clear;
    @BindView(R2.id.phone_num)
    TextView phoneNum;
    /**
     * Built in initData rather than in createPresenter, which returns null; every commit path goes
     * through this field.
     */
    private UserInfoPresenter presenter;
    /**
     * 打开相册选择头像
     */
    private void openPictureSelector() {

        // Request code 188 must match the check in onActivityResult. The gallery allows one image,
        // which is cropped to a square and compressed.
        PictureSelector.create(UserInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .maxSelectNum(1)
                .selectionMode(1)
                .previewImage(true).isCamera(true).isZoomAnim(true)
                .isGif(false).glideOverride(80, 80)
                .withAspectRatio(1,1)
                .enableCrop(true)
                .compress(true)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * Reverse of the code-to-text switch in initData. Any text that is not "男" or "女", including
     * "保密", maps to "C".
     */
    private String convertSexToCode(String sexText) {
        String trimmed = sexText.trim();
        switch (trimmed) {
            case "男":
                return "M";
            case "女":
                return "F";
            case "保密":
            default:
                return "C";
        }
    }

    /**
     * The order of sexOptions sets the dialog row indices, which selectedSexIndex then indexes
     * into.
     */
    String[] sexOptions = new String[] { "男", "女", "保密" };
    int selectedSexIndex = 0;
    /**
     * The display text at load time. Commit compares mSexTv against it to tell whether sex
     * changed.
     */
    private String originalSex;
    /**
     * Reset on each commit and read again in onHeadUploadSuccess to decide whether a profile save
     * must follow the head upload.
     */
    private boolean infoChanged = false;
    /**
     * Becomes true only once Glide has decoded a picked image. A head upload error sets it back to
     * false.
     */
    private boolean headChanged = false;
    private RequestOptions headRequestOptions;
    private Bitmap pickedHeadBitmap;
    private LoadingDialog.Builder loadingDialog;

    @Override
    protected void initData() {
        presenter = new UserInfoPresenter(this);
        title.setText("编辑资料");

        String nickName = CommonUtils.getInstance().getNickName();
        nickname.setText(nickName);

        String sex = CommonUtils.getInstance().getSex();
        // Cached codes "M" and "F" get their labels. Any other code shows "保密".
        switch (sex){
            case "M":
                mSexTv.setText("男");
                break;
            case "F":
                mSexTv.setText("女");
                break;
            case "C":
            default:
                mSexTv.setText("保密");
                break;
        }
        originalSex = mSexTv.getText().toString();

        String email = CommonUtils.getInstance().getEmail();
        // The cached email goes in as a hint, not as text, so the field starts empty. Commit
        // treats an empty field as "email unchanged".
        if (StringUtils.isNotEmpty(email)){
            mEmail.setHint(email);
        }

        String phone = CommonUtils.getInstance().getUserName();
        if (StringUtils.isNotEmpty(phone)){
            phoneNum.setText(StringUtils.formatPhoneNum(phone));
        }

        // Shared by the first load, the picked-image preview and the reload after a failed upload,
        // so the head always looks the same.
        headRequestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.comment_head_default)
                .error(R.drawable.comment_head_default)
                .priority(Priority.HIGH);

        String detailUrl = CommonUtils.getInstance().getHeadIcon();
        Glide.with(this).load(detailUrl).apply(headRequestOptions).into(headIcon);

        // Built once and reused by every commit. It cannot be cancelled, so only a callback or a
        // validation failure closes it.
        loadingDialog = new LoadingDialog.Builder(this);
        loadingDialog.setTitle("提交中...");
        loadingDialog.setCancelable(false);
        loadingDialog.setShowMessage(true);
    }

    private void clearEmail(View view) {
        mEmail.setText("");
        clear.setVisibility(View.GONE);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Preselects the row whose label matches the current text and falls back to row 0. Closing the
     * dialog without the positive button leaves mSexTv unchanged.
     */
    private void showSexDialog(View view) {

        // 预先选中当前 mSexTv 的值
        String currentText = mSexTv.getText().toString();
        int checked = 0;
        for (int i = 0; i < sexOptions.length; i++) {
            if (currentText.equalsIgnoreCase(sexOptions[i])) {
                checked = i;
                break;
            }
        }
        selectedSexIndex = checked;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择性别");
        builder.setSingleChoiceItems(
                sexOptions,
                checked,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedSexIndex = which;
                    }
                }
        );
        builder.setPositiveButton("确 定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSexTv.setText(sexOptions[selectedSexIndex]);
                        dialog.dismiss();
                    }
                })
        .show();
    }

    /**
     * Email, if changed, is checked before any request is sent, so a bad email stops the commit
     * with no network call.
     */
    private void onCommitClick(View view) {
        infoChanged = false;
         // 显示loading
        loadingDialog.show();
        if (!mSexTv.getText().toString().equals(originalSex)){
            infoChanged = true;
        }
        String originEmail = CommonUtils.getInstance().getEmail();
        if (!mEmail.getText().toString().equals(originEmail) && StringUtils.isNotEmpty(mEmail.getText().toString())){
            infoChanged = true;
             // 检测邮箱
            if (!StringUtils.isEmail(mEmail.getText().toString())){
                loadingDialog.dismiss(); // 关闭loading
                Toasty.normal(this,"邮箱格式不正确！",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A picked head takes priority and is uploaded first. If sex or email also changed,
        // onHeadUploadSuccess then calls saveProfile.
        if (headChanged){
            if (pickedHeadBitmap != null){
                String strHead = Base64Parse.bitmapToBase64(pickedHeadBitmap);
                presenter.uploadHead(strHead);
            }else {
                loadingDialog.dismiss(); // 关闭loading
                Toasty.normal(this, "头像上传出错！", Toast.LENGTH_SHORT).show();
                String detailUrl = CommonUtils.getInstance().getHeadIcon();
                Glide.with(this).load(detailUrl).apply(headRequestOptions).into(headIcon);
                headChanged = false;
            }
        }else {
            if (infoChanged){
                String name = CommonUtils.getInstance().getNickName();
                // The nickname sent is always the cached one, since this screen does not edit it.
                // The email field text is sent as is, even when empty.
                presenter.saveProfile(convertSexToCode(mSexTv.getText().toString()), mEmail.getText().toString(), name);
            }else {
                loadingDialog.dismiss(); // 关闭loading
                Toasty.normal(this,"请选择您要修改的信息！",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 初始化所有点击事件
     */
    private void initListeners() {

        clear.setOnClickListener(view -> clearEmail(view));

        back.setOnClickListener(view -> onBackClick(view));

        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPictureSelector();
            }
        });

        sexLayout.setOnClickListener(view -> showSexDialog(view));

        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon only appears here. Only clearEmail hides it again.
                if (StringUtils.isNotEmpty(s.toString())){
                    clear.setVisibility(View.VISIBLE);
                }

            }
        });

        commit.setOnClickListener(view -> onCommitClick(view));

    }
    @Override
    protected BaseIViewPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_userinfo;
    }

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initImmersionBar(ImmersionBar immersionBar) {
        setDefaultImmersionBar();
    }

    @Override
    protected void initListener() {
        initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code from openPictureSelector. Only the first selected item is used.
        if (requestCode == 188){
            List<LocalMedia> localMediaList =  PictureSelector.obtainMultipleResult(data);
            if (localMediaList != null && localMediaList.size() > 0){
                // onResourceReady keeps the decoded bitmap for upload and marks the head as
                // changed. Both listener methods return false so Glide still sets the image or the
                // error drawable into headIcon.
                Glide.with(this).asBitmap().load(localMediaList.get(0).getPath()).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        pickedHeadBitmap = resource;
                        headChanged = true;
                        return false;
                    }
                }).apply(headRequestOptions).into(headIcon);


            }

        }
    }

    /**
     * Second step of a head change: go on to save the profile if other fields changed, otherwise
     * go straight to fetching fresh user info.
     */
    @Override
    public void onHeadUploadSuccess() {
        if (infoChanged){
            String name = CommonUtils.getInstance().getNickName();
            presenter.saveProfile(convertSexToCode(mSexTv.getText().toString()), mEmail.getText().toString(), name);
        }else {
            String mobile = CommonUtils.getInstance().getUserName();
            presenter.fetchUserInfo(mobile);
        }
    }

    /**
     * Third step: the dialog stays open with a new title while the fresh user info is fetched.
     */
    @Override
    public void onProfileUpdateSuccess() {

        loadingDialog.setTitle("更新信息...");
        String mobile = CommonUtils.getInstance().getUserName();
        presenter.fetchUserInfo(mobile);
    }

    /**
     * Final step of every successful commit: writes the server's view of the user into the cache,
     * so the next initData shows it.
     */
    @Override
    public void onUserInfoLoaded(UserInfoBean userBean) {
        loadingDialog.dismiss(); // 关闭loading
        Toasty.normal(this,"信息修改成功！",Toast.LENGTH_SHORT).show();
        // 昵称为空时存储打码后的用户名
        if (StringUtils.isEmpty(userBean.getNickName())) {
            CommonUtils.getInstance().setValue("nickName", StringUtils.formatPhoneNum(userBean.getUsername()));
        } else {
            CommonUtils.getInstance().setValue("nickName", userBean.getNickName());
        }
        CommonUtils.getInstance().setValue("userName", userBean.getUsername());// 用户名
        CommonUtils.getInstance().setValue("headicon", userBean.getLogo());// 用户头像
        CommonUtils.getInstance().setValue("email", userBean.getEmail());// 邮箱
        CommonUtils.getInstance().setValue("userCheck", userBean.getChecked());// 是否已认证
        CommonUtils.getInstance().setValue("userCheckReason", userBean.getFailReason());// 审核失败原因
        // 性别，如果服务器返回空，则存为保密（C）
        String sex = StringUtils.isEmpty(userBean.getSex()) ? "C" : userBean.getSex();
        CommonUtils.getInstance().setValue("sex", sex);
        CommonUtils.getInstance().setValue("phoneNum",userBean.getTelphone());// 用户手机号
        // The whole bean is also stored in Hawk under "login", next to the separate cached keys.
        Hawk.put("login", userBean);

        // 通知登录成功更新界面
        BusFactory.getBus().post(new Event.LoginMessage(true));
        finish();
    }

    @Override
    public void onUserInfoError(String error) {
        loadingDialog.dismiss(); // 关闭loading
        Toasty.normal(this,error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProfileError(String error) {
        loadingDialog.dismiss(); // 关闭loading
        Toasty.normal(this,error,Toast.LENGTH_SHORT).show();
    }

    /**
     * Also shows the cached head again and clears headChanged, so the next commit does not retry
     * the same picked image.
     */
    @Override
    public void onHeadUploadError(String error) {
        loadingDialog.dismiss(); // 关闭loading
        Toasty.normal(this, error, Toast.LENGTH_SHORT).show();
        String detailUrl = CommonUtils.getInstance().getHeadIcon();
        Glide.with(this).load(detailUrl).apply(headRequestOptions).into(headIcon);
        headChanged = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics start and end calls pair
        // up.
        MobclickAgent.onPageStart("资料编辑");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("资料编辑");
        MobclickAgent.onPause(this);
    }
}
