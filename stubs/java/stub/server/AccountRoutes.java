package stub.server;

import static stub.server.PlatformServer.fail;
import static stub.server.PlatformServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Part of the platform server stand-in: the account paths (phone register/login, token check,
 * visitor login, phone binding, password reset, real-name) and the SMS code path. Accounts, tokens
 * and SMS codes are kept in memory, so a wrong password, an unknown phone or a wrong code fails.
 */
public class AccountRoutes {

    static class Account {
        String uid, phone, password, name, cardId;
        long createDate = System.currentTimeMillis();
    }

    private static final Map<String, Account> BY_UID = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_PHONE = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();

    /** The SMS code last issued to this phone (what the user would read on the phone), or null. */
    public static String smsCode(String phone) {
        return SMS.get(phone);
    }

    /** The account's kept real name and id number, or null when the phone has none. */
    public static String[] realName(String phone) {
        Account a = BY_PHONE.get(phone);
        return a == null || a.name == null ? null : new String[]{a.name, a.cardId};
    }

    static void register() {
        PlatformServer.route("/api/sys/sms/phone/sendnum", (req, headers) -> {
            String phone = req.getString("phone");
            if (phone == null || phone.length() != 11) {
                return fail("手机号码格式不正确");
            }
            SMS.put(phone, String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
            return ok(null);
        });
        PlatformServer.route("/api/user/ptuser/phone/register", (req, headers) -> {
            String phone = req.getString("phone");
            if (BY_PHONE.containsKey(phone)) {
                return fail("该手机号已注册");
            }
            if (!takeCode(phone, req.getString("code"))) {
                return fail("验证码错误");
            }
            Account a = newAccount();
            a.phone = phone;
            a.password = req.getString("password");
            BY_PHONE.put(phone, a);
            return login(a);
        });
        PlatformServer.route("/api/user/ptuser/phone/login", (req, headers) -> {
            Account a = BY_PHONE.get(String.valueOf(req.getString("phone")));
            if (a == null) {
                return fail("该手机号未注册");
            }
            if (!a.password.equals(req.getString("password"))) {
                return fail("密码错误");
            }
            return login(a);
        });
        PlatformServer.route("/api/user/ptuser/phone/token", (req, headers) -> {
            String token = header(headers, "token");
            if (token == null || !BY_TOKEN.containsKey(token)) {
                JSONObject expired = fail("登录已失效，请重新登录");
                expired.put("statusCode", 10007);
                return expired;
            }
            return ok(null);
        });
        PlatformServer.route("/api/user/ptuser/visitor/login", (req, headers) -> login(newAccount()));
        PlatformServer.route("/api/user/ptuser/phone/binding", (req, headers) -> {
            Account a = BY_UID.get(String.valueOf(req.getString("userId")));
            String phone = req.getString("phone");
            if (a == null) {
                return fail("账号不存在");
            }
            if (a.phone != null || BY_PHONE.containsKey(phone)) {
                return fail("该手机号已绑定");
            }
            if (!takeCode(phone, req.getString("code"))) {
                return fail("验证码错误");
            }
            a.phone = phone;
            a.password = req.getString("password");
            BY_PHONE.put(phone, a);
            return login(a);
        });
        PlatformServer.route("/api/user/ptuser/phone/findbackpassword", (req, headers) -> {
            String phone = req.getString("phone");
            Account a = BY_PHONE.get(String.valueOf(phone));
            if (a == null) {
                return fail("该手机号未注册");
            }
            if (!takeCode(phone, req.getString("code"))) {
                return fail("验证码错误");
            }
            a.password = req.getString("password");
            return ok(null);
        });
        PlatformServer.route("/api/user/ptuser/phone/realnameCertify", (req, headers) -> {
            Account a = BY_PHONE.get(String.valueOf(req.getString("phone")));
            if (a == null) {
                return fail("该手机号未注册");
            }
            if (a.name != null) {
                JSONObject done = fail("该账号已实名认证");
                done.put("statusCode", 40019);
                return done;
            }
            a.name = req.getString("name");
            a.cardId = req.getString("cardId");
            return ok(null);
        });
        PlatformServer.route("/agreement.html", (req, headers) -> "产品注册服务协议：注册即表示您同意遵守本产品的用户服务条款。");
        PlatformServer.route("/api/user/ptuser/phone/check", (req, headers) ->
                BY_PHONE.containsKey(String.valueOf(req.getString("phone"))) ? fail("该手机号已注册") : ok(null));
    }

    private static boolean takeCode(String phone, String code) {
        return code != null && SMS.remove(String.valueOf(phone), code);
    }

    private static synchronized Account newAccount() {
        Account a = new Account();
        a.uid = String.valueOf(100000 + BY_UID.size());
        BY_UID.put(a.uid, a);
        return a;
    }

    /** Issues a new token for the account and answers with the login data the SDK reads. */
    private static JSONObject login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(token, a);
        JSONObject data = new JSONObject(true);
        data.put("uid", a.uid);
        data.put("token", token);
        data.put("phone", a.phone == null ? "" : a.phone);
        data.put("createDate", a.createDate);
        data.put("isCertified", a.name != null);
        return ok(data);
    }

    private static String header(Map<String, List<String>> headers, String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
