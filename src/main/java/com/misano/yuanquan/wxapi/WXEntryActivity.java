/*
 * Handles WeChat SDK callbacks for payment, login and sharing and routes each one to its next
 * step. For login, onResp hands the auth code to requestAccessToken; the broadcast reply is parsed
 * in handleCBroadcast and posted to the base handler, whose handleBaseMessage calls
 * onWxTokenReceived, which starts requestWxLogin, and that reply returns the same way to
 * handleLoginResponse. Each request registers its broadcast receiver for the action code before
 * the client call, so the reply is caught. The final result is saved to preferences and the user
 * is sent to the main screen or a bind-mobile screen.
 */
package com.misano.yuanquan.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.activity.login.LoginActivity;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.activity.myself.BindMobileActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.LoginWXBean;
import com.zenvetro.hm.model.user.UserBO;
import com.zenvetro.hm.model.user.UserVO;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.LoginClient;
import com.misano.circle.V500.ResponseParser;
import com.misano.circle.V500.RegisterApi;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.LoginPlatform;
import com.misano.circle.V500.ResultCode2;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;

/**
 * Receives WeChat SDK callbacks. Login runs in two steps: the auth code is exchanged for a token
 * (MSG_ID_Show_Success_WxToken), then the token logs in to the server (MSG_ID_Show_Success_Login
 * on success, MSG_ID_Show_Fail on failure).
 */
public class WXEntryActivity extends CBaseActivity implements IWXAPIEventHandler {

    /**
     * Distinct non-zero Message.what ids; a message left at the default what of 0 matches none of
     * them and falls to the switch default.
     */
    private final char MSG_ID_Show_Success_WxToken = 0x00c9, MSG_ID_Show_Fail = 0x00c8,
            MSG_ID_Show_Success_Login = 0x012d;
    /**
     * Created in onCreate and used again by onNewIntent, so onNewIntent relies on onCreate having
     * run first.
     */
    private IWXAPI wxApi;
    
    /**
     * Does nothing when the response, its data or its user is null, so the activity stays open in
     * that case; otherwise it records WeChat as the login way, copies each non-null user field
     * into preferences, then picks the next screen and finishes.
     */
    private void handleLoginResponse(ResponseVO<UserVO> vo) {
		if (vo != null && vo.getData() != null && vo.getData().getUser() != null) {
			PreferenceUtils.put(mContext, "user_LoginWay", LoginPlatform.WX.getValue());
			
			UserBO user = vo.getData().getUser();
			// A uid equal to the default value is not written, leaving any uid already stored
			// untouched.
			if (user.getUid() != DefaultValues.Default.getValue()) {
				PreferenceUtils.put(mContext, "user_use_uid", Long.valueOf(user.getUid()));
			}
			
			if (user.getNickname() != null) {
				PreferenceUtils.put(mContext, "user_use_nickname", user.getNickname());
			}
			if (user.getIcon() != null) {
				PreferenceUtils.put(mContext, "user_use_icon", user.getIcon());
			}
			if (user.getSex() != null) {
				PreferenceUtils.put(mContext, "user_use_sex", user.getSex());
			}
			// Province code and label are saved together and only when the code resolves to a
			// non-empty label; an exception from the lookup is swallowed, leaving earlier values
			// in place.
			String provCode = null;
			if (user.getProvince() != null) {
				provCode = user.getProvince().getCode();
			}
			if (StringUtils.isNotEmpty(provCode)) {
				try {
					String prov = UserInfoFormatter.getRegionLabel(mContext, provCode);
					if (StringUtils.isNotEmpty(prov)) {
						PreferenceUtils.put(mContext, "myself_mod_prov_code_NEW", provCode);
						PreferenceUtils.put(mContext, "myself_mod_prov_label", prov);
					}
				} catch (Exception ex) {
				}
			}
			// Follows the same rule as the province, but uses the sub-region lookup for the city.
			String cityCode = null;
			if (user.getCity() != null) {
				cityCode = user.getCity().getCode();
			}
			if (StringUtils.isNotEmpty(cityCode)) {
				try {
					String city = UserInfoFormatter.getSubRegionLabel(mContext, cityCode);
					if (StringUtils.isNotEmpty(city)) {
						PreferenceUtils.put(mContext, "myself_mod_city_code_NEW", cityCode);
						PreferenceUtils.put(mContext, "myself_mod_city_label", city);
					}
				} catch (Exception ex) {
				}
			}
			if (user.getToken() != null) {
				PreferenceUtils.put(mContext, "login_token", user.getToken());
			}
		
			// A user with a bound mobile goes straight to the main screen; an unbound user is sent
			// to BindMobileActivity only when sex matches the Girl key, and every other user goes
			// to the main screen.
			if (user.isBindMobile()) {
				CStartActivity(this, MainFragmentActivity.class);
			} else {
				if (StringUtils.isNotEmpty(user.getSex()) && GenderFilter.Girl.getKey().equals(user.getSex())) {
					Intent in = new Intent(this, BindMobileActivity.class);
					in.putExtra(IntentKey.Pageid.getKey(), PageCode.StartQQActivity.getCode());
					CStartActivity(this, in);
				} else {
					CStartActivity(this, MainFragmentActivity.class);
				}
			}
			finish();
		}
	}
    
