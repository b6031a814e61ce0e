/*
 * Server stand-in endpoints of the cloud rules: the rule list (stubs/data/cloudrules/rules.txt: name, version,
 * file per line; each md5 computed from the file served, each url pointing back at this server) and the files.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

final class CloudRuleEndpoints {

    static void register(StubServer s) {
        s.handle("/api/cloudRules", CloudRuleEndpoints::list);
        s.handle("/cloudrule/file", r -> {
            File file = ruleFile(r.param("name", ""));
            return file == null ? StubServer.Reply.notFound()
                    : new StubServer.Reply(200, "text/plain; charset=utf-8", Files.readAllBytes(file.toPath()));
        });
    }

    private static StubServer.Reply list(StubServer.Request r) throws IOException {
        StringBuilder json = new StringBuilder("{\"stat\":1,\"data\":[");
        for (String[] rule : rules()) {
            byte[] bytes = Files.readAllBytes(StubServer.dataFile("cloudrules/" + rule[2]).toPath());
            if (json.charAt(json.length() - 1) == '}') {
                json.append(',');
            }
            json.append("{\"name\":\"").append(rule[0]).append("\",\"version\":\"").append(rule[1])
                    .append("\",\"md5\":\"").append(md5(bytes)).append("\",\"url\":\"").append(r.server.url())
                    .append("/cloudrule/file?name=").append(rule[0]).append("\"}");
        }
        return StubServer.Reply.json(json.append("]}").toString());
    }

    private static File ruleFile(String name) throws IOException {
        for (String[] rule : rules()) {
            if (rule[0].equals(name)) {
                return StubServer.dataFile("cloudrules/" + rule[2]);
            }
        }
        return null;
    }

    private static List<String[]> rules() throws IOException {
        List<String[]> rules = new ArrayList<>();
        for (String line : StubServer.readData("cloudrules/rules.txt").split("\n")) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 3 && !line.startsWith("#")) {
                rules.add(parts);
            }
        }
        return rules;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
