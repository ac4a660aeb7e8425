/*
 * Bottom-sheet share panel built on BasePopupWindow. Each constructor stores the share data and
 * calls setView with flags for the tool row and the feedback row. setView wires clicks and
 * visibility only when onCreatePopupView has already filled contentView. onClick dismisses the
 * panel and notifies the share callback for every button except cancel. It then dispatches by view
 * id to ShareUtils, the tool listener, the login route or the complaint route; shareType 29 shares
 * with the explicit shareUrl.
 */
package com.elledor.webtv.commonlib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elledor.webtv.basiclib.utils.StringUtils;
import com.elledor.webtv.commonlib.R;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.service.UserService;
import com.elledor.webtv.commonlib.utils.config.AppConfigUtil;
import com.elledor.webtv.commonlib.utils.router.RouterManager;
import com.elledor.webtv.commonlib.utils.share.ShareUtils;

import razerdp.basepopup.BasePopupWindow;

public class MShareBoard extends BasePopupWindow implements View.OnClickListener {

    /**
     * Implemented by the host for the collect and text-share buttons, which call it without a null
     * check.
     */
    public interface ShareToolListener {
        void onCollectClick(boolean isCollect);

        void onTextShare();
    }

    public interface ShareCallBack {
        void onShare();
    }

    private Activity activity;
    private String title;
    private String contentId;
    private String description;
    private String imageUrl;
    private String shareUrl;
    private ShareToolListener toolListener;
    private ShareCallBack shareCallBack;
    private int shareType;
    private View contentView;

    /**
     * Both flags matter only when setView is called with the tool row enabled.
     */
    private boolean showCollect = false;
    private boolean collected = false;

    /**
     * Share buttons only: the tool row and the feedback row are both hidden.
     */
    public MShareBoard(Activity activity, String contentId, String title, String description,
                       String imageUrl, String shareUrl, int shareType) {
        super(activity);
        this.activity = activity;
        this.contentId = contentId;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.shareType = shareType;
        setView(false, false);
    }

    /**
     * Adds the tool row with the collect state, but no feedback row.
     */
    public MShareBoard(Activity activity, String contentId, String title, String description,
                       String imageUrl, String shareUrl, int shareType, boolean showCollect, boolean collected) {
        super(activity);
        this.activity = activity;
        this.contentId = contentId;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.shareType = shareType;
        this.showCollect = showCollect;
        this.collected = collected;
        setView(true, false);
    }

    /**
     * Shows the tool row, the feedback row when feedback is set, and leaves shareUrl null.
     */
    public MShareBoard(Activity activity, String contentId, String title, String description,
                       String imageUrl, int shareType, boolean showCollect, boolean collected, boolean feedback) {
        super(activity);
        this.activity = activity;
        this.contentId = contentId;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
        this.showCollect = showCollect;
        this.collected = collected;
        setView(true, feedback);
    }

    /**
     * Takes imageUrl before description, unlike the other constructors, leaves shareUrl null and
     * hides the tool row.
     */
    public MShareBoard(Activity activity, String contentId, String title, String imageUrl,
                       String description, int shareType, boolean isFeedback) {
        super(activity);
        this.activity = activity;
        this.contentId = contentId;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
        setView(false, isFeedback);
    }

    /**
     * The only feedback-capable constructor that also carries shareUrl, which onClick uses when
     * shareType is 29.
     */
    public MShareBoard(Activity activity, String contentId, String title, String description,
                       String imageUrl, int shareType, String shareUrl, boolean isFeedback) {
        super(activity);
        this.activity = activity;
        this.contentId = contentId;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
        this.shareUrl = shareUrl;
        setView(false, isFeedback);
    }

