package stub.server;

import static stub.server.PlatformServer.fail;
import static stub.server.PlatformServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the platform server stand-in: the account paths (phone register/login, token check,
 * visitor login, phone binding, password reset, real-name) and the agreement page. Accounts and
 * tokens are kept in memory, so a wrong password or an unknown phone fails; the SMS codes are those
 * FairRoutes' SMS path sent (per phone and type), each good once. Requests must be signed as
 * FairRoutes checks.
 */
public class AccountRoutes {

    static class Account {
        String uid, phone, password, name, cardId;
        long createDate = System.currentTimeMillis();
    }

    private static final Map<String, Account> BY_UID = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_PHONE = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_TOKEN = new ConcurrentHashMap<>();

    /** The account's kept real name and id number, or null when the phone has none. */
    public static String[] realName(String phone) {
        Account a = BY_PHONE.get(phone);
        return a == null || a.name == null ? null : new String[]{a.name, a.cardId};
    }

    static void register() {
        route("/api/user/ptuser/phone/register", (req, headers) -> {
            String phone = String.valueOf(req.getString("phone"));
            if (BY_PHONE.containsKey(phone)) {
                return fail("该手机号已注册");
            }
            if (!takeCode(phone, 1, req.getString("code"))) {
                return fail("验证码错误");
            }
            Account a = newAccount();
            a.phone = phone;
            a.password = req.getString("password");
            BY_PHONE.put(phone, a);
            return login(a);
        });
        route("/api/user/ptuser/phone/login", (req, headers) -> {
            Account a = BY_PHONE.get(String.valueOf(req.getString("phone")));
            if (a == null) {
                return fail("该手机号未注册");
            }
            if (!a.password.equals(req.getString("password"))) {
                return fail("密码错误");
            }
            return login(a);
        });
        route("/api/user/ptuser/phone/token", (req, headers) -> {
            String token = header(headers, "token");
            if (token == null || !BY_TOKEN.containsKey(token)) {
                JSONObject expired = fail("登录已失效，请重新登录");
                expired.put("statusCode", 10007);
                return expired;
            }
            return ok(null);
        });
        route("/api/user/ptuser/visitor/login", (req, headers) -> login(newAccount()));
        route("/api/user/ptuser/phone/binding", (req, headers) -> {
            Account a = BY_UID.get(String.valueOf(req.getString("userId")));
            String phone = String.valueOf(req.getString("phone"));
            if (a == null) {
                return fail("账号不存在");
            }
            if (a.phone != null || BY_PHONE.containsKey(phone)) {
                return fail("该手机号已绑定");
            }
            if (!takeCode(phone, 3, req.getString("code"))) {
                return fail("验证码错误");
            }
            a.phone = phone;
            a.password = req.getString("password");
            BY_PHONE.put(phone, a);
            return login(a);
        });
        route("/api/user/ptuser/phone/findbackpassword", (req, headers) -> {
            String phone = req.getString("phone");
            Account a = BY_PHONE.get(String.valueOf(phone));
            if (a == null) {
                return fail("该手机号未注册");
            }
            if (!takeCode(phone, 2, req.getString("code"))) {
                return fail("验证码错误");
            }
            a.password = req.getString("password");
            return ok(null);
        });
        route("/api/user/ptuser/phone/realnameCertify", (req, headers) -> {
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
        route("/api/user/ptuser/phone/check", (req, headers) ->
                BY_PHONE.containsKey(String.valueOf(req.getString("phone"))) ? fail("该手机号已注册") : ok(null));
    }

    /** The SMS code sent to this phone for this type (1 register, 2 forgot password, 3 bind), used up. */
    private static boolean takeCode(String phone, int type, String code) {
        return code != null && FairRoutes.SMS_CODES.remove(phone + ":" + type, code);
    }

    /** A path whose requests must carry the SDK's sign. */
    private static void route(String path, PlatformServer.Route route) {
        PlatformServer.route(path, (req, headers) ->
                FairRoutes.signOk(req, headers) ? route.handle(req, headers) : fail("签名错误"));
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

    /** Whether the platform issued this token to the account uid (the game server's login check). */
    static boolean issued(String uid, String token) {
        Account a = token == null ? null : BY_TOKEN.get(token);
        return a != null && a.uid.equals(uid);
    }

    private static String header(Map<String, List<String>> headers, String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
