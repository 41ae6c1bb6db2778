/*
 * Stand-in for Baidu's geocoding web service (geocoding/v3), as the app's BaiduComponent calls it:
 * a small table of places instead of Baidu's map data.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the most specific place of the table that an address names.
 */
final class Places {
    /** name, level, longitude, latitude */
    private static final String[][] TABLE = {
            {"北京市", "城市", "116.407526", "39.904030"},
            {"朝阳区", "区县", "116.443205", "39.921506"},
            {"海淀区", "区县", "116.298056", "39.959912"},
            {"上海市", "城市", "121.473701", "31.230416"},
            {"浦东新区", "区县", "121.544346", "31.221461"},
            {"南京市", "城市", "118.796877", "32.060255"},
            {"玄武区", "区县", "118.797861", "32.048687"},
            {"鼓楼区", "区县", "118.769949", "32.066601"},
            {"苏州市", "城市", "120.585315", "31.298886"},
            {"工业园区", "区县", "120.723343", "31.324272"},
            {"杭州市", "城市", "120.155070", "30.274085"},
            {"西湖区", "区县", "120.130203", "30.259324"},
            {"广州市", "城市", "113.264385", "23.129112"},
            {"天河区", "区县", "113.361200", "23.124680"},
            {"深圳市", "城市", "114.057868", "22.543099"},
            {"南山区", "区县", "113.930478", "22.533191"},
    };

    private Places() {
    }

    /**
     * Baidu's answer for an address: status 0 with result.location, or a non-zero status.
     */
    static JSONObject geocode(String address, String ak) throws JSONException {
        JSONObject answer = new JSONObject();
        if (ak == null || ak.isEmpty()) {
            answer.put("status", 101);
            answer.put("msg", "AK参数不存在");
            return answer;
        }
        String[] found = null;
        if (address != null) {
            for (String[] place : TABLE) {
                if (address.contains(place[0]) && (found == null || "城市".equals(found[1]))) {
                    found = place;
                }
            }
        }
        if (found == null) {
            answer.put("status", 1);
            answer.put("msg", "Internal Service Error:无相关结果");
            return answer;
        }
        JSONObject location = new JSONObject();
        location.put("lng", Double.parseDouble(found[2]));
        location.put("lat", Double.parseDouble(found[3]));
        JSONObject result = new JSONObject();
        result.put("location", location);
        result.put("precise", 0);
        result.put("confidence", "区县".equals(found[1]) ? 50 : 20);
        result.put("level", found[1]);
        answer.put("status", 0);
        answer.put("result", result);
        return answer;
    }
}
