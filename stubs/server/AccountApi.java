// Stands in for the app's own server (not available): the account endpoints.
package server;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.AesCipher;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.VerifyCodeScene;

/**
 * SMS codes, registration (regist/start.json then regist/finish.json), the profile step after a login,
 * log in, password reset, binding a mobile and changing the password.
 */
final class AccountApi {
    /** The password keys the app's senders use: LoginClient.login / resetPassword, AccountRequest.finishRegister. */
    private static final String LOGIN_PASSWORD_KEY = "PLACEHOLDER_KEY_";
    private static final String REGISTER_PASSWORD_KEY = "YOUR_AES_KEY_16B";

    private AccountApi() {
    }

    static void register(AppServer server) {
        final Store store = server.store;

        server.on("user/sendValidCode.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                String mobile = req.get("mobile");
                String type = req.get("validCodeType");
                if (!validMobile(mobile)) {
                    return Reply.fail("手机号格式不正确");
                }
                boolean registered = store.userByMobile(mobile) != null;
                if (type.equals(scene(VerifyCodeScene.Regist)) || type.equals(scene(VerifyCodeScene.BindMobile))) {
                    if (registered) {
                        return Reply.fail(ResultCode.Fail_Mobile_Have, "该手机号已注册");
                    }
                } else if (type.equals(scene(VerifyCodeScene.ForgetPwd_ResetPwd))) {
                    if (!registered) {
                        return Reply.fail(ResultCode.Fail_Mobile_noHave, "该手机号未注册");
                    }
                } else {
                    return Reply.fail("验证码类型不正确");
                }
                store.issueCode(mobile, type);
                JSONObject data = new JSONObject();
                data.put("expire_time", Store.CODE_RESEND_SECONDS);
                return Reply.ok("验证码已发送", data);
            }
        });

        // Step 1 of registration (ApiUrl.getRegisterFinish): mobile, password and SMS code; answers a token for step 2.
        server.on("V120/user/regist/start.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                String mobile = req.get("mobile");
                String password = password(req, "passwd", REGISTER_PASSWORD_KEY);
                if (store.userByMobile(mobile) != null) {
                    return Reply.fail(ResultCode.Fail_Mobile_Have, "该手机号已注册");
                }
                if (password == null) {
                    return Reply.fail("密码不能为空");
                }
                if (!store.useCode(mobile, scene(VerifyCodeScene.Regist), req.get("validCode"))) {
                    return Reply.fail("验证码错误或已过期");
                }
                JSONObject data = new JSONObject();
                data.put("token", store.startRegistration(mobile, password));
                return Reply.ok("验证成功", data);
            }
        });

        // Step 2 of registration (ApiUrl.getRegisterStart): the profile; creates the account and logs it in.
        server.on("V120/user/regist/finish.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                JSONObject invalid = checkProfile(req);
                if (invalid != null) {
                    return invalid;
                }
                String[] registration = store.takeRegistration(req.get("token"));
                if (registration == null) {
                    return Reply.fail("注册已失效，请重新注册");
                }
                if (store.userByMobile(registration[0]) != null) {
                    return Reply.fail(ResultCode.Fail_Mobile_Have, "该手机号已注册");
                }
                User user = store.createUser(registration[0], registration[1]);
                setProfile(user, req);
                store.newLoginToken(user);
                return Reply.ok("注册成功", userData(user));
            }
        });

        // The same profile step for a logged-in account that has no nickname or sex yet.
        server.on("V120/user/writeInfo/writeInfo.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                JSONObject invalid = checkProfile(req);
                if (invalid != null) {
                    return invalid;
                }
                setProfile(user, req);
                return Reply.ok("资料已保存", userData(user));
            }
        });

        server.on("V120/user/mobile/login.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = store.userByMobile(req.get("mobile"));
                if (user == null) {
                    return Reply.fail(ResultCode.Fail_Mobile_noHave, "该手机号未注册");
                }
                String password = password(req, "passwd", LOGIN_PASSWORD_KEY);
                if (password == null || !password.equals(user.password)) {
                    return Reply.fail("手机号或密码错误");
                }
                store.newLoginToken(user);
                return Reply.ok("登录成功", userData(user));
            }
        });

        // Checks the reset code and answers a token that resetPasw.json accepts in place of the code.
        server.on("user/findPasw/check.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                String mobile = req.get("mobile");
                if (store.userByMobile(mobile) == null) {
                    return Reply.fail(ResultCode.Fail_Mobile_noHave, "该手机号未注册");
                }
                if (!store.useCode(mobile, scene(VerifyCodeScene.ForgetPwd_ResetPwd), req.get("validCode"))) {
                    return Reply.fail("验证码错误或已过期");
                }
                JSONObject data = new JSONObject();
                data.put("token", store.newResetToken(mobile));
                return Reply.ok("验证成功", data);
            }
        });

        server.on("V120/user/findPasw/resetPasw.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                String mobile = req.get("mobile");
                User user = store.userByMobile(mobile);
                if (user == null) {
                    return Reply.fail(ResultCode.Fail_Mobile_noHave, "该手机号未注册");
                }
                String password = password(req, "passwd", LOGIN_PASSWORD_KEY);
                if (password == null) {
                    return Reply.fail("密码不能为空");
                }
                String code = req.get("validCode");
                if (!store.useResetToken(mobile, code)
                        && !store.useCode(mobile, scene(VerifyCodeScene.ForgetPwd_ResetPwd), code)) {
                    return Reply.fail("验证码错误或已过期");
                }
                user.password = password;
                return Reply.ok("密码重置成功", null);
            }
        });

        server.on("user/bindMobile.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                String mobile = req.get("mobile");
                User owner = store.userByMobile(mobile);
                if (owner != null && owner != user) {
                    return Reply.fail(ResultCode.Fail_Mobile_Have, "该手机号已被其他账号使用");
                }
                String password = password(req, "passwd", AppConfig.getInstance().aesKey);
                if (password == null) {
                    return Reply.fail("密码不能为空");
                }
                if (!store.useCode(mobile, scene(VerifyCodeScene.BindMobile), req.get("validCode"))) {
                    return Reply.fail("验证码错误或已过期");
                }
                store.setMobile(user, mobile);
                user.password = password;
                return Reply.ok("绑定成功", userData(user));
            }
        });

        server.on("user/modifyPasw.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                String key = AppConfig.getInstance().aesKey;
                String old = password(req, "passwd", key);
                String newPassword = password(req, "newPasswd", key);
                if (old == null || !old.equals(user.password)) {
                    return Reply.fail("原密码错误");
                }
                if (newPassword == null) {
                    return Reply.fail("新密码不能为空");
                }
                if (!newPassword.equals(password(req, "confirmPasswd", key))) {
                    return Reply.fail("两次输入的新密码不一致");
                }
                user.password = newPassword;
                return Reply.ok("密码修改成功", null);
            }
        });
    }

    private static String scene(VerifyCodeScene scene) {
        return String.valueOf(scene.getValue());
    }

    private static boolean validMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** The plain password of an encrypted parameter, or null when it is empty or does not decrypt. */
    private static String password(Request req, String param, String key) {
        String text = req.get(param);
        String plain = text.isEmpty() ? null : AesCipher.decrypt(key, text);
        return plain == null || plain.isEmpty() ? null : plain;
    }

    private static JSONObject checkProfile(Request req) {
        if (req.get("nickname").trim().isEmpty()) {
            return Reply.fail("请填写昵称");
        }
        String sex = req.get("sex");
        if (!sex.equals(GenderFilter.Boy.getKey()) && !sex.equals(GenderFilter.Girl.getKey())) {
            return Reply.fail("请选择性别");
        }
        return null;
    }

    private static void setProfile(User user, Request req) {
        user.nickname = req.get("nickname").trim();
        user.sex = req.get("sex");
        if (!req.get("icon").isEmpty()) {
            user.icon = req.get("icon");
        }
        if (!req.get("holdCardPic").isEmpty()) {
            user.holdCardPic = req.get("holdCardPic");
        }
        if (!req.get("idCardPic").isEmpty()) {
            user.idCardPic = req.get("idCardPic");
        }
    }

    private static JSONObject userData(User user) {
        JSONObject data = new JSONObject();
        data.put("user", user.toJson());
        return data;
    }
}
