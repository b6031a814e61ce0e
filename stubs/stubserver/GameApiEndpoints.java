/*
 * Server stand-in endpoints for the game SDK's API (util/GameApi: gameInfo, seriesGameList) and the game
 * package download (any path ending in .apk), answered from stubs/data/games.json and stubs/data/files/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

final class GameApiEndpoints {

    private GameApiEndpoints() {
    }

    static void register(StubServer s) {
        s.handle("/externalApi/gameInfo", GameApiEndpoints::gameInfo);
        s.handle("/externalApi/seriesGameList", GameApiEndpoints::seriesGameList);
        s.handle(".apk", GameApiEndpoints::file);
    }

    private static JsonArray games() throws IOException {
        return JsonParser.parseString(StubServer.readData("games.json")).getAsJsonArray();
    }

    private static JsonObject find(JsonArray games, String gameCode) {
        for (JsonElement e : games) {
            if (e.getAsJsonObject().get("gameCode").getAsString().equals(gameCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The game as the API shows it: links point back at this server. */
    private static JsonObject shown(JsonObject game, StubServer.Request r) {
        JsonObject g = game.deepCopy();
        g.remove("series");
        if (g.has("link")) {
            g.addProperty("link", r.server.url() + g.get("link").getAsString());
        }
        return g;
    }

    private static StubServer.Reply answer(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        o.add("data", data);
        return StubServer.Reply.json(o.toString());
    }

    private static StubServer.Reply unknown(String gameCode) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 404);
        o.addProperty("msg", "unknown gameCode " + gameCode);
        return StubServer.Reply.json(o.toString());
    }

    private static StubServer.Reply gameInfo(StubServer.Request r) throws IOException {
        String gameCode = r.param("gameCode", "");
        JsonObject game = find(games(), gameCode);
        if (game == null) {
            return unknown(gameCode);
        }
        JsonObject shown = shown(game, r);
        String visitorId = r.param("visitorId", "");
        if (visitorId.isEmpty()) {
            visitorId = "guest-" + Integer.toHexString((r.param("hostChannel", "") + r.param("cookieI", "")).hashCode());
        }
        String extraData = r.param("extraData", "");
        JsonObject data = new JsonObject();
        data.addProperty("realGameUrl", shown.get("link").getAsString()
                + (extraData.isEmpty() ? "" : "?extraData=" + java.net.URLEncoder.encode(extraData, "UTF-8")));
        data.addProperty("visitorId", visitorId);
        data.addProperty("isForceLogin", game.has("isForceLogin") ? game.get("isForceLogin").getAsInt() : 0);
        data.add("seriesInfo", shown);
        return answer(data);
    }

    private static StubServer.Reply seriesGameList(StubServer.Request r) throws IOException {
        String gameCode = r.param("gameCode", "");
        JsonArray games = games();
        JsonObject game = find(games, gameCode);
        if (game == null) {
            return unknown(gameCode);
        }
        JsonArray list = new JsonArray();
        if (game.has("series")) {
            for (JsonElement e : games) {
                JsonObject g = e.getAsJsonObject();
                if (g.has("series") && g.get("series").equals(game.get("series"))) {
                    list.add(shown(g, r));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("gameList", list);
        return answer(data);
    }

    /** The data file files/<last path segment>, or 404. */
    private static StubServer.Reply file(StubServer.Request r) throws IOException {
        File f = StubServer.dataFile("files/" + r.path.substring(r.path.lastIndexOf('/') + 1));
        if (!f.isFile()) {
            return StubServer.Reply.notFound();
        }
        return new StubServer.Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
    }
}
