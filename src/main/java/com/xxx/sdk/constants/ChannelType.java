package com.xxx.sdk.constants;

public enum ChannelType {
    // PHONE is the SDK's own phone login and has no channel class.
    PHONE(1, ""),
    GOOGLE(2, "com.xxx.sdk.service.channel.GoogleChannel"),
    FACEBOOK(3, "com.xxx.sdk.service.channel.FacebookChannel");

    private final int channelId;
    private final String channelClassName;

    ChannelType(int channelId, String channelClassName) {
        this.channelId = channelId;
        this.channelClassName = channelClassName;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelClassName() {
        return channelClassName;
    }
}
