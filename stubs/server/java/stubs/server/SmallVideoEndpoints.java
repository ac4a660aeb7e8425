// Stand-in for the app's backend (not part of the app): the small-video list of a channel, page by
// page, from resources/stubs/smallvideo.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SmallVideoEndpoints implements StandInServer.Endpoints {

    @Override
    public void register(StandInServer server) {
        // NewsUrl.SMALL_VIDEO_LIST: channelId, page (from 1); 202 when the page is past the end.
        server.handle("/video/smallVideoList", request -> {
            JsonObject data = StandInServer.data("smallvideo");
            int size = data.get("pageSize").getAsInt();
            int page = Integer.parseInt(request.param("page"));
            JsonArray channel = new JsonArray();
            for (JsonElement video : data.getAsJsonArray("videos")) {
                if (video.getAsJsonObject().get("channelId").getAsString().equals(request.param("channelId"))) {
                    channel.add(video);
                }
            }
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, channel.size()); i++) {
                out.add(channel.get(i));
            }
            return out.size() == 0 ? StandInServer.Reply.none("暂无数据") : StandInServer.Reply.ok(out);
        });
    }
}
