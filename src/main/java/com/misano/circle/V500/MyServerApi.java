/*
 * Builds and dispatches the personal-centre requests: payment info, balance, profile and password
 * changes, phone binding, kit requests, owned services and photos, and share info. Almost every
 * method follows the same order. It sets the inherited baseUrl and requestTag, builds a Hashtable
 * from buildCommonParams() plus url-encoded extras, and stores it in this.params before calling
 * sendGet. Because those three fields live on the instance, each call overwrites what the previous
 * call left. AppConfig's httpType decides between passing null to sendGet or passing the text of a
 * bundled asset file. getPayMoneyWay alone skips that check.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

/**
 * 个人中心相关接口
 */
public class MyServerApi extends BaseRemoteService {
    /**
     * Tag for every AppUtils.logByLevel call below, each at level "i", recording the canned
     * response text.
     */
    private String logTag = "RemoteServiceData";

    /**
     * Hands the Android Context to BaseRemoteService; no other setup happens here.
     */
    public MyServerApi(Context context) {
        super(context);
    }

    //获取支付宝支付信息
    public void requestAliPayInfo(String requestTag,float amount,String payType) {
        // Field order matters: baseUrl, requestTag and params must all be assigned before sendGet
        // runs, since sendGet receives only the response text argument.
        try {
            baseUrl = ApiUrl.getAliPayInfo.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            // String.valueOf on the float gives its Java text form, e.g. 10f becomes "10.0" and
            // 0.5f becomes "0.5", before it is url-encoded.
            params.put(ParamKey.selectMoney.getValue(), urlEncode(String.valueOf(amount)));
            params.put(ParamKey.payType.getValue(),urlEncode(payType));
            this.params = params;
            // Network mode is chosen only when ServerEnv.Http's value equals httpType; any other
            // httpType value, including null, takes the asset branch.
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                // Outside Http mode the asset text becomes the response handed to sendGet, and the
                // same text is logged under logTag.
                String dataResponse = readAssetFile("My/getAliPayInfo.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getAliPayInfo 为：" + dataResponse);
            }
        } catch (Exception e) {
            // Any exception from building params, encoding, reading the asset or sendGet is
            // printed and swallowed, so the caller gets no failure signal from this method.
            e.printStackTrace();
        }
    }

    public void requestDelMyselfServer(String requestTag, long serveId) {
        try {
            baseUrl = ApiUrl.getDelMyselfServer.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            // The long id is turned into decimal text, e.g. 42 becomes "42", before encoding.
            params.put(ParamKey.serveId.getValue(), urlEncode(String.valueOf(serveId)));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                // This asset is shared with requestModMyServerStatus and requestDelMyPhoto, so
                // editing it changes the canned reply for all three.
                String dataResponse = readAssetFile("My/getModMyselfServer.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getModMyselfServer 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestModMyServerStatus(String requestTag, long serveId, String status) {
        try {
            baseUrl = ApiUrl.getModMyServerStatus.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            params.put(ParamKey.serveId.getValue(), urlEncode(String.valueOf(serveId)));
            // status is sent exactly as given; no value check happens here.
            params.put(ParamKey.status.getValue(), urlEncode(status));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getModMyselfServer.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getModMyselfServer 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestMyInfo(String requestTag, Long id) {
        try {
            baseUrl = ApiUrl.getMyInfo.getPath();
            this.requestTag = requestTag;
            // Only the common parameters are sent; nothing from the method arguments is added to
            // the table.
            this.params = this.buildCommonParams();
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getMyselfInfo.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getMyselfInfo 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestMyServerList(String requestTag, Long id, int offset, String earliestTime) {
        try {
            baseUrl = ApiUrl.getMyServerList.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            // The earliestTime argument is sent under the latestTime key, alongside the paging
            // offset.
            params.put(ParamKey.latestTime.getValue(), urlEncode(earliestTime));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                // The canned reply here comes from the Shop asset folder, not My.
                String dataResponse = readAssetFile("Shop/getShopServerListNew.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 Shop/getShopServerList 为："+dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestMySavePic(String requestTag, String picUrl) {
        try {
            baseUrl = ApiUrl.getMySavePic.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            params.put(ParamKey.picUrl.getValue(), urlEncode(picUrl));
            // picType is fixed to PrivacyLevel.Public's value; callers cannot pick another level
            // through this method.
            params.put(ParamKey.picType.getValue(), urlEncode(PrivacyLevel.Public.getValue()));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getMyselfSavePic.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getMyselfSavePic 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestBindMobile(String requestTag, String mobile, String password, String validCode) {
        try {
            baseUrl = ApiUrl.getBindMobile.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            params.put(ParamKey.mobile.getValue(), urlEncode(mobile));
            // The password is AES-encrypted with AppConfig's aesKey before url-encoding, while
            // mobile and validCode go out as plain encoded text.
            params.put(ParamKey.passwd.getValue(), urlEncode(AesCipher.encrypt(AppConfig.getInstance().aesKey, password)));
            params.put(ParamKey.validCode.getValue(), urlEncode(validCode));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getBindMobile.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getBindMobile 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestMyKit(String requestTag, String kitName, String kitAccount, String kitAmount, String kitType) {
        try {
            baseUrl = ApiUrl.getMyKit.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            // All four kit values arrive as strings and are sent unchanged apart from encoding;
            // kitAmount is not parsed or range-checked here.
            params.put(ParamKey.KitName.getValue(), urlEncode(kitName));
            params.put(ParamKey.KitAccount.getValue(), urlEncode(kitAccount));
            params.put(ParamKey.KitAmount.getValue(), urlEncode(kitAmount));
            params.put(ParamKey.KitType.getValue(), urlEncode(kitType));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getMyKit.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getMyKit 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestServerEdit(String requestTag, String serverId, String title, String picUrls, String content,String soundUrl) {
        try {
            baseUrl = ApiUrl.getServerEdit.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            // serveId is always added; the optional fields below are added only when
            // StringUtils.isNotEmpty accepts them, so rejected values are omitted rather than sent
            // blank.
            params.put(ParamKey.serveId.getValue(), urlEncode(serverId));
            if (StringUtils.isNotEmpty(title))
                params.put(ParamKey.title.getValue(), urlEncode(title));
            if (StringUtils.isNotEmpty(picUrls))
                params.put(ParamKey.picUrl.getValue(), urlEncode(picUrls));
            if (StringUtils.isNotEmpty(content))
                params.put(ParamKey.intro.getValue(), urlEncode(content));
            if (StringUtils.isNotEmpty(soundUrl))
                params.put(ParamKey.soundIntroUrl.getValue(), urlEncode(soundUrl));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getServerPub.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getServerPub 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestModMyInfo(String requestTag, String icon, String nickName, String age, String constellation, String quality, String province, String city) {
        try {
            baseUrl = ApiUrl.getModMyInfo.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            // Each profile field is optional and skipped when StringUtils.isNotEmpty rejects it.
            // The keys follow the code rather than the parameter names: constellation is sent as
            // height and quality as emotion.
            if (StringUtils.isNotEmpty(icon))
                params.put(ParamKey.icon.getValue(), urlEncode(icon));
            if (StringUtils.isNotEmpty(nickName))
                params.put(ParamKey.nickname.getValue(), urlEncode(nickName));
            if (StringUtils.isNotEmpty(age))
                params.put(ParamKey.age.getValue(), urlEncode(age));
            if (StringUtils.isNotEmpty(constellation))
                params.put(ParamKey.height.getValue(), urlEncode(constellation));
            if (StringUtils.isNotEmpty(quality))
                params.put(ParamKey.emotion.getValue(), urlEncode(quality));
            if (StringUtils.isNotEmpty(province))
                params.put(ParamKey.province.getValue(), urlEncode(province));
            if (StringUtils.isNotEmpty(city))
                params.put(ParamKey.city.getValue(), urlEncode(city));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getModMyselfInfo.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getModMyselfInfo 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestWXPayInfo(String requestTag,float amount,String payType) {
        try {
            // Same parameters and float formatting as requestAliPayInfo; only the endpoint and
            // canned asset differ.
            baseUrl = ApiUrl.getWXPayInfo.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            params.put(ParamKey.selectMoney.getValue(), urlEncode(String.valueOf(amount)));
            params.put(ParamKey.payType.getValue(),urlEncode(payType));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getWXPayInfo.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getWXPayInfo 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除图片
    public void requestDelMyPhoto(String requestTag, long lid) {
        try {
            baseUrl = ApiUrl.getDelMyPhoto.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            // The long lid is sent as the picId parameter.
            params.put(ParamKey.picId.getValue(), urlEncode(String.valueOf(lid)));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getModMyselfServer.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getModMyselfServer 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //我的相册
    public void requestMyPhotoList(String requestTag, Long id, int offset, String earliestTime) {
        try {
            baseUrl = ApiUrl.getMyPhotoList.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            // Paging mirrors requestMyServerList: the offset as text and earliestTime under the
            // latestTime key.
            params.put(ParamKey.latestTime.getValue(), urlEncode(earliestTime));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("Shop/getShopPhotoListNew.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 Shop/getShopPhotoListNew 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改密码
    public void requestModPwd(String requestTag, String oldPwd, String newPwd, String confirmPwd) {
        try {
            baseUrl = ApiUrl.getModPwd.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            // Old, new and confirm passwords are each encrypted separately with the same aesKey.
            // No equality check between new and confirm happens in this method.
            params.put(ParamKey.passwd.getValue(), urlEncode(AesCipher.encrypt(AppConfig.getInstance().aesKey, oldPwd)));
            params.put(ParamKey.newPasswd.getValue(), urlEncode(AesCipher.encrypt(AppConfig.getInstance().aesKey, newPwd)));
            params.put(ParamKey.confirmPasswd.getValue(), urlEncode(AesCipher.encrypt(AppConfig.getInstance().aesKey, confirmPwd)));
            this.params = params;
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getModPwd.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getModPwd 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取余额
    public void getBalance(String requestTag) {
        try {
            baseUrl = ApiUrl.getBalance.getPath();
            this.requestTag = requestTag;
            // Balance needs only the common parameters.
            this.params = this.buildCommonParams();
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getBalance.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getBalance 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMyKitRule(String requestTag) {
        try {
            baseUrl = ApiUrl.getMyKitRule.getPath();
            this.requestTag = requestTag;
            // The kit-rule request, like getBalance, carries no extra parameters.
            this.params = this.buildCommonParams();
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getMyKitRule.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getMyKitRule 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPayMoneyLines(String requestTag) {
        try {
            baseUrl = ApiUrl.getPayMoneyLines.getPath();
            this.requestTag = requestTag;
            // Fetches the selectable top-up amounts with only the common parameters.
            this.params = this.buildCommonParams();
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getPayMoneyLines.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getPayMoneyLines 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取支付方式
    public void getPayMoneyWay(String requestTag) {
        try {
            // Unlike every other method here, httpType is not consulted. The inline JSON below is
            // handed to sendGet in every mode, listing two pay options, alipay and wxpay.
            baseUrl = "";
            this.requestTag = requestTag;
            this.params = this.buildCommonParams();
            String dataResponse = "{\"status\":0,\"msg\":\"支付方式获取成功\",\"compress\":1,\"data\":{" +
                    "    \"payMoneys\":[" +
                    "        {" +
                    "            \"code\":\"alipay\"," +
                    "            \"label\":\"支付宝充值\"" +
                    "        }" +
                    "        ,{" +
                    "            \"code\":\"wxpay\"," +
                    "            \"label\":\"微信充值\"" +
                    "        }" +
                    "    ]" +
                    "}}";
            // The inline reply is passed the same way asset text is in the other methods, so
            // response handling stays unchanged.
            sendGet(dataResponse);
            AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getPayMoneyWay 为：" + dataResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享信息
    public void getShareInfo(String requestTag) {
        try {
            baseUrl = ApiUrl.getShareInfo.getPath();
            this.requestTag = requestTag;
            // Share info carries only the common parameters; the canned reply is
            // My/getShareInfo.txt.
            this.params = this.buildCommonParams();
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String dataResponse = readAssetFile("My/getShareInfo.txt");
                sendGet(dataResponse);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 My/getShareInfo 为：" + dataResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
