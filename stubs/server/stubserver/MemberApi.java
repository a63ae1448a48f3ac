// Stand-in for the shop's web API (which can't be had): members and logging in.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MemberApi {
    public static void register(WebApiServer s) {
        s.on("login/index", MemberApi::login);
    }

    /** POST username, password, client → a new key stored on the member, with the member's account data. */
    static Object login(Req r) throws ApiError {
        String name = r.param("username"), pass = r.param("password");
        Map<String, Object> m = name.isEmpty() ? null : r.db().find("member", "username", name);
        if (m == null || pass.isEmpty() || !pass.equals(m.get("password"))) throw new ApiError("用户名或密码错误");
        String key = UUID.randomUUID().toString().replace("-", "");
        synchronized (r.db()) { m.put("key", key); }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("username", m.get("username"));
        d.put("userid", m.get("member_id"));
        d.put("key", key);
        d.put("is_confirm", m.get("is_confirm"));
        d.put("hx_pwd", m.get("hx_pwd"));
        d.put("avatar", m.get("avatar"));
        return d;
    }
}
