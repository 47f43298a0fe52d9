/*
 * Requests notices for the current user and game. post checks the Handler first, then signs a map
 * of user and game ids with ParamSigner. It sends the signed string as the raw body to the notice
 * URL through a NoticeRequest, which reports to that Handler. An empty signature or an encoding
 * failure stops the call after logging.
 */
package com.weldatra.paysdk.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.config.ApiConfig;
import com.weldatra.paysdk.model.SdkConfig;
import com.weldatra.paysdk.model.SessionManager;
import com.weldatra.paysdk.http.ParamSigner;
import com.weldatra.paysdk.http.request.NoticeRequest;
import com.weldatra.paysdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class NoticeProcess {
    /**
     * The context argument is accepted but neither stored nor used.
     */
    public NoticeProcess(Context context) {
    }

    public void post(Handler handler) {
        // Checked before any signing, so a null handler sends nothing and does no work.
        if (handler == null) {
            LogUtil.error("NoticeProcess", "fun#post handler is null");
            return;
        }
        Map<String, String> postSign = new HashMap<String, String>();
        postSign.put("user_id", SessionManager.getInstance().getUserId());
        postSign.put("game_id", SdkConfig.getInstance().getGameId());

        String sign = ParamSigner.sign(postSign);
        // An empty or null signature aborts before any request object is built.
        if (TextUtils.isEmpty(sign)) {
            LogUtil.error("NoticeProcess", "fun#post param is null");
            return;
        }
        RequestParams params = new RequestParams();
        LogUtil.info("NoticeProcess", "fun#post postSign:" + postSign.toString());
        try {
            params.setBodyEntity(new StringEntity(sign));
        } catch (UnsupportedEncodingException e) {
            params = null;
            LogUtil.error("NoticeProcess", "fun#post UnsupportedEncodingException:" + e);
        }
        if (params != null) {
            NoticeRequest request = new NoticeRequest(handler);
            request.post(ApiConfig.getInstance().getNoticeUrl(), params);
        } else {
            LogUtil.error("NoticeProcess", "fun#post RequestParams is null");
        }
    }
}
