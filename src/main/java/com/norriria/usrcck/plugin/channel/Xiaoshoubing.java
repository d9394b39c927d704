package com.norriria.usrcck.plugin.channel;

import com.norriria.usrcck.plugin.SDKParams;

/**
 * Douyin channel ("douyinxsb"). Its ad conversions go through the same BDConvert SDK as Juliang.
 */
public class Xiaoshoubing extends Juliang {

    public Xiaoshoubing(SDKParams sdkParams) {
        super(sdkParams);
    }
}
