/*
 * Server stand-in endpoint for the task SDK's stand-in (com.we.model.ActivePullModel.requestAllTasks): the
 * pull-active tasks of one page (pageId), answered from stubs/data/active_pull_tasks.json. Tasks marked
 * "enabled" go to enabledTask, the rest to disabledTask; no reward is ever paid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

final class ActivePullEndpoints {

    private ActivePullEndpoints() {
    }

    static void register(StubServer s) {
        s.handle("/activePull/tasks", ActivePullEndpoints::tasks);
    }

    private static StubServer.Reply tasks(StubServer.Request r) throws IOException {
        String pageId = r.param("pageId", "");
        JsonElement page = JsonParser.parseString(StubServer.readData("active_pull_tasks.json"))
                .getAsJsonObject().get(pageId);
        JsonObject o = new JsonObject();
        if (page == null) {
            o.addProperty("code", 404);
            o.addProperty("msg", "unknown pageId " + pageId);
            return StubServer.Reply.json(o.toString());
        }
        JsonArray enabled = new JsonArray();
        JsonArray disabled = new JsonArray();
        for (JsonElement e : page.getAsJsonObject().getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            boolean on = task.remove("enabled").getAsBoolean();
            (on ? enabled : disabled).add(task);
        }
        JsonObject data = new JsonObject();
        data.add("rewardInfo", page.getAsJsonObject().get("rewardInfo"));
        data.add("enabledTask", enabled);
        data.add("disabledTask", disabled);
        o.addProperty("code", 200);
        o.add("data", data);
        return StubServer.Reply.json(o.toString());
    }
}
