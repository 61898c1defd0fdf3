/*
 * Stand-in for the plant's WSPSAPI server, which these machines don't have. It listens on a
 * loopback port, reads the envelope {"interface":"WSPSAPI","method":...,"parameters":{...}} that
 * the app's WSPSAPI client POSTs and answers GetAssemblyCarbonDailyEntries from the records of a
 * data file (stubs/server/records.json); any other interface or method gets an error Status.
 */
package wspsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WspsApiServer {

    private static final String PATH = "/WSPSAPI/WSPSHandler.ashx";

    private final HttpServer server;
    private final JSONArray records;

    /** Starts serving the records of the data file on the given loopback port, 0 for a free one. */
    public WspsApiServer(int port, Path data) throws IOException, JSONException {
        records = new JSONArray(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject parameters = request.getJSONObject("parameters");
            parameters.getString("pStrJSONConn");
            String method = request.getString("method");
            if (!request.getString("interface").equals("WSPSAPI") || !method.equals("GetAssemblyCarbonDailyEntries")) {
                reply = error("Unknown method " + request.getString("interface") + "." + method);
            } else {
                String date = parameters.getString("pStrDate");
                String machineCode = parameters.getString("pStrMachineCode");
                JSONArray found = new JSONArray();
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    if (record.getString("EntryDate1").equals(date) && record.getString("MachineCode").startsWith(machineCode)) {
                        found.put(record);
                    }
                }
                reply = new JSONObject().put("Status", "Success").put("Data", found.toString()).toString();
            }
        } catch (JSONException e) {
            reply = error(e.getMessage());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String error(String message) {
        return "{\"Status\":\"Error\",\"Message\":" + JSONObject.quote(message) + "}";
    }
}
