package com.norriria.usrcck.plugin;

/**
 * The "plugin" object of bst_params.json.
 */
public class SDKParams {
    public String tag;
    public String channelId;
    public String appId;
    public String appName;
    public String appKey;
}
