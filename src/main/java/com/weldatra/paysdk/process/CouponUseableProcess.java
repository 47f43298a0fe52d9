/*
 * Sends a signed request to the coupon-usability endpoint for the current user, game and a pay
 * amount. setPayAmount stores the amount that buildParams places in the signed map, so it should
 * be called before post. post turns the signed string into the request body and hands it, with the
 * caller's Handler, to a CouponRequest that delivers the result.
 */
package com.weldatra.paysdk.process;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.config.ApiConfig;
import com.weldatra.paysdk.model.SdkConfig;
import com.weldatra.paysdk.model.SessionManager;
import com.weldatra.paysdk.http.ParamSigner;
import com.weldatra.paysdk.http.request.CouponRequest;
import com.weldatra.paysdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class CouponUseableProcess {

    /**
     * Stays empty until setPayAmount is called, so a post without it signs an empty pay_amount.
     */
    private String payAmount = "";

    private String buildParams() {
        Map<String, String> postSign = new HashMap<String, String>();

        postSign.put("user_id", SessionManager.getInstance().getUserId());
        postSign.put("game_id", SdkConfig.getInstance().getGameId());
        postSign.put("pay_amount", payAmount);

        LogUtil.info("CouponUseableProcess", "fun#ptb_pay params:" + postSign.toString());

        // The signed string returned here becomes the whole raw request body rather than separate
        // form fields.
        return ParamSigner.sign(postSign);
    }

    public void post(Handler handler) {
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(buildParams()));
        } catch (UnsupportedEncodingException e) {
            params = null;
            LogUtil.error("CouponUseableProcess", "fun#ptb_pay UnsupportedEncodingException:" + e);
        }

        // The body is built and signed before this check, so a null handler still does the signing
        // work but sends nothing.
        if (handler != null) {
            new CouponRequest(handler).post(ApiConfig.getInstance().getCouponUseableUrl(), params);
        } else {
            LogUtil.error("CouponUseableProcess", "fun#post handler is null or url is null");
        }
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