    /**
     * Continues only when the token reply has a non-empty access token, passing the openid in the
     * union-id position and turning expires_in into a string; a null bean or an empty token shows
     * a failure toast instead.
     */
    private void onWxTokenReceived(LoginWXBean bean) {
    	if(bean != null && StringUtils.isNotEmpty(bean.getAccess_token())){
    		String access_token = bean.getAccess_token();
            String openid = bean.getOpenid();
			requestWxLogin(access_token, String.valueOf(bean.getExpires_in()), openid, bean.getRefresh_token(), bean.getScope());
		}else{
			mToast.show("登录失败");
		}
    }
    
    /**
     * Registers the receiver for the token action before calling the client so the reply reaches
     * handleCBroadcast; the code is exchanged using the app id and secret under the OAuth
     * authorization_code grant type.
     */
    private void requestAccessToken(String wxCode){
    	String requestCode = ActionCode.HM_ACTION_Login_WX_token.getCode();
		initBroadcastReceiver(requestCode);
		String wechatAppId = AppUtils.getWxAppId(mContext);
		String wechatAppSecret = AppUtils.getWxAppSecret(mContext);
		LoginClient loginClient = new LoginClient(mContext);
		loginClient.loginWithWechatToken(requestCode, wechatAppId, wechatAppSecret, wxCode,"authorization_code");
    }
    
