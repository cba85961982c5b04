/*
 * Builds user-related requests: each method fills the baseUrl, requestTag and params fields
 * inherited from BaseRemoteService, then either goes to the network or, when AppConfig's httpType
 * differs from the Http value, reads a mock reply from data/Common/<constant name>.txt in the
 * assets.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class UserService extends BaseRemoteService {
    private String serviceLogTag = "RemoteServiceData";

    public UserService(Context context) {
        super(context);
    }

    //获取验证码
    public void sendVerificationCode (String requestTag, String mobile, int validCodeType) {
        try{
            this.baseUrl = ApiUrl.getVerification_code.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = this.buildCommonParams();
            params.put(ParamKey.mobile.getValue(), urlEncode(mobile));
            params.put(ParamKey.validCodeType.getValue(), urlEncode(String.valueOf(validCodeType)));
            this.params = params;
            if(ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)){
                this.sendGet(null);
            }else {
                // In mock mode the asset text is still passed through sendGet, which signs and
                // encrypts the parameters and hands both to RequestManager.
                String mockData = this.readAssetFile("Common/"+ApiUrl.getVerification_code.name()+".txt");
                this.sendGet(mockData);
                AppUtils.logByLevel(this.serviceLogTag, "i", "返回的假数据 Common/"+ApiUrl.getVerification_code.name()+" 为：" + mockData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //检查升级
    public String checkAppUpdate(String requestTag){
        // Stays empty if anything throws; the POST is synchronous, so the caller gets the server
        // reply text directly.
        String code = "";
        try{
            this.baseUrl = ApiUrl.getUpdateApp.getPath();
            this.requestTag = requestTag;
            this.params = this.buildCommonParams();
            if(ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)){
                code = this.fetchPost(null);
            }else {
                code = this.readAssetFile("Common/"+ApiUrl.getUpdateApp.name()+".txt");
                AppUtils.logByLevel(this.serviceLogTag, "i", "返回的假数据 Common/"+ApiUrl.getUpdateApp.name()+" 为：" + code);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return code;
    }
}
