/*
 * Collects the three required values in the constructor and the optional ones through setters,
 * each of which returns the same builder so calls can be chained. build hands the builder to
 * GlotTracker, which copies every field. Setter calls made after build therefore do not change a
 * tracker that already exists. String fields that are never set stay null, and the int fields stay
 * 0.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.Tracking;

public class GlotTrackerBuilder {
    /**
     * Final, so these three can be set only through the constructor.
     */
    final String clientId;
    final String appKey;
    final String version;
    String gameName;
    String userId;
    String serverId;
    String itemId;
    String orderId;
    String currency;
    String price;
    String productId;
    String channel;
    String region;
    int type;
    int timeSpent;

    public GlotTrackerBuilder(String clientId, String appKey, String version) {
        this.clientId = clientId;
        this.appKey = appKey;
        this.version = version;
    }

    /**
     * Each call makes a new tracker from the current field values, so one builder can produce
     * several trackers.
     */
    public GlotTracker build() {
        return new GlotTracker(this);
    }


    public GlotTrackerBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public GlotTrackerBuilder setGameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    public GlotTrackerBuilder setTimeSpent(int timeSpent) {
        this.timeSpent = timeSpent;
        return this;
    }

    public GlotTrackerBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public GlotTrackerBuilder setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public GlotTrackerBuilder setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    /**
     * Not checked here; GlotTracker.sendAndWait parses it as a long, so a bad value fails only at
     * that point.
     */
    public GlotTrackerBuilder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public GlotTrackerBuilder setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public GlotTrackerBuilder setPrice(String price) {
        this.price = price;
        return this;
    }

    public GlotTrackerBuilder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public GlotTrackerBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public GlotTrackerBuilder setRegion(String region) {
        this.region = region;
        return this;
    }
}
