/*
 * One listing item built from product data plus the JSON object it came from; every field is set
 * once in the constructor, and index, productId and sex have no getters.
 */
package unnamed;

import org.json.JSONObject;

public class ListingEntry {
    private int index;
    private int productId;
    private String name;
    private String thumbUrl;
    private String affiliateUrl;
    private double price;
    private int sex;
    private JSONObject json;

    public ListingEntry(int index, int productId, String name, String thumbUrl, String affiliateUrl, double price, int sex, JSONObject json) {
        // The stored index is one more than the argument, so position 0 is kept as 1.
        this.index = index + 1;
        this.productId = productId;
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.affiliateUrl = affiliateUrl;
        this.price = price;
        this.sex = sex;
        this.json = json;
    }

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getAffiliateUrl() {
        return affiliateUrl;
    }

    public double getPrice() {
        return price;
    }

    public JSONObject getJson() {
        return json;
    }
}
