// Reward-server stand-in, part of RewardServer: the web-infrastructure paths. The offline resource set the SDK
// keeps in its cache (list per type with versions computed from the content, and the files), and the task page
// that links those files (fetched by the preloader).
package rewardserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

class WebInfraRoutes implements RewardServer.RouteSet {
    static final String RESOURCE_PATH = "/feoffline/open_fission_falcon_iso/luckycat/resource/";
    static final String PAGE_PATH = "/feoffline/open_fission_falcon_iso/luckycat/page/";
    /** The resource set the SDK asks for. */
    static final String SET_NAME = "pangle_reward";
    /** Its files by path under RESOURCE_PATH; the first folder is the type. */
    static final Map<String, byte[]> FILES = new LinkedHashMap<>();

    static {
        FILES.put("css/task.css", "body{margin:0;background:#fff4e0}\n.coin{width:48px;height:48px}\n".getBytes(StandardCharsets.UTF_8));
        FILES.put("js/task.js", "window.luckycatTask={ready:function(){document.body.className='ready';}};\n".getBytes(StandardCharsets.UTF_8));
        FILES.put("media/coin.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4f5AdAASKAchmnTrgAAAAAElFTkSuQmCC"));
    }

    @Override
    public void register(RewardServer server) {
        server.route("GET", FoundationRoutes.API + "resource/list", call -> list(server, call));
        server.route("GET", RESOURCE_PATH + "*", (RewardServer.FileRoute) call -> FILES.get(call.tail));
        server.route("GET", PAGE_PATH + "*", (RewardServer.FileRoute) call -> page(server, call));
    }

    /** The files of one type in the set: name, version (from the content), size, path and URL. */
    private JSONObject list(RewardServer server, RewardServer.Call call) throws Exception {
        if (!SET_NAME.equals(call.query.get("name"))) {
            throw new RewardServer.Failure(1, "unknown resource set");
        }
        JSONArray resources = new JSONArray();
        for (Map.Entry<String, byte[]> e : FILES.entrySet()) {
            if (e.getKey().startsWith(call.query.get("type") + "/")) {
                resources.put(new JSONObject().put("name", e.getKey().substring(e.getKey().lastIndexOf('/') + 1))
                        .put("version", version(e.getValue())).put("size", e.getValue().length).put("path", e.getKey())
                        .put("url", server.getBaseUrl() + RESOURCE_PATH + e.getKey()));
            }
        }
        return new JSONObject().put("resources", resources);
    }

    private static String version(byte[] content) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(content);
        return String.format("%02x%02x%02x%02x", md5[0], md5[1], md5[2], md5[3]);
    }

    /** The task page, linking the set's css, js and image by their resource URLs; other pages are 404. */
    private byte[] page(RewardServer server, RewardServer.Call call) {
        if (!"task.html".equals(call.tail)) {
            return null;
        }
        String res = server.getBaseUrl() + RESOURCE_PATH;
        return ("<!DOCTYPE html><html><head><link rel=\"stylesheet\" href=\"" + res + "css/task.css\">"
                + "<script src=\"" + res + "js/task.js\"></script></head>"
                + "<body><img class=\"coin\" src=\"" + res + "media/coin.png\"></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
