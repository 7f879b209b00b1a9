// Stand-in for the QN SDK licence file parser: reads the unpacked JSON text into FileData.
package sdk.core.base.util;

import com.qn.device.bean.FileData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FileDataParser {
    /**
     * Null or malformed text gives null.
     */
    public static FileData parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            List<FileData.ModelsBean> models = new ArrayList<>();
            JSONArray array = json.optJSONArray("models");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject model = array.getJSONObject(i);
                models.add(new FileData.ModelsBean(model.getString("internal_model"), model.getString("model")));
            }
            return new FileData(json.getString("app_id"), json.optString("package_names"),
                    json.optLong("update_time_stamp"), json.optInt("server_type"),
                    json.optBoolean("resistance_encrypt"), json.optBoolean("physique_calculation"), models);
        } catch (JSONException e) {
            return null;
        }
    }
}