    private void setView(boolean isTool, boolean isFeedback) {
        // Does nothing when contentView is still null.
        if (contentView != null) {

            // Every button, including cancel, is routed to this class's onClick.
            contentView.findViewById(R.id.share_qq).setOnClickListener(this);
            contentView.findViewById(R.id.share_wechat).setOnClickListener(this);
            contentView.findViewById(R.id.share_circle).setOnClickListener(this);
            contentView.findViewById(R.id.share_link).setOnClickListener(this);
            contentView.findViewById(R.id.share_text).setOnClickListener(this);
            contentView.findViewById(R.id.share_collect).setOnClickListener(this);
            contentView.findViewById(R.id.share_feedback).setOnClickListener(this);
            contentView.findViewById(R.id.share_feedback_two).setOnClickListener(this);
            contentView.findViewById(R.id.cancel).setOnClickListener(this);

            String otherAdv = (String) AppConfigUtil.getInstance().getConfig("otherAdv");
            "1".equals(otherAdv);

            if (isTool) {
                contentView.findViewById(R.id.tool_layout).setVisibility(View.VISIBLE);
                TextView collect = contentView.findViewById(R.id.share_collect);
                // When collecting is offered, the label and top icon reflect the saved state and
                // index_tv is hidden; otherwise index_tv is shown in the collect button's place.
                if (showCollect) {
                    if (collected) {
                        collect.setText("已收藏");
                        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.share_collect_on_icon);
                        collect.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    } else {
                        collect.setText("收藏");
                        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.share_collect_off_icon);
                        collect.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    }
                    collect.setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.index_tv).setVisibility(View.GONE);
                } else {
                    collect.setVisibility(View.GONE);
                    contentView.findViewById(R.id.index_tv).setVisibility(View.VISIBLE);
                }
            } else {
                contentView.findViewById(R.id.tool_layout).setVisibility(View.GONE);
            }

            if (isFeedback) {
                contentView.findViewById(R.id.feedback_layout).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(R.id.feedback_layout).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View initAnimaView() {
        // Both lookups read contentView, so they depend on onCreatePopupView having run first.
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    public View getClickToDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * Moves only along Y in parent-relative units, where 1.0 is one parent height. The show
     * animation slides in from 1.0 to 0.0 and the exit slides out from 0.0 to 1.0, each over 500
     * ms.
     */
    private static Animation createSlideAnimation(float fromY, float toY, int durationMillis) {
        Animation anima = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f
                , Animation.RELATIVE_TO_PARENT, 0.0f
                , Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        anima.setDuration(durationMillis);
        return anima;
    }

    @Override
    protected Animation initExitAnimation() {
        return createSlideAnimation(0.0f, 1.0f, 500);
    }

    @Override
    protected Animation initShowAnimation() {
        return createSlideAnimation(1.0f, 0.0f, 500);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreatePopupView() {
        // Inflated with a null root because the popup has no parent at this point, hence the
        // suppressed lint warning.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.shareboard_popup, null);
        return contentView;
    }

    public void setShareCallBack(ShareCallBack callBack) {
        this.shareCallBack = callBack;
    }

    public void setShareToolListener(ShareToolListener listener) {
        this.toolListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The panel closes before any handling, so every button, cancel included, dismisses it.
        dismiss();
        int id = v.getId();
        // The callback fires before the dispatch for every id except cancel; for example, tapping
        // collect or feedback also triggers onShare.
        if (shareCallBack != null && id != R.id.cancel) {
            shareCallBack.onShare();
        }
        if (id == R.id.share_qq) {
            // Type 29 shares with the stored shareUrl; other types call share without a URL. The
            // same rule repeats for each channel below.
            if (shareType == 29) {
                ShareUtils.getInstance().shareWithUrl("QQ", contentId, shareUrl, shareType, imageUrl, title, description, activity);
            } else {
                ShareUtils.getInstance().share("QQ", contentId, shareType, imageUrl, title, description, activity);
            }
        } else if (id == R.id.share_wechat) {
            if (shareType == 29) {
                ShareUtils.getInstance().shareWithUrl("WeiXin", contentId, shareUrl, shareType, imageUrl, title, description, activity);
            } else {
                ShareUtils.getInstance().share("WeiXin", contentId, shareType, imageUrl, title, description, activity);
            }
        } else if (id == R.id.share_circle) {
            if (shareType == 29) {
                ShareUtils.getInstance().shareWithUrl("Circle", contentId, shareUrl, shareType, imageUrl, title, description, activity);
            } else {
                ShareUtils.getInstance().share("Circle", contentId, shareType, imageUrl, title, description, activity);
            }
        } else if (id == R.id.share_link) {
            if (shareType == 29) {
                ShareUtils.getInstance().shareWithUrl("Link", contentId, shareUrl, shareType, imageUrl, title, description, activity);
            } else {
                ShareUtils.getInstance().share("Link", contentId, shareType, imageUrl, title, description, activity);
            }
        } else if (id == R.id.share_collect) {
            // With a non-empty token, the listener receives the current collected state; without
            // one, the login route opens instead.
            if (StringUtils.isNotEmpty(CommonUtils.getInstance().getToken())) {
                toolListener.onCollectClick(collected);
            } else {
                RouterManager.routerLogin(getContext(), 0);
            }

        } else if (id == R.id.share_text) {
            toolListener.onTextShare();
        } else if (id == R.id.share_feedback) {
            // The outcome depends on checkLogin's callback: true opens the complaint page with the
            // title, content id and share type, false opens login, and an error does nothing.
            CommonUtils.getInstance().checkLogin(new UserService.LoginCallBack() {
                @Override
                public void onError(String result) {
                }

                @Override
                public void onResult(boolean isNeedAuth) {
                    if (isNeedAuth) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("id", contentId);
                        bundle.putInt("type", shareType);
                        RouterManager.routerWithBundle("/news/newsComplain", bundle);
                    } else {
                        RouterManager.routerLogin(activity, 0);
                    }
                }
            });
        } else if (id == R.id.share_feedback_two) {
            // Behaves exactly like the first feedback button.
            CommonUtils.getInstance().checkLogin(new UserService.LoginCallBack() {
                @Override
                public void onError(String result) {
                }

                @Override
                public void onResult(boolean isNeedAuth) {
                    if (isNeedAuth) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("id", contentId);
                        bundle.putInt("type", shareType);
                        RouterManager.routerWithBundle("/news/newsComplain", bundle);
                    } else {
                        RouterManager.routerLogin(activity, 0);
                    }
                }
            });
        }
    }

}
