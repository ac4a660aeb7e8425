// Stand-in for the news backend (not part of the app): article detail and hit report, picture news
// detail and view count, collect and uncollect kept per user; data in resources/stubs/news.json.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NewsEndpoints implements StandInServer.Endpoints {
    private static JsonObject data;
    /** newsId → hits reported / views counted since the last reset */
    private static final Map<String, Integer> hits = new HashMap<>();
    private static final Map<String, Integer> views = new HashMap<>();
    /** userName → collected article ids */
    private static final Map<String, Set<String>> collects = new HashMap<>();

    /** Back to the data file: nothing reported, counted or collected. */
    public static synchronized void reset() {
        data = StandInServer.data("news");
        hits.clear();
        views.clear();
        collects.clear();
    }

    @Override
    public void register(StandInServer server) {
        reset();
        server.handle("/news/detail", r -> find("articles", "newsId", r.param("newsId")));
        server.handle("/news/reportHit", r -> count(hits, r.param("newsId")));
        server.handle("/news/addViewCount", r -> count(views, r.param("newsId")));
        server.handle("/news/pictureDetail", NewsEndpoints::picture);
        // Collect calls go to the base address and name the action in "method".
        server.handle("/", NewsEndpoints::collect);
    }

    private static JsonObject item(String list, String key, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    private static synchronized StandInServer.Reply find(String list, String key, String id) {
        JsonObject found = item(list, key, id);
        return found == null ? StandInServer.Reply.none("暂无任何内容") : StandInServer.Reply.ok(found);
    }

    private static synchronized StandInServer.Reply count(Map<String, Integer> counts, String newsId) {
        if (newsId.isEmpty()) return StandInServer.Reply.json(400, "newsId missing", null);
        counts.merge(newsId, 1, Integer::sum);
        return StandInServer.Reply.ok(counts.get(newsId));
    }

    /** The picture news with iscollect "1" when the asking user has collected it. */
    private static synchronized StandInServer.Reply picture(StandInServer.Request r) {
        JsonObject bean = item("pictures", "ID", r.param("newsId"));
        if (bean == null) return StandInServer.Reply.none("暂无任何内容");
        boolean collected = collects.getOrDefault(r.param("userName"), new HashSet<>()).contains(r.param("newsId"));
        bean.addProperty("iscollect", collected ? "1" : "0");
        return StandInServer.Reply.ok(bean);
    }

    /** Answers {"code":200,"msg":"SUCCESS"} when done; the app looks for SUCCESS in the reply. */
    private static synchronized StandInServer.Reply collect(StandInServer.Request r) {
        String user = r.param("userName");
        String id = r.param("articleID");
        if (user.isEmpty() || id.isEmpty()) return StandInServer.Reply.json(200, "FAIL: userName and articleID needed", null);
        Set<String> ids = collects.computeIfAbsent(user, k -> new HashSet<>());
        switch (r.param("method")) {
            case "collectArticle":
                return StandInServer.Reply.json(200, ids.add(id) ? "SUCCESS" : "FAIL: already collected", null);
            case "deleteCollectArticle":
                return StandInServer.Reply.json(200, ids.remove(id) ? "SUCCESS" : "FAIL: not collected", null);
            default:
                return StandInServer.Reply.json(400, "unknown method", null);
        }
    }
}
