/*
 * Server stand-in endpoints for the home page's game-top bar: the game list and the game-top switch, answered
 * from stubs/data/gametop.json (a game without "channels" is shown on every channel), and the games' pictures.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

final class GameTopEndpoints {

    private GameTopEndpoints() {
    }

    static void register(StubServer s) {
        s.handle("/api/gameTop/list", GameTopEndpoints::list);
        s.handle("/api/gameTop/switch", GameTopEndpoints::gameTopSwitch);
        s.handle(".gametop.png", GameTopEndpoints::picture);
    }

    /** The games shown on the request's channel, most played first; links and pictures point at this server. */
    private static JsonArray games(StubServer.Request r) throws IOException {
        String channel = "\"" + r.param("channel", "") + "\"";
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(StubServer.readData("gametop.json")).getAsJsonArray()) {
            JsonObject game = e.getAsJsonObject().deepCopy();
            JsonElement channels = game.remove("channels");
            if (channels != null && !channels.toString().contains(channel)) {
                continue;
            }
            JsonObject jump = new JsonObject();
            jump.addProperty("type", 9);
            jump.addProperty("url", r.server.url() + game.remove("link").getAsString());
            game.add("jump", jump);
            game.addProperty("picUrl", r.server.url() + "/img/" + game.get("game_code").getAsString() + ".gametop.png");
            shown.add(game);
        }
        shown.sort(Comparator.comparingLong((JsonObject g) -> g.get("play_num").getAsLong()).reversed());
        JsonArray answer = new JsonArray();
        shown.forEach(answer::add);
        return answer;
    }

    private static StubServer.Reply list(StubServer.Request r) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("stat", 1);
        o.add("data", games(r));
        return StubServer.Reply.json(o.toString());
    }

    /** On while the channel has games to show. */
    private static StubServer.Reply gameTopSwitch(StubServer.Request r) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("switch", games(r).size() > 0 ? 1 : 0);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return StubServer.Reply.json(o.toString());
    }

    /** A plain picture in a colour of the game's own. */
    private static StubServer.Reply picture(StubServer.Request r) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((r.path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Reply(200, "image/png", out.toByteArray());
    }
}
