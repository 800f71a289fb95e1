/*
 * Stand-in for the app's stats server (AppConfig.FANTASY_CRUNCH_SERVER_URL), which can't be had
 * here. JDK only. It serves /Server/get_teams, /Server/get_players, /Server/get_matchup and
 * /Server/init, computing every answer from the CSV files in a data folder (stubs/data), which
 * are named after the app's tables.
 *
 * Run on its own from the project's root:
 *     java stubs/src/stats/StatsServer.java [port] [latest version] [minimum version] [data folder]
 * Tests start it in-process with start(0) on a free loopback port.
 */
package stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class StatsServer {

    private static final String[] PLAYER_SUMS = {
            "passing_stats:attempts:passing_attempts", "passing_stats:completions:passing_completions",
            "passing_stats:total_yards:passing_total_yards", "passing_stats:touchdowns:passing_touchdowns",
            "rushing_stats:attempts:rushing_attempts", "rushing_stats:total_yards:rushing_total_yards",
            "rushing_stats:touchdowns:rushing_touchdowns", "receiving_stats:receptions:receptions",
            "receiving_stats:targets:receiving_targets", "receiving_stats:total_yards:receiving_total_yards",
            "receiving_stats:touchdowns:receiving_touchdowns"};
    private static final String[] TEAM_SUMS = {"passing_yards", "passing_tds", "rushing_yards", "rushing_tds"};

    private final Path dataDir;
    private final String latestVersion;
    private final String minimumVersion;
    private final AtomicLong lastUserId = new AtomicLong();
    /** Each request's path and query, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public StatsServer(Path dataDir, String latestVersion, String minimumVersion) {
        this.dataDir = dataDir;
        this.latestVersion = latestVersion;
        this.minimumVersion = minimumVersion;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StatsServer server = new StatsServer(Paths.get(args.length > 3 ? args[3] : "stubs/data"),
                args.length > 1 ? args[1] : "1.0", args.length > 2 ? args[2] : "1.0");
        System.out.println("Stats server stand-in: " + server.start(port));
    }

    /** Starts on 127.0.0.1 (0: a free port) and returns the base URL that the app takes. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Server/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Server/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URIParts uri = new URIParts(exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery());
        requests.add(exchange.getRequestURI().toString());
        int status = 200;
        String body;
        try {
            switch (uri.path.substring("/Server/".length())) {
                case "get_teams":
                    body = "{\"teams\":" + json(read("team")) + "}";
                    break;
                case "get_players":
                    body = "{\"players\":" + json(players(uri.query.get("team"), Long.parseLong(uri.query.get("last_updated")))) + "}";
                    break;
                case "get_matchup":
                    body = matchup(uri.query.get("players").split("_"), Long.parseLong(uri.query.get("date")),
                            Integer.parseInt(uri.query.get("weeks")));
                    break;
                case "init":
                    body = init(Long.parseLong(uri.query.get("fc_user_id")), exchange.getRequestHeaders().getFirst("App-Version"));
                    break;
                default:
                    status = 404;
                    body = "{\"error\":\"no such call\"}";
            }
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"error\":" + quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<Map<String, Object>> players(String team, long lastUpdated) {
        List<Map<String, Object>> players = new ArrayList<>();
        for (Map<String, Object> player : read("player")) {
            if (player.get("team_id").equals(team) && (Long) player.get("modified") > lastUpdated) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * Each player's sums over the last weeks schedule weeks on or before date, the team's offense
     * in those games, and what the defense of the team's next opponent (else its latest) allowed.
     */
    private String matchup(String[] playerIds, long date, int weeks) {
        Map<String, List<Map<String, Object>>> tables = new HashMap<>();
        List<Map<String, Object>> schedule = tables.computeIfAbsent("schedule", this::read);
        List<Map<String, Object>> offense = tables.computeIfAbsent("team_offense", this::read);
        TreeSet<Long> playedWeeks = new TreeSet<>();
        for (Map<String, Object> game : schedule) {
            if (time(game) <= date) {
                playedWeeks.add((Long) game.get("week"));
            }
        }
        while (playedWeeks.size() > weeks) {
            playedWeeks.pollFirst();
        }
        List<Map<String, Object>> games = new ArrayList<>();
        for (Map<String, Object> game : schedule) {
            if (time(game) <= date && playedWeeks.contains((Long) game.get("week"))) {
                games.add(game);
            }
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (String playerId : playerIds) {
            Map<String, Object> player = find(tables.computeIfAbsent("player", this::read), playerId);
            if (player == null) {
                throw new IllegalArgumentException("no player " + playerId);
            }
            String team = (String) player.get("team_id");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("player_id", playerId);
            for (String sum : PLAYER_SUMS) {
                String[] parts = sum.split(":");
                result.put(parts[2], sum(tables.computeIfAbsent(parts[0], this::read), "player_id", playerId, games, parts[1]));
            }
            String opponent = opponent(schedule, team, date);
            List<Map<String, Object>> opponentGames = new ArrayList<>();
            for (Map<String, Object> game : games) {
                if (opponent.equals(game.get("home_team")) || opponent.equals(game.get("away_team"))) {
                    opponentGames.add(game);
                }
            }
            for (String column : TEAM_SUMS) {
                result.put("team_" + column, sum(offense, "team_id", team, games, column));
                result.put("defense_" + column + "_allowed", allowed(offense, opponent, opponentGames, column));
            }
            results.add(result);
        }
        return "{\"player_match_up\":" + json(results) + "}";
    }

    private String opponent(List<Map<String, Object>> schedule, String team, long date) {
        Map<String, Object> next = null;
        Map<String, Object> latest = null;
        for (Map<String, Object> game : schedule) {
            if (!team.equals(game.get("home_team")) && !team.equals(game.get("away_team"))) {
                continue;
            }
            if (time(game) > date) {
                next = next == null || time(game) < time(next) ? game : next;
            } else {
                latest = latest == null || time(game) > time(latest) ? game : latest;
            }
        }
        Map<String, Object> game = next != null ? next : latest;
        if (game == null) {
            return "";
        }
        return team.equals(game.get("home_team")) ? (String) game.get("away_team") : (String) game.get("home_team");
    }

    /** Sums column over the rows whose key is value, in the given games. */
    private long sum(List<Map<String, Object>> rows, String key, String value, List<Map<String, Object>> games, String column) {
        long total = 0;
        for (Map<String, Object> row : rows) {
            if (value.equals(row.get(key)) && find(games, (String) row.get("game_id")) != null) {
                total += (Long) row.get(column);
            }
        }
        return total;
    }

    /** What the offenses that played the defense in those games gained. */
    private long allowed(List<Map<String, Object>> offense, String defense, List<Map<String, Object>> games, String column) {
        long total = 0;
        for (Map<String, Object> row : offense) {
            if (!defense.equals(row.get("team_id")) && find(games, (String) row.get("game_id")) != null) {
                total += (Long) row.get(column);
            }
        }
        return total;
    }

    private String init(long userId, String appVersion) {
        String flag = "no";
        if (compareVersions(appVersion, minimumVersion) < 0) {
            flag = "required";
        } else if (compareVersions(appVersion, latestVersion) < 0) {
            flag = "recommended";
        }
        long id = userId == 0 ? lastUserId.incrementAndGet() : userId;
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("user_id", id);
        response.put("update_flag", flag);
        response.put("message", flag.equals("no") ? "" : "Version " + latestVersion + " is out.");
        response.put("update_url", null);
        return json(response);
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int left = i < x.length ? Integer.parseInt(x[i]) : 0;
            int right = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (left != right) {
                return Integer.compare(left, right);
            }
        }
        return 0;
    }

    private static long time(Map<String, Object> game) {
        return LocalDate.parse((String) game.get("scheduled_time")).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String id) {
        for (Map<String, Object> row : rows) {
            if (row.get("_id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** Reads a table's CSV: a header line, then rows; whole numbers become Longs. */
    private List<Map<String, Object>> read(String table) {
        try {
            List<String> lines = Files.readAllLines(dataDir.resolve(table + ".csv"), StandardCharsets.UTF_8);
            String[] header = lines.get(0).split(",");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String line : lines.subList(1, lines.size())) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] cells = line.split(",", -1);
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++) {
                    row.put(header[i], cells[i].matches("-?\\d+") && !header[i].endsWith("id") ? (Object) Long.valueOf(cells[i]) : cells[i]);
                }
                rows.add(row);
            }
            return rows;
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + table, e);
        }
    }

    private static String json(Object value) {
        if (value == null) {
            return "null";
        } else if (value instanceof Number) {
            return value.toString();
        } else if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(quote(entry.getKey().toString()))
                        .append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        } else if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        return quote(value.toString());
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static final class URIParts {
        final String path;
        final Map<String, String> query = new HashMap<>();

        URIParts(String path, String rawQuery) {
            this.path = path;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }
    }
}
