package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JavaScriptHelper {

    /** Hands a script to the game engine. */
    public static void onCocosCallAndroid(String script) {
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }
}
