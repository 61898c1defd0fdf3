package com.elsazo.glvars;

/**
 * The app's global values.
 */
public class GlVars {

    /**
     * Address of the plant's WSPSAPI server that every WSPSAPI call POSTs to.
     */
    public static String Api_Link = "http://10.10.2.1/WSPSAPI/WSPSHandler.ashx";
}
