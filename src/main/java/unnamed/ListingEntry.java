package unnamed;

import org.json.JSONObject;

public class ListingEntry {
    private int index;
    private int rank;
    private String name;
    private String description;
    private String imageUrl;
    private double price;
    private int quantity;
    private JSONObject json;

    public ListingEntry(int index, int rank, String name, String description, String imageUrl, double price, int quantity, JSONObject json) {
        // The stored index is one more than the argument, so 0 becomes 1.
        this.index = index + 1;
        this.rank = rank;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.price = price;
        this.quantity = quantity;
        this.json = json;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public JSONObject getJson() {
        return json;
    }
}
