// Stand-in for the home module's backend (not part of the app): the app config, the version check,
// the phone book by category and the APK download that the version data names, from stubs/home.json.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URI;

public class HomeEndpoints implements StandInServer.Endpoints {
    @Override
    public void register(StandInServer server) {
        server.handle("/appConfig/getAppConfigNew", request -> StandInServer.Reply.ok(StandInServer.data("home").get("config")));
        // The newest version of the site; the app compares its code with the installed one.
        server.handle("/App_Config/version/check", request -> found(StandInServer.data("home").getAsJsonObject("versions"),
                request.param("siteId"), "no version for site " + request.param("siteId")));
        server.handle("/phone/listByType", request -> found(StandInServer.data("home").getAsJsonObject("phones"),
                request.param("typeId"), "no phone type " + request.param("typeId")));
        // Each version's APK is served at the path its url names, from stubs/<file name>.
        JsonObject versions = StandInServer.data("home").getAsJsonObject("versions");
        for (String site : versions.keySet()) {
            String path = URI.create(versions.getAsJsonObject(site).get("url").getAsString()).getPath();
            server.handle(path, request -> {
                try (InputStream in = HomeEndpoints.class.getResourceAsStream("/stubs" + path.substring(path.lastIndexOf('/')))) {
                    return in == null ? new StandInServer.Reply(404, "text/plain", "no such file".getBytes())
                            : new StandInServer.Reply(200, "application/vnd.android.package-archive", in.readAllBytes());
                }
            });
        }
    }

    private static StandInServer.Reply found(JsonObject table, String key, String missing) {
        JsonElement value = table.get(key);
        return value == null ? StandInServer.Reply.none(missing) : StandInServer.Reply.ok(value);
    }
}
