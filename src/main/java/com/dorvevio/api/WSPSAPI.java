/*
 * Sends remote procedure calls to an HTTP endpoint as JSON. Each GetData or InsertData overload
 * builds a body of the form {"interface":"WSPSAPI","method":name,"parameters":{...}}. Every
 * parameters object carries pStrJSONConn, which is the shared JsonConnObj wrapped in a one-element
 * array and turned into a string, plus the caller's named values converted by mapObject. load
 * POSTs that body to GlVars.Api_Link, convertStreamToUTF8String reads the reply, and the reply is
 * parsed and returned as a JSONObject. JsonConnObj is static and read at send time, so it must be
 * filled before the first request, and any change to it affects all later ones.
 */
package com.dorvevio.api;

import com.elsazo.glvars.GlVars;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WSPSAPI {

    private final String urlString;

    /**
     * Created once when the class loads and handed out by Instance(); the constructor is still
     * public, so other instances can exist, but they all share the static JsonConnObj.
     */
    private static final WSPSAPI instance = new WSPSAPI();

    /**
     * Connection details attached to every request by each overload; mutable and shared across all
     * instances and threads.
     */
    public static JSONObject JsonConnObj = new JSONObject();

    public WSPSAPI(){
        urlString = "http://10.10.2.1/WSPSAPI/WSPSHandler.ashx";
    }

    public static WSPSAPI Instance()
    {
        return instance;
    }

    /**
     * Reads the whole stream as UTF-8 in chunks of up to 4096 chars until read returns -1. If the
     * encoding is rejected, the trace is printed and an empty string is returned; other IO errors
     * propagate. The stream is left open, and load closes it.
     */
    private static String convertStreamToUTF8String(InputStream stream) throws IOException {
        String result = "";
        StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(stream, "UTF-8");
            char[] inputBuffer = new char[4096];
            int charRead = 0;
            while ((charRead = inputStreamReader.read(inputBuffer)) != -1) {
                sb.append(inputBuffer, 0, charRead);
            }
            result = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Opens a new connection for each call, writes the body, then reads the reply. The connect
     * timeout is 60000 ms, which is 60 s. The body is written in the platform default charset,
     * while the reply is decoded as UTF-8.
     */
    private String load(String parameters) throws IOException {

        URL url = new URL(GlVars.Api_Link);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(60000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        OutputStreamWriter stream = new OutputStreamWriter(conn.getOutputStream());

        stream.write(parameters);
        stream.flush();
        stream.close();

        // getInputStream completes the request and waits for the reply; an HTTP error status makes
        // it throw IOException, which reaches the caller.
        InputStream is = conn.getInputStream();
        String answer = WSPSAPI.convertStreamToUTF8String(is);
        is.close();

        return answer;
    }

    //Takes an object and converts it to a form which API can understand
    private Object mapObject(Object obj)
    {

        // Strings pass through unchanged; numbers and booleans become their string form. A null
        // argument throws NullPointerException at getClass.
        Object retvalue = null;

        if(obj.getClass() != String.class) {

            if (Number.class.isInstance(obj) || Boolean.class.isInstance(obj)) {
                retvalue = String.valueOf(obj);

            } else if (Date.class.isInstance(obj)) {
                // HH is the 24-hour clock, so 14:05:09 is sent as "14:05:09".
                retvalue = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", new Locale("en", "USA")).format(obj);
            } else if (Collection.class.isInstance(obj)) {
                JSONArray out = new JSONArray();
                Collection values = (Collection) obj;
                Object mapobj;
                Iterator iter = values.iterator();
                while (iter.hasNext()) {
                    Object value = iter.next();
                    // Each element is mapped recursively, so nested dates, numbers and objects
                    // follow the same rules; a null element throws NullPointerException.
                    mapobj = mapObject(value);
                    out.put(mapobj);
                }
                retvalue = out;
            } else {
                // public getters declared by the object's own class become JSON properties
                Map<String, Object> retval = new HashMap<String, Object>();
                for (Method m : obj.getClass().getMethods()) {
                    // The modifiers must equal PUBLIC exactly, so getters that are also final,
                    // static or synchronized are skipped. Methods inherited from a superclass,
                    // including getClass from Object, fail the declaring-class check.
                    if ((m.getDeclaringClass() == obj.getClass()) && (m.getModifiers() == Modifier.PUBLIC) && (m.getName().startsWith("get"))) {
                        // The property name is the getter name minus "get": for example,
                        // getMachineCode gives "MachineCode".
                        String propertyname = m.getName().substring(3);

                        try {
                            retval.put(propertyname, mapObject(m.invoke(obj)));
                            // Rebuilt after each successful getter, so the final object holds all
                            // properties collected so far; if no getter succeeds, the result stays
                            // null.
                            retvalue = new JSONObject(retval);
                        } catch (Exception e) {
                            // A getter that throws, or that needs arguments, is logged and its
                            // property left out.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        else if (String .class.isInstance(obj))
        {
            // Reached only when the class is exactly String.
            retvalue = obj;
        }

        return retvalue;
    }

    //Gets Data from API by passing methodname and no parameters
    public JSONObject GetData(String methodname) throws Exception
    {
        // Builds a request that carries only the connection parameter.
        JSONObject outjson = new JSONObject();
        JSONObject paramlist = new JSONObject();

        outjson.put("interface","WSPSAPI");
        outjson.put("method",methodname);

        JSONArray jConnArr = new JSONArray();
        jConnArr.put(JsonConnObj);

        // The connection array is serialized to text first, so the server receives pStrJSONConn as
        // a JSON string such as "[{...}]" rather than a nested array.
        paramlist.put("pStrJSONConn",mapObject(jConnArr.toString()));
        outjson.put("parameters",paramlist);

        String postdata = outjson.toString();

        postdata = load(postdata);

        // Throws if the reply text is not a JSON object.
        JSONObject json = new JSONObject(postdata);
        return json;
    }
    //Gets Data from API by passing methodname and parameter which is String or Class Object
    public JSONObject GetData(String methodname,String paramName,Object paramValue) throws Exception {
        JSONObject jOutput = new JSONObject();
        JSONObject paramlist = new JSONObject();

        jOutput.put("interface","WSPSAPI");
        jOutput.put("method",methodname);

        JSONArray jConnArr = new JSONArray();
        jConnArr.put(JsonConnObj);

        paramlist.put("pStrJSONConn",mapObject(jConnArr.toString()));
        // paramValue goes through mapObject, so a Date becomes "MM/dd/yyyy HH:mm:ss" text and a
        // plain object becomes a JSONObject of its getters; a null value throws
        // NullPointerException.
        paramlist.put(paramName,mapObject(paramValue));
        jOutput.put("parameters",paramlist);
        //Post to API
        String postdata = jOutput.toString();
        postdata = load(postdata);
        JSONObject json = new JSONObject(postdata);
        return json;

    }
    //Gets Data from API by passing methodname and array of parameters and parametervalues which are String or Class Object
    public JSONObject GetData(String methodname,String[] paramName,Object[] paramValue) throws Exception {
        JSONObject jOutput = new JSONObject();
        JSONObject paramlist = new JSONObject();

        jOutput.put("interface","WSPSAPI");
        jOutput.put("method",methodname);

        JSONArray jConnArr = new JSONArray();
        jConnArr.put(JsonConnObj);

        paramlist.put("pStrJSONConn",mapObject(jConnArr.toString()));
        // Walks the names from last to first, and put replaces an existing key, so for a
        // duplicated name the earliest entry wins. For example, names {"a","a"} with values {1,2}
        // send a as "1". paramValue must be at least as long as paramName, or
        // ArrayIndexOutOfBoundsException is thrown; extra values are ignored. A parameter named
        // pStrJSONConn overwrites the connection string.
        for(int i=paramName.length-1;i>=0;i--)
        {
            paramlist.put(paramName[i],mapObject(paramValue[i]));
        }
        jOutput.put("parameters",paramlist);
        //Post to API
        String postdata = jOutput.toString();
        postdata = load(postdata);
        JSONObject json = new JSONObject(postdata);
        return json;
    }



    //Inserts Data to API by passing methodname and String Parameter
    public JSONObject InsertData(String methodname,String Parameter) throws Exception {

        JSONObject jOutput = new JSONObject();
        JSONObject paramlist = new JSONObject();

        jOutput.put("interface","WSPSAPI");
        jOutput.put("method",methodname);

        JSONArray jConnArr = new JSONArray();
        jConnArr.put(JsonConnObj);

        paramlist.put("pStrJSONConn",mapObject(jConnArr.toString()));
        // A String passes through mapObject unchanged, so pStrJSON is sent exactly as given.
        paramlist.put("pStrJSON",mapObject(Parameter));
        jOutput.put("parameters",paramlist);
        //Post to API
        String postdata = jOutput.toString();
        postdata = load(postdata);
        JSONObject json = new JSONObject(postdata);
        return  json;

    }

    //Inserts Data to API by passing methodname and JSONObject Parameter
    public JSONObject InsertData(String methodname,JSONObject Parameter) throws Exception
    {
        JSONObject jOutput = new JSONObject();
        JSONObject paramlist = new JSONObject();

        jOutput.put("interface","WSPSAPI");
        jOutput.put("method",methodname);

        JSONArray jConnArr = new JSONArray();
        jConnArr.put(JsonConnObj);

        paramlist.put("pStrJSONConn",mapObject(jConnArr.toString()));
        // Put as it is: mapObject knows no JSONObject and would leave pStrJSON out.
        paramlist.put("pStrJSON",Parameter);
        jOutput.put("parameters",paramlist);
        String postdata = jOutput.toString();
        postdata = load(postdata);
        return  new JSONObject(postdata);

    }

    //Inserts Data to API by passing methodname and array of parameters and parametervalues which are String or Class Object
    public  JSONObject InsertData(String methodname, String[] paramName,Object[] paramValue) throws Exception
    {
        JSONObject jOutput = new JSONObject();
        JSONObject paramlist = new JSONObject();
        jOutput.put("interface","WSPSAPI");
        jOutput.put("method",methodname);
        JSONArray jConnArr = new JSONArray();
        jConnArr.put(JsonConnObj);
        paramlist.put("pStrJSONConn",mapObject(jConnArr.toString()));
        // Same reverse fill as the array GetData overload, with the same duplicate-name and length
        // rules.
        for(int i=paramName.length-1;i>=0;i--)
        {
            paramlist.put(paramName[i],mapObject(paramValue[i]));
        }
        jOutput.put("parameters",paramlist);
        //Post to API
        String postdata = jOutput.toString();
        postdata = load(postdata);
        JSONObject json = new JSONObject(postdata);
        return  json;
    }
}
