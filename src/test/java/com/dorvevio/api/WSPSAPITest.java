/*
 * Tests the WSPSAPI client against an in-process HTTP server on a free loopback port. Before each
 * test, the client is pointed at that server and given a connection object. Each test then makes
 * GetData or InsertData calls and checks the JSON body the server recorded. The checks pin down
 * the envelope fields, how values of several types become parameter strings, how the connection is
 * sent, and that a reply that is not a JSON object throws JSONException.
 */
package com.dorvevio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.elsazo.glvars.GlVars;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WSPSAPITest {

    /** A bean whose public getters become the properties of the object sent. */
    public static class Gun {
        public String getCode() {
            return "WG01";
        }

        /**
         * Bean values are sent as strings named after the getter without "get": the int 2 arrives
         * as "2" under Tips, and true arrives as "true" under Aligned.
         */
        public int getTips() {
            return 2;
        }

        public Boolean getAligned() {
            return true;
        }
    }

    private HttpServer server;
    /**
     * Holds the body of the most recent request and is overwritten by every call, so each check
     * reads the last call only.
     */
    private String received;
    /**
     * The default reply is a Success object with no Data. A test that needs another reply sets it
     * before the call.
     */
    private String reply = "{\"Status\":\"Success\"}";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress for
        // Api_Link.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Api_Link and JsonConnObj are static, so setting them here makes every call in the test
        // go to this server with this connection.
        GlVars.Api_Link = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        WSPSAPI.JsonConnObj = new JSONObject().put("Db", "Plant");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JSONObject parameters() throws JSONException {
        return new JSONObject(received).getJSONObject("parameters");
    }

    @Test
    public void envelopeCarriesInterfaceMethodAndConnection() throws Exception {
        reply = "{\"Status\":\"Success\",\"Data\":\"[]\"}";
        JSONObject answer = WSPSAPI.Instance().GetData("GetStations");

        JSONObject sent = new JSONObject(received);
        assertEquals("WSPSAPI", sent.getString("interface"));
        assertEquals("GetStations", sent.getString("method"));
        // The connection object is wrapped in a one-element array and sent as a string, which is
        // why the expected value has brackets around {"Db":"Plant"}.
        assertEquals("[{\"Db\":\"Plant\"}]", parameters().getString("pStrJSONConn"));
        assertEquals("[]", answer.getString("Data"));
    }

    @Test
    public void valuesAreMappedIntoParameters() throws Exception {
        // Dates are sent as month/day/year plus a 24-hour time, so this 2 pm time arrives with
        // hour 14.
        Calendar afternoon = new GregorianCalendar(2026, Calendar.DECEMBER, 17, 14, 5, 9);
        WSPSAPI.Instance().GetData("Find", new String[]{"pStr", "pNum", "pDate", "pList", "pFlag"},
                new Object[]{"WG01", 12.5, afternoon.getTime(), Arrays.asList(3, "x"), false});
        JSONObject sent = parameters();
        assertEquals("WG01", sent.getString("pStr"));
        // Numbers and booleans are sent as strings: 12.5 arrives as "12.5", and false arrives as
        // "false".
        assertEquals("12.5", sent.getString("pNum"));
        assertEquals("12/17/2026 14:05:09", sent.getString("pDate"));
        // List elements become strings too, so the number 3 arrives as "3".
        assertEquals("[\"3\",\"x\"]", sent.getJSONArray("pList").toString());
        assertEquals("false", sent.getString("pFlag"));

        WSPSAPI.Instance().GetData("Find", "pGun", new Gun());
        JSONObject gun = parameters().getJSONObject("pGun");
        assertEquals("WG01", gun.getString("Code"));
        assertEquals("2", gun.getString("Tips"));
        assertEquals("true", gun.getString("Aligned"));
    }

    @Test
    public void repeatedNamesSendTheFirstValue() throws Exception {
        // When a name repeats, only its first value is kept: 1 for "a" here, and "first" for "b"
        // through InsertData.
        WSPSAPI.Instance().GetData("Find", new String[]{"a", "a"}, new Object[]{1, 2});
        assertEquals("1", parameters().getString("a"));

        WSPSAPI.Instance().InsertData("Save", new String[]{"b", "b"}, new Object[]{"first", "second"});
        assertEquals("first", parameters().getString("b"));
    }

    @Test
    public void insertDataSendsItsJsonUnderPStrJSON() throws Exception {
        // A String argument is sent as a string value of pStrJSON, while a JSONObject argument is
        // sent as a nested object. That is why the two checks read it with getString and then
        // getJSONObject.
        WSPSAPI.Instance().InsertData("Save", "{\"Remarks\":\"ok\"}");
        assertEquals("{\"Remarks\":\"ok\"}", parameters().getString("pStrJSON"));

        WSPSAPI.Instance().InsertData("Save", new JSONObject().put("Remarks", "ok"));
        assertEquals("ok", parameters().getJSONObject("pStrJSON").getString("Remarks"));
    }

    @Test
    public void replyThatIsNotAnObjectThrows() throws Exception {
        // The request still goes out, so received is not empty. Reading this array reply as an
        // object is what throws JSONException to the caller.
        reply = "[1,2]";
        try {
            WSPSAPI.Instance().GetData("GetStations");
            fail("an array reply was accepted");
        } catch (JSONException expected) {
            assertFalse(received.isEmpty());
        }
    }
}
