/*
 * Sends the login-related requests: exchanging a WeChat code for a token, checking and applying a
 * password-reset code, WeChat and QQ register-or-login, and phone login. Each method fills the
 * inherited baseUrl, requestTag and params, then sends. When AppConfig's httpType equals
 * ServerEnv.Http's value it makes the live call; otherwise it passes text from readAssetFile to
 * the send call. The token exchange is the only method that posts, skips buildCommonParams and
 * returns text. Passwords go through AesCipher.encrypt before urlEncode, and the third-party login
 * values go through parseResponse instead of urlEncode.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class LoginClient extends BaseRemoteService {

    /**
     * Used only as the tag for the asset-branch log calls.
     */
    private String logTag = "RemoteServiceData";

    public LoginClient(Context context) {
        super(context);
    }

    /**
     * 微信登录获取token，仅在假数据模式下返回结果
     *
     * @param requestTag 请求标识
     */
    public String loginWithWechatToken(String requestTag, String appid, String secret, String code, String grantType) {

        String resultJson = "";

        try {

            baseUrl = ApiUrl.getFromWXServer_Login_WX_token.getPath();
            this.requestTag = requestTag;

            // A fresh table is used instead of buildCommonParams, so only the four entries below
            // are sent, under literal keys rather than ParamKey values.
            Hashtable<String, String> localParams = new Hashtable<>();

            localParams.put("appid", urlEncode(appid));
            localParams.put("secret", urlEncode(secret));
            localParams.put("code", urlEncode(code));
            localParams.put("grant_type", urlEncode(grantType));

            this.params = localParams;

            // Live mode sends with sendPost and never assigns resultJson, so the caller gets "".
            // Asset mode returns the file text.
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendPost(null);
            } else {

                String filename = "Login/getLogin_WX_token.txt";
                String data = readAssetFile(filename);
                sendPost(data);
                // resultJson is assigned only after sendPost returns; if sendPost throws, "" is
                // returned.
                resultJson = data;
                AppUtils.logByLevel(logTag, "i", "返回的假数据 Login/getLogin_WX_token 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultJson;
    }

    /**
     * 校验重置密码验证码
     *
     * @param requestTag   请求标识
     * @param phoneNo      手机号
     * @param verifyMobile 手机验证码
     */
    public void verifyResetCode(String requestTag, String phoneNo, String verifyMobile) {

        try {

            baseUrl = ApiUrl.getVerification_code_isok_ResetPwdCheckCode.getPath();
            this.requestTag = requestTag;

            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.mobile.getValue(), urlEncode(phoneNo));
            // The code the user typed is sent under the validCode key.
            localParams.put(ParamKey.validCode.getValue(), urlEncode(verifyMobile));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "Login/getVerification_code_isok.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "ResetPwdCheckCode返回的假数据 Login/getVerification_code_isok 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置密码
     *
     * @param requestTag      请求标识
     * @param phoneNo         手机号
     * @param new_psw         密码
     * @param reset_psw_logid 验证码
     */
    public void resetPassword(String requestTag, String phoneNo, String new_psw, String reset_psw_logid) {

        try {

            baseUrl = ApiUrl.getResetPwd.getPath();

            this.requestTag = requestTag;

            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.mobile.getValue(), urlEncode(phoneNo));
            // The new password is passed through AesCipher.encrypt and the result is URL-encoded.
            // reset_psw_logid is sent under validCode, the same key verifyResetCode uses for the
            // code.
            localParams.put(ParamKey.passwd.getValue(), urlEncode(AesCipher.encrypt("PLACEHOLDER_KEY_", new_psw)));
            localParams.put(ParamKey.validCode.getValue(), urlEncode(reset_psw_logid));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "Login/getResetPwd.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 Login/getResetPwd 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信登录和注册
     *
     * @param requestTag   请求标识
     */
    public void registerOrLoginWechat(String requestTag, String access_token, String expires_in, String openid, String refresh_token, String scope) {

        try {

            baseUrl = ApiUrl.getRegisterAndLoginWX.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();

            // These values go through parseResponse instead of urlEncode, unlike the phone-based
            // methods in this class.
            localParams.put(ParamKey.accessToken.getValue(), parseResponse(access_token));
            localParams.put(ParamKey.expiresIn.getValue(), parseResponse(expires_in));
            localParams.put(ParamKey.openid.getValue(), parseResponse(openid));
            localParams.put(ParamKey.refreshToken.getValue(), parseResponse(refresh_token));
            localParams.put(ParamKey.scope.getValue(), parseResponse(scope));

            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "Login/getRegisterAndLoginWX.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 Login/getRegisterAndLoginWX 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * QQ登录和注册接口
     *
     * @param requestTag   请求标识
     */
    public void registerOrLoginQQ(String requestTag, String access_token, String expires_in, String openid, String pf, String pfkey, String paytoken) {

        try {

            baseUrl = ApiUrl.getRegisterAndLoginQQ.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();

            // The QQ values get the same treatment: each of the six goes through parseResponse and
            // none through urlEncode.
            localParams.put(ParamKey.accessToken.getValue(), parseResponse(access_token));
            localParams.put(ParamKey.expiresIn.getValue(), parseResponse(expires_in));
            localParams.put(ParamKey.openid.getValue(), parseResponse(openid));
            localParams.put(ParamKey.pf.getValue(), parseResponse(pf));
            localParams.put(ParamKey.pfKey.getValue(), parseResponse(pfkey));
            localParams.put(ParamKey.payToken.getValue(), parseResponse(paytoken));

            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "Login/getRegisterAndLoginQQ.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 Login/getRegisterAndLoginQQ 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录逻辑
     *
     * @param requestTag 请求标识
     * @param phoneNo    手机号
     * @param psw        密码
     */
    public void login(String requestTag, String phoneNo, String psw) {

        try {

            baseUrl = ApiUrl.getLogin.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.mobile.getValue(), urlEncode(phoneNo));
            // Same step as resetPassword, so the request carries the encrypted, URL-encoded text
            // rather than psw as given.
            localParams.put(ParamKey.passwd.getValue(), urlEncode(AesCipher.encrypt("PLACEHOLDER_KEY_", psw)));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "Login/getLogin.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 Login/getLogin 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
