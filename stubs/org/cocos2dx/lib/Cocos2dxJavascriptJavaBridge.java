// Stand-in for the Cocos2d-x engine's script bridge (the engine is not part of this build):
// it logs the script it is given.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("Cocos2dxJsBridge", script);
        return 0;
    }
}
