/*
 * Reports a newly created game role to the server's register-notify path. The caller sets a
 * RoleInfo, then calls post, which gathers game, user, server and role fields. encodeParams sorts
 * those fields and signs them with an MD5 over a key-appended query string. It then wraps the
 * fields and the sign in JSON and Base64-encodes the result. That encoded string is the raw body
 * sent by a CreateRoleRequest, which reports back through the given Handler.
 */
package com.weldatra.paysdk.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.open.RoleInfo;
import com.weldatra.paysdk.model.SdkConfig;
import com.weldatra.paysdk.model.SessionManager;
import com.weldatra.paysdk.http.request.CreateRoleRequest;
import com.weldatra.paysdk.utils.Base64Util;
import com.weldatra.paysdk.utils.KeyManager;
import com.weldatra.paysdk.utils.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateRoleProcess {
    /**
     * Must be set through setRoleInfo before post, because post reads it without a null check.
     */
    private RoleInfo roleInfo;
    /**
     * Assigned in post and read by encodeParams to fetch the signing key, so encodeParams relies
     * on post having run first.
     */
    private Context context;

    public String encodeParams(Map<String, String> map) {
        ArrayList<Map.Entry<String, String>> mappingList = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        //通过比较器实现比较排序
        Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
            // Keys are ordered by String.compareTo, so game_id sorts before game_player_id because
            // 'i' precedes 'p'.
            public int compare(Map.Entry<String, String> mapping1, Map.Entry<String, String> mapping2) {
                return mapping1.getKey().compareTo(mapping2.getKey());
            }
        });
        StringBuffer p = new StringBuffer();
        JSONObject jp = new JSONObject();
        try {
            for (Map.Entry<String, String> mapping : mappingList) {
                // Keys and values are trimmed, and trim on a null value would throw, so every
                // value in the map must be non-null.
                String key = mapping.getKey().trim();
                jp.put(key, mapping.getValue().trim());
                // Each value is URL-encoded as UTF-8 and followed by '&', so a space becomes '+'.
                // The JSON copy keeps the unencoded value.
                p.append(key).append("=").append(URLEncoder.encode(mapping.getValue().trim(), "UTF-8")).append("&");
            }
            // The trailing '&' survives because trim removes only whitespace. For example,
            // game_id=3 and user_id=7 give game_id=3&user_id=7&key=K before hashing, and an empty
            // map gives just key=K.
            String param = p.toString().trim() + "key=" + KeyManager.getInstance().getKey(context);
            jp.put("sign", MD5Util.md5(param));
            Log.w("CreateRoleProcess", "发送的参数" + jp.toString());
            // getBytes() converts the JSON text using the platform default charset before Base64
            // encoding.
            return Base64Util.encode(jp.toString().getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both exception paths fall through to an empty string, which post treats as a reason to
        // send nothing.
        return "";
    }


    public void post(Context context, Handler handler) {
        this.context = context;
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", SdkConfig.getInstance().getGameId());
        params.put("user_id", SessionManager.getInstance().getUserId());
        params.put("server_id", roleInfo.getServerId());
        params.put("server_name", roleInfo.getServerName());
        params.put("game_player_id", roleInfo.getRoleId());
        params.put("game_player_name", roleInfo.getRoleName());
        params.put("register_time", roleInfo.getRoleCreateTime());
        String param = encodeParams(params);
        if (TextUtils.isEmpty(param)) {
            Log.e("CreateRoleProcess", "fun#post param is null");
            return;
        }
        RequestParams body = new RequestParams();
        Log.w("CreateRoleProcess", "fun#post params:" + body.toString());
        try {
            body.setBodyEntity(new StringEntity(param));
        } catch (UnsupportedEncodingException e) {
            body = null;
            Log.e("CreateRoleProcess", "fun#post UnsupportedEncodingException:" + e);
        }
        if (body != null) {
            CreateRoleRequest request = new CreateRoleRequest(handler);
            // The target URL is the base URL configured for this context plus a fixed path.
            request.post(SdkConfig.getInstance().getBaseUrl(context) + "/btwelfare/notify/register", body);
        } else {
            Log.e("CreateRoleProcess", "fun#post RequestParams is null");
        }
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
