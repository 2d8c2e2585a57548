/*
 * Builds the login request and turns its JSON reply into a result object. A caller fills the
 * request parameters with setParams, and the reply is passed to makeObject, which hands non-empty
 * JSON objects to parseJson. parseJson copies the token, password, access token, first flag and
 * user info into a ResultLoginService, which can also be written to and rebuilt from a Parcel.
 */
package com.evmebex.android.core.services.entitys;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.ParseUserInfo;
import com.evmebex.android.core.services.BaseService;
import com.evmebex.android.core.services.ILoginResult;
import com.evmebex.android.core.utils.DESUtils;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.gamearea.entity.GameEntity;
import com.evmebex.android.greendao.model.V2UserInfoModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginService extends BaseService {
    public LoginService(Context mContext) {
        super(mContext);
    }

    public LoginService(Context mContext, IVolleyRequestResult iVolleyRequestResult) {
        super(mContext, iVolleyRequestResult);
    }



    @Override
    public METHOD getRequestMethod() {
        return METHOD.POST_STRING;
    }

    /**
     * Returns null when the reply is null or its text is exactly {} or [] (case ignored). Any
     * other reply must be a JSONObject, because it is cast without a check and another type fails
     * the cast.
     */
    @Override
    public Object makeObject(Object obj) {

        ILoginResult result = null;
        if (obj != null && !obj.toString().equalsIgnoreCase("{}") && !obj.toString().equalsIgnoreCase("[]")) {
            JSONObject jsonObj = (JSONObject) obj;
            result = parseJson(jsonObj);
        }
        return result;
    }
    /**
     * optString yields an empty string for a missing key, so absent fields overwrite the class
     * defaults: a reply without first gives first = "" rather than "0". userinfo is only set when
     * the reply holds a userinfo object; otherwise it stays null.
     */
    private  ILoginResult parseJson(JSONObject json) {
        if (json == null)
            return null;

        ResultLoginService result = new ResultLoginService();
        result.setToken(json.optString("token"));
        result.setPassword(json.optString("password"));
        result.setAccessToken(json.optString("access_token"));
        result.setFirst(json.optString("first"));
        JSONObject json_userinfo = json.optJSONObject("userinfo");
        if (json_userinfo != null) {
            result.setUserinfo(ParseUserInfo.parse(json_userinfo));
        }
        return result;
    }

    /**
     * makeOriginUrl returns this same path, so changing the endpoint means changing both methods.
     */
    @Override
    public String makeUrl() {
        return "/loyouser/loginExt";
    }

    @Override
    public String makeOriginUrl() {
        return "/loyouser/loginExt";
    }

    @Override
    public String makeFileKey() {
        return null;
    }
    /**
     * Empty string arguments and non-positive numbers are left out of the request.
     *
     * @param identity	账号
     * @param password	密码，使用DES加密后发送
     * @param type	账号类型
     * @param avatar	头像
     * @param nickname	昵称
     * @param gender	性别
     * @param mac	设备MAC
     * @param androidid	设备androidId
     * @param imei	手机的imei
     * @param imsi	手机的imsi
     * @param jixing	机型
     * @param dpi	屏幕分辨率
     * @param sdk	软件开发工具包版本
     */
    public void setParams(String identity, String password, int type, String avatar, String nickname,
                          int gender, String mac, String androidid, String imei, String imsi,String jixing, String dpi, String sdk){
        // A new map replaces any earlier one, so parameters from a previous call never carry over.
        // platform is always added at the end, so the map is never empty, even when every argument
        // is skipped.
        this.mParams = new HashMap<>();
        if (!StringUtils.isEmptyOrNull(identity))
            this.mParams.put("identity", identity);
        if (!StringUtils.isEmptyOrNull(password))
            this.mParams.put("password", DESUtils.encode("DES_KEY_PLACEHOLDER", password));
        // Numbers are sent as text: type 3 becomes "3", while type 0 leaves the key out.
        if (type > 0)
            this.mParams.put("type", "" + type);

        if (!StringUtils.isEmptyOrNull(avatar))
            this.mParams.put("avatar", avatar);

        if (!StringUtils.isEmptyOrNull(nickname))
            this.mParams.put("nickname", nickname);

        if (gender > 0)
            this.mParams.put("gender", "" + gender);

        // Device details go under the short keys a1 to a7, taken in order from mac, androidid,
        // imei, imsi, jixing, dpi and sdk.
        if (!StringUtils.isEmptyOrNull(mac))
            this.mParams.put("a1", mac);

        if (!StringUtils.isEmptyOrNull(androidid))
            this.mParams.put("a2", androidid);

        if (!StringUtils.isEmptyOrNull(imei))
            this.mParams.put("a3", imei);

        if (!StringUtils.isEmptyOrNull(imsi))
            this.mParams.put("a4", imsi);

        if (!StringUtils.isEmptyOrNull(jixing))
            this.mParams.put("a5", jixing);

        if (!StringUtils.isEmptyOrNull(dpi))
            this.mParams.put("a6", dpi);

        if (!StringUtils.isEmptyOrNull(sdk))
            this.mParams.put("a7", sdk);
        this.mParams.put("platform", "2");
    }

    /**
     * Holds the parsed login reply. Its fields default to empty strings, and first to "0", until
     * parseJson or a setter replaces them.
     */
    public static class ResultLoginService implements Parcelable, ILoginResult {
        private V2UserInfoModel userinfo = null;
        private String password = "";
        private String token = "";
        private String accessToken = "";
        private String first = "0";

        /**
         * 最近玩的游戏列表
         */
        private ArrayList<GameEntity> user_game_history;

        public ResultLoginService() {
        }

        public V2UserInfoModel getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(V2UserInfoModel userinfo) {
            this.userinfo = userinfo;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getFirst() {
            return first;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public ArrayList<GameEntity> getUser_game_history() {
            return user_game_history;
        }

        public void setUser_game_history(ArrayList<GameEntity> user_game_history) {
            this.user_game_history = user_game_history;
        }

        @Override
        public String toString() {
            return "ResultLoginService{" +
                    "userinfo=" + userinfo +
                    ", password='" + password + '\'' +
                    ", token='" + token + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", first='" + first + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor field by
            // field, so a new field must be added at the same position in both. A null userinfo or
            // history list is written as a null marker and read back as null.
            dest.writeParcelable(this.userinfo, 0);
            dest.writeString(this.password);
            dest.writeString(this.token);
            dest.writeString(this.accessToken);
            dest.writeString(this.first);
            dest.writeTypedList(this.user_game_history);
        }

        protected ResultLoginService(Parcel in) {
            this.userinfo = in.readParcelable(V2UserInfoModel.class.getClassLoader());
            this.password = in.readString();
            this.token = in.readString();
            this.accessToken = in.readString();
            this.first = in.readString();
            this.user_game_history = in.createTypedArrayList(GameEntity.CREATOR);
        }

        /**
         * Rebuilds instances from a Parcel by delegating to the protected Parcel constructor.
         */
        public static final Parcelable.Creator<ResultLoginService> CREATOR = new Parcelable.Creator<ResultLoginService>() {
            @Override
            public ResultLoginService createFromParcel(Parcel source) {
                return new ResultLoginService(source);
            }

            @Override
            public ResultLoginService[] newArray(int size) {
                return new ResultLoginService[size];
            }
        };
    }
}
