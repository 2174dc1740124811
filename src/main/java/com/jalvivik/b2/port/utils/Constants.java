/*
 * Holds the backend's address, the endpoint paths appended to it, and the names used both as form
 * fields in posts and as keys in the JSON replies.
 */
package com.jalvivik.b2.port.utils;

public class Constants {

    // The backend's base address; the stand-in in stubs/ listens here.
    public static final String BASE_URL = "http://localhost:8089/";

    public static final String Recharge = "Base/Recharge";
    public static final String AndroidDataSpin = "Base/AndroidDataSpin";
    public static final String GetWhatsApp = "Base/GetWhatsApp";

    public static final String user_unique_id = "user_unique_id";
    public static final String mobile_number = "mobile_number";
    public static final String amount = "amount";
    public static final String operator_name = "operator_name";
    public static final String flag = "flag";
    public static final String message = "message";
    public static final String data = "data";
}
