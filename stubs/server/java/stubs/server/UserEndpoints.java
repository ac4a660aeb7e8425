// Stand-in for the user module's backend (not part of the app): token check, profile save and user
// info (3DES-encrypted bodies and replies, key "YOUR_SIGN_PREFIX"+timestamp+"YOUR_SIGN_SUFFIX"), head
// image upload; the users of stubs/user.json, changed in memory until the next start.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UserEndpoints implements StandInServer.Endpoints {
    private static final String[] PATHS = {"/user/checkToken", "/user/saveProfile", "/user/userInfo", "/user/updateLogo", "/user/logo"};
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, byte[]> logos = new LinkedHashMap<>();
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.handle("/user/checkToken", request -> {
            JsonObject user = user(request.param("username"));
            return StandInServer.Reply.ok(user != null && !request.param("token").isEmpty()
                    && user.get("token").getAsString().equals(request.param("token")));
        });
        server.handle("/user/saveProfile", request -> {
            String key = key(request);
            Map<String, String> params = decrypt(key, request.body);
            JsonObject user = user(params.get("username"));
            if (user == null) return encrypted(key, StandInServer.Reply.none("no user " + params.get("username")));
            for (String field : new String[]{"sex", "email", "nickname"}) {
                String value = params.getOrDefault(field, "");
                if (!value.isEmpty()) user.addProperty(field.equals("nickname") ? "nickName" : field, value);
            }
            return encrypted(key, StandInServer.Reply.ok(null));
        });
        server.handle("/user/userInfo", request -> {
            String key = key(request);
            JsonObject user = user(decrypt(key, request.body).get("username"));
            if (user == null) return encrypted(key, StandInServer.Reply.none("no user"));
            JsonObject info = user.deepCopy();
            info.remove("token");
            return encrypted(key, StandInServer.Reply.ok(info));
        });
        // The logo comes as Base64 of the picture; an unknown user or an empty logo is refused.
        server.handle("/user/updateLogo", request -> {
            JsonObject user = user(request.param("username"));
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(request.param("logo"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (user == null || image.length == 0) return StandInServer.Reply.json(400, "头像上传失败", null);
            logos.put(request.param("username"), image);
            user.addProperty("logo", StandInServer.setting("baseUrl") + "user/logo?username=" + request.param("username") + "&v=" + logos.size());
            return StandInServer.Reply.ok(null);
        });
        server.handle("/user/logo", request -> {
            byte[] image = logos.get(request.param("username"));
            return image == null ? new StandInServer.Reply(404, "text/plain", "no logo".getBytes())
                    : new StandInServer.Reply(200, "image/jpeg", image);
        });
    }

    /** The user, from the data file again when this is the first user request since start(). */
    private synchronized JsonObject user(String username) {
        int count = 0;
        for (String path : PATHS) count += server.received(path).size();
        if (count <= 1) {
            users.clear();
            logos.clear();
            for (JsonElement e : StandInServer.data("user").getAsJsonArray("users")) {
                users.put(e.getAsJsonObject().get("username").getAsString(), e.getAsJsonObject());
            }
        }
        return username == null ? null : users.get(username);
    }

    private static String key(StandInServer.Request request) {
        return "YOUR_SIGN_PREFIX" + request.param("timestamp") + "YOUR_SIGN_SUFFIX";
    }

    /** The app's encrypted "a=1&b=2" parameters, their values URL-encoded. */
    private static Map<String, String> decrypt(String key, String body) throws Exception {
        String plain = new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The whole reply 3DES-encrypted with the request's key, as the app decrypts it. */
    private static StandInServer.Reply encrypted(String key, StandInServer.Reply reply) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(reply.bytes);
        return StandInServer.Reply.text(Base64.getEncoder().encodeToString(bytes));
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
        return cipher;
    }
}
