package org.cocos2dx.javascript.box.boxtracker.config;

public class Constants {

    /** Where the running WeChat login came from; set by the page that opens WeChat. */
    public static String mWXFrom = "";
}
