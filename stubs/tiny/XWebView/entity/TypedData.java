// Stand-in for tiny.XWebView's TypedData (not served): one {type, name, value} entry of an eth_signTypedData request.
package tiny.XWebView.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypedData {

    public final String type;
    public final String name;
    public final String value;

    public TypedData(String type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public static TypedData[] fromJson(JSONArray array) throws JSONException {
        TypedData[] data = new TypedData[array.length()];
        for (int i = 0; i < data.length; i++) {
            JSONObject item = array.getJSONObject(i);
            data[i] = new TypedData(item.optString("type"), item.optString("name"), item.optString("value"));
        }
        return data;
    }
}
