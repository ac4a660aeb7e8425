// Stand-in for the live module's backend (not part of the app): the teletext live list, filtered by
// type ("0" = all) and paged after lastId (newest id first), and the live password check, from stubs/live.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LiveEndpoints implements StandInServer.Endpoints {
    @Override
    public void register(StandInServer server) {
        server.handle("/live/teletextList", request -> {
            JsonObject data = StandInServer.data("live");
            String type = request.param("type");
            // An empty lastId counts as 0, which means the first page; any other value must parse
            // as an int.
            int lastId = Integer.parseInt(request.param("lastId").isEmpty() ? "0" : request.param("lastId"));
            JsonArray page = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("lives")) {
                JsonObject live = element.getAsJsonObject();
                // An empty type or "0" takes every live.
                boolean typeMatches = type.isEmpty() || type.equals("0") || type.equals(live.get("type").getAsString());
                // Lives are taken in file order until pageSize is reached. For example, lastId 10
                // and pageSize 2 over ids 12, 9, 8, 7 give 9 and 8.
                if (typeMatches && (lastId == 0 || live.get("id").getAsInt() < lastId) && page.size() < data.get("pageSize").getAsInt()) {
                    // The list reply never carries a password.
                    live.remove("password");
                    page.add(live);
                }
            }
            // An empty result tells a first page apart from a later one by its message.
            return page.size() == 0 ? StandInServer.Reply.none(lastId == 0 ? "暂无直播" : "没有更多直播了") : StandInServer.Reply.ok(page);
        });
        server.handle("/live/checkPassword", request -> {
            for (JsonElement element : StandInServer.data("live").getAsJsonArray("lives")) {
                JsonObject live = element.getAsJsonObject();
                if (live.get("id").getAsString().equals(request.param("id"))) {
                    // A live with no password accepts any password.
                    boolean right = !live.has("password") || live.get("password").getAsString().equals(request.param("password"));
                    // A wrong password is answered with code 201 and a message rather than an
                    // error status.
                    return right ? StandInServer.Reply.ok(null) : StandInServer.Reply.json(201, "密码错误", null);
                }
            }
            // An id matching no live answers through Reply.none.
            return StandInServer.Reply.none("没有这个直播");
        });
    }
}
