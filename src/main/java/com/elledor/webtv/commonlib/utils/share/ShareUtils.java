/*
 * Shares content either by copying a link or by sending a Umeng web card; share builds the
 * standard content link and hands it to shareWithUrl, which chooses the path by platform name.
 */
package com.elledor.webtv.commonlib.utils.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.elledor.webtv.basiclib.utils.StringUtils;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享（友盟）：QQ、微信、朋友圈分享为网页链接，"Link"把链接复制到剪贴板。
 */
public class ShareUtils {
    private static final ShareUtils INSTANCE = new ShareUtils();

    public static ShareUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 链接为内容的分享页：share?id=内容id&type=分享类型
     */
    public void share(String platform, String contentId, int shareType, String imageUrl, String title, String description, Activity activity) {
        // For example contentId "42" with shareType 1 gives the base URL followed by
        // "share?id=42&type=1".
        String shareUrl = CommonUtils.getInstance().getBaseUrl() + "share?id=" + contentId + "&type=" + shareType;
        shareWithUrl(platform, contentId, shareUrl, shareType, imageUrl, title, description, activity);
    }

    /**
     * @param platform "QQ"、"WeiXin"、"Circle"或"Link"
     */
    public void shareWithUrl(String platform, String contentId, String shareUrl, int shareType, String imageUrl, String title, String description, Activity activity) {
        // This branch returns before any Umeng call, so no share panel opens and only a toast
        // confirms the copy.
        if ("Link".equals(platform)) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(title, shareUrl));
            Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only "QQ" and "WeiXin" are matched by name; any other value, null included, goes to
        // WEIXIN_CIRCLE.
        SHARE_MEDIA media = "QQ".equals(platform) ? SHARE_MEDIA.QQ
                : "WeiXin".equals(platform) ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE;
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setDescription(description);
        // 没有图片时不带缩略图
        if (StringUtils.isNotEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        // The description is sent both as the text and inside the web card.
        new ShareAction(activity).setPlatform(media).withText(description).withMedia(web).share();
    }
}