    private void requestWxLogin(String wxToken, String wxExpires, String wxUnionId, String wxRefreshToken, String wxScope){
    	// The dialog opened here is closed by handleBaseMessage, which dismisses it for every
    	// message, so it closes on success and on failure alike.
    	loadProgressDialog(getString(R.string.hm_request_login_title));
    	String requestCode = ActionCode.HM_ACTION_LoginWX.getCode();
		initBroadcastReceiver(requestCode);
		LoginClient loginClient = new LoginClient(mContext);
		loginClient.registerOrLoginWechat(requestCode, wxToken, wxExpires, wxUnionId, wxRefreshToken, wxScope);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        dismissProgressDialog();
        Bundle bundle = null;
        switch (msg.what) {
            case MSG_ID_Show_Fail:
                bundle = msg.getData();
                // The text is read from the bundle, where handleCBroadcast stores the server
                // message or a fallback under the msg key.
                mToast.show(bundle.getString("msg"));
                break;
            case MSG_ID_Show_Success_WxToken:
            	onWxTokenReceived((LoginWXBean)msg.obj);
            	break;
            case MSG_ID_Show_Success_Login:
            	// handleCBroadcast sets this id only together with a ResponseVO<UserVO> object, so
            	// the unchecked cast matches.
            	handleLoginResponse((ResponseVO<UserVO>)msg.obj);
            	break;
            default:
                break;
        }
    }

    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);
        String content = intent.getStringExtra(IntentKey.MSG.getKey());
        String action = intent.getAction();
        Message msg = mBaseHandler.obtainMessage();
        Bundle bundle = new Bundle();
        // The token reply is always forwarded under the token-success id, even when parsing yields
        // null; the success check happens later in onWxTokenReceived.
        if(ActionCode.HM_ACTION_Login_WX_token.getCode().equals(action)){
        	ResponseParser parser = new ResponseParser(context);
        	LoginWXBean bean = parser.parseLoginWXBean(content);
    		msg.what = MSG_ID_Show_Success_WxToken;
    		msg.obj = bean;
        }else if(ActionCode.HM_ACTION_LoginWX.getCode().equals(action)){
        	ResponseVO<UserVO> ro = new ResponseVO<UserVO>();
			ro = new RegisterApi(context).submitRegisterProfile(content);
			// Only a success status goes on as MSG_ID_Show_Success_Login; any other status becomes
			// MSG_ID_Show_Fail with the server message as a toast.
			if (ro != null && ro.getStatus() == ResultCode.Success.getCode()) {
				msg.what = MSG_ID_Show_Success_Login;
				msg.obj = ro;
	     	}else{
	     		msg.what = MSG_ID_Show_Fail;
				bundle.putString("msg", ro != null ? ro.getMsg() : "登录失败");
	     	}
        }
        // The bundle is attached in every case so that the failure branch can read msg from it.
        msg.setData(bundle);
        mBaseHandler.sendMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hm_wx_entry);
        // The false third argument turns off the SDK's app-signature check.
        wxApi = WXAPIFactory.createWXAPI(this, AppUtils.getWxAppId(this), false);
        // Passes the launching intent to the SDK, which calls back onReq or onResp.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the callback being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);// 必须调用此句话
    }

    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Holds either the login state or the share error code as text, for the comparisons below.
        String result = null;
        if (resp.getType() == 5) {// 5==COMMAND_PAY_BY_WX
            // The payment result is only shown and broadcast; this branch does not finish the
            // activity.
            mToast.show("微信支付结果：" + resp.errStr);
            AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_MyKit_Finish.getCode(), "");
        } else if (resp.getType() == 1) {// 登录请求==ConstantsAPI.COMMAND_SENDAUTH
            // Only a successful auth whose state equals the login-request value goes on to the
            // token exchange; on that path the activity stays open to wait for the reply.
            if (resp.errCode == 0) {
                try {
                    result = ((SendAuth.Resp) resp).state;
                } catch (Exception e) {}
                if (result.equals(ResultCode2.CodeLoginRequest.getValue())) {
                	requestAccessToken(((SendAuth.Resp) resp).code);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (resp.getType() == 2) {// 分享请求==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX
            // For a share, the numeric error code is turned into text and compared with the
            // share-success value; both outcomes finish, but only a match sends the share-success
            // broadcast.
            if (resp.errCode == 0) {
                try {
                    result = ((SendMessageToWX.Resp) resp).errCode + "";
                } catch (Exception e) {}
                if (result.equals(ResultCode2.CodeShareSuccess.getValue())) {
                    AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_ShareWXSuccess.getCode(), "");
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            // Any other type is routed by error code alone: denied, cancelled and unknown codes
            // finish at once.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // Tries the auth reply first and falls back to the share reply's error code
                    // when that cast fails, so one chain of comparisons serves both kinds.
                    try {
                        result = ((SendAuth.Resp) resp).state;
                    } catch (Exception e) {
                        try {
                            result = ((SendMessageToWX.Resp) resp).errCode + "";
                        } catch (Exception ex) {}
                    }
                    if (result.equals(ResultCode2.CodeLoginRequest.getValue())) {
                    	requestAccessToken(((SendAuth.Resp) resp).code);
                    	// Returns without finishing, so the activity waits for the token reply.
                    	return;
                    }
                    if (result.equals(ResultCode2.CodeShareSuccess.getValue())) {
                        AppUtils.sendLocalBroadcast(mContext, ActionCode.HM_ACTION_ShareWXSuccess.getCode(), "");
                        finish();
                    } else if (result.equals(ResultCode2.CodeOther222.getValue())) {
                    	// A result equal to CodeOther222 opens LoginActivity before finishing.
                    	startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    } else {
                        finish();
                    }
                    break;
                default:
                    finish();
                    break;
            }
        }

    }
}
