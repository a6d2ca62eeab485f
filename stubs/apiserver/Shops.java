// Stands in for the backend's bike-shop search (Baidu LBS cloud style shop/nearby) and shop detail (shop/detail).
package apiserver;

import apiserver.ApiServer.ApiError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class Shops {

    private final List<JsonObject> shops = new ArrayList<>();

    Shops(ApiServer s) {
        for (JsonElement e : s.data.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject();
            shop.addProperty("id", s.id());
            shop.addProperty("sid", shop.get("id").getAsString());
            shop.addProperty("location", shop.get("lng").getAsString() + "," + shop.get("lat").getAsString());
            shops.add(shop);
        }
        // Every shop, nearest to (lat, lng) first; distance in whole metres, location [lng, lat].
        s.on("shop/nearby", r -> {
            double lat = Double.parseDouble(r.need("lat")), lng = Double.parseDouble(r.need("lng"));
            List<Map<String, Object>> contents = new ArrayList<>();
            for (JsonObject shop : shops) {
                double shopLat = shop.get("lat").getAsDouble(), shopLng = shop.get("lng").getAsDouble();
                contents.add(map("id", shop.get("id").getAsString(), "title", shop.get("name").getAsString(),
                        "address", shop.get("address").getAsString(), "logo", shop.get("logo").getAsString(),
                        "distance", (int) Math.round(ApiServer.metres(lat, lng, shopLat, shopLng)), "location", new double[]{shopLng, shopLat}));
            }
            contents.sort((a, b) -> (Integer) a.get("distance") - (Integer) b.get("distance"));
            return map("status", 0, "total", contents.size(), "size", contents.size(), "contents", contents);
        });
        s.on("shop/detail", r -> {
            for (JsonObject shop : shops) if (shop.get("id").getAsString().equals(r.get("id"))) return ok(shop);
            throw new ApiError(400, "商家不存在");
        });
    }
}
