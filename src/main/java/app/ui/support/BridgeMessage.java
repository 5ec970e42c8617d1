/*
 * Holds one message made of five optional string fields (handler name, callback id, data, response
 * id and response data) and converts it to and from JSON text. toJson writes all five keys,
 * fromJson reads one object and listFromJson reads an array of objects. Both readers set a field
 * to null when its key is absent. They print parse errors rather than throwing them.
 */
package app.ui.support;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {

    private String responseId;
    private String responseData;
    private String callbackId;
    private String data;
    private String handlerName;

    /**
     * Key names shared by the writer and both readers, so changing one here changes both
     * directions of the format.
     */
    private static final String RESPONSE_ID_KEY = "responseId";
    private static final String RESPONSE_DATA_KEY = "responseData";
    private static final String CALLBACK_ID_KEY = "callbackId";
    private static final String DATA_KEY = "data";
    private static final String HANDLER_NAME_KEY = "handlerName";

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return this.callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return this.handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Serializes all five fields into one object; with org.json, putting a null value removes the
     * key, so unset fields are left out of the output. Returns null only if a put fails.
     */
    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(CALLBACK_ID_KEY, getCallbackId());
            jo.put(DATA_KEY, getData());
            jo.put(HANDLER_NAME_KEY, getHandlerName());
            jo.put(RESPONSE_DATA_KEY, getResponseData());
            jo.put(RESPONSE_ID_KEY, getResponseId());

            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a single object. If the text is malformed, the exception is caught and the caller
     * still gets a message whose fields are all null. If the failure comes partway through, the
     * fields set before it keep their values.
     */
    public static BridgeMessage fromJson(String strJson) {
        BridgeMessage m = new BridgeMessage();

        try {
            JSONObject jo = new JSONObject(strJson);
            m.setHandlerName(jo.has(HANDLER_NAME_KEY) ? jo.getString(HANDLER_NAME_KEY) : null);
            m.setCallbackId(jo.has(CALLBACK_ID_KEY) ? jo.getString(CALLBACK_ID_KEY) : null);
            m.setResponseData(jo.has(RESPONSE_DATA_KEY) ? jo.getString(RESPONSE_DATA_KEY) : null);
            m.setResponseId(jo.has(RESPONSE_ID_KEY) ? jo.getString(RESPONSE_ID_KEY) : null);
            m.setData(jo.has(DATA_KEY) ? jo.getString(DATA_KEY) : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return m;
    }

    /**
     * Applies the same per-key rules as fromJson to each element of an array, appending messages
     * in array order. If an element fails, the loop stops there and the list holds only the
     * earlier messages. Malformed array text yields an empty list, never null.
     */
    public static List<BridgeMessage> listFromJson(String strJsonArr) {

        List<BridgeMessage> msgList = new ArrayList<BridgeMessage>();

        try {
            JSONArray jsonArr = new JSONArray(strJsonArr);

            for (int i = 0; i < jsonArr.length(); i++) {

                BridgeMessage m = new BridgeMessage();
                JSONObject jo = jsonArr.getJSONObject(i);

                m.setHandlerName(jo.has(HANDLER_NAME_KEY) ? jo.getString(HANDLER_NAME_KEY) : null);
                m.setCallbackId(jo.has(CALLBACK_ID_KEY) ? jo.getString(CALLBACK_ID_KEY) : null);
                m.setResponseData(jo.has(RESPONSE_DATA_KEY) ? jo.getString(RESPONSE_DATA_KEY) : null);
                m.setResponseId(jo.has(RESPONSE_ID_KEY) ? jo.getString(RESPONSE_ID_KEY) : null);
                m.setData(jo.has(DATA_KEY) ? jo.getString(DATA_KEY) : null);

                msgList.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msgList;
    }

    /**
     * Same backward pairwise XOR scheme as the other unscramble helpers, with 48 on the last
     * character and 56 on the one before it, alternating.
     */
    public static String unscramble(String s){int l=s.length();char[]c=new char[l];for(int i=l-1;i>=0;i-=2){c[i]=(char)(s.charAt(i)^48);if(i-1>=0)c[i-1]=(char)(s.charAt(i-1)^56);}return new String(c);}
}
