/*
 * Reads and saves per-user custom settings: another user's settings, my settings, general
 * settings, a save of greeting and background choices, and a save of a switch status. Each method
 * sets the inherited baseUrl, requestTag and params. It then calls sendGet(null) when httpType
 * equals ServerEnv.Http's value; otherwise it passes text from readAssetFile to sendGet.
 * Exceptions are caught and printed, so a failed request gives callers no signal.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class PersonSettingClient extends BaseRemoteService {

    /**
     * Used only as the tag for the asset-branch log calls.
     */
    private String logTag = "RemoteServiceData";

    public PersonSettingClient(Context context) {
        super(context);
    }

    /**
     * 获取对方的个人自定义设置
     *
     * @param requestTag  请求标识
     * @param targetUid   目标用户ID
     */
    public void loadTargetPersonSetting(String requestTag, String targetUid) {

        try {

            baseUrl = ApiUrl.getTargetPersonSetting.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            // targetUid is encoded as given, without the String.valueOf wrapping used in the
            // contact client.
            localParams.put(ParamKey.targetUid.getValue(), urlEncode(targetUid));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "IMSG/getTargetPersonSetting.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IMSG/getTargetPersonSetting 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存个人自定义设置
     *
     * @param requestTag       请求标识
     * @param voiceGreetingUrl 问候语URL
     * @param bgPicCode        背景图片CODE，为空时传"0"
     * @param bgMusicCode      背景音乐CODE，为空时传"0"
     */
    public void saveMyPersonSetting(String requestTag, String voiceGreetingUrl, String bgPicCode, String bgMusicCode) {

        try {

            baseUrl = ApiUrl.saveMyPersonSetting.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            // voiceGreetingUrl has no default and is encoded as given, unlike the two codes below.
            localParams.put(ParamKey.voiceGreetingUrl.getValue(), urlEncode(voiceGreetingUrl));

            // An empty code is replaced by "0", so the key is present in every request. For
            // example, bgPicCode "" is sent as "0" while "12" is sent as "12".
            if (StringUtils.isNotEmpty(bgPicCode)) {
                localParams.put(ParamKey.bgPicCode.getValue(), urlEncode(bgPicCode));
            } else {
                localParams.put(ParamKey.bgPicCode.getValue(), urlEncode("0"));
            }

            // The music code gets the same default, decided separately. A set picture code with an
            // empty music code sends the picture code and "0".
            if (StringUtils.isNotEmpty(bgMusicCode)) {
                localParams.put(ParamKey.bgMusicCode.getValue(), urlEncode(bgMusicCode));
            } else {
                localParams.put(ParamKey.bgMusicCode.getValue(), urlEncode("0"));
            }

            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "IMSG/saveMyPersonSetting.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IMSG/saveMyPersonSetting 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存开关状态
     *
     * @param requestTag 请求标识
     * @param status     状态
     */
    public void saveStatus(String requestTag, String status) {

        try {

            baseUrl = ApiUrl.saveSwitch.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            // status is encoded as given; unlike the codes in saveMyPersonSetting, an empty status
            // gets no default.
            localParams.put(ParamKey.status.getValue(), urlEncode(status));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                // Reuses the save-settings asset path, so in asset mode this yields the same text
                // as saveMyPersonSetting.
                String filename = "IMSG/saveMyPersonSetting.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IMSG/saveMyPersonSetting 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的个人自定义设置
     *
     * @param requestTag 请求标识
     */
    public void getMyPersonSetting(String requestTag) {

        try {

            baseUrl = ApiUrl.getMyPersonSetting.getPath();

            this.requestTag = requestTag;
            // No extra entry is added; only the common params are sent, as in getPersonSetting
            // below.
            this.params = buildCommonParams();

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "IMSG/getMyPersonSetting.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IMSG/getMyPersonSetting 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取个人自定义设置
     *
     * @param requestTag 请求标识
     */
    public void getPersonSetting(String requestTag) {

        try {

            // Differs from getMyPersonSetting only in endpoint and asset path; neither takes a
            // user id.
            baseUrl = ApiUrl.getPersonSetting.getPath();

            this.requestTag = requestTag;
            this.params = buildCommonParams();

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "IMSG/getPersonSetting.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IMSG/getPersonSetting 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
