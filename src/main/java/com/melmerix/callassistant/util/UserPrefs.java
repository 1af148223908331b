/*
 * Saves and reads the user's portrait path and user name as strings through PrefUtil under the
 * group "user_name"; the getters pass "" as the fallback.
 */
package com.melmerix.callassistant.util;

import com.privevia.assemble.utils.PrefUtil;

public class UserPrefs {
    public static void setPortraitPath(String portraitPath){
        PrefUtil.put("user_name", "user_portrait_path",portraitPath);
    }

    public static String getPortraitPath(){
        return PrefUtil.get("user_name", "user_portrait_path","");
    }

    public static void setUserName(String userName){
        PrefUtil.put("user_name", "user_name",userName);
    }

    public static String getUserName(){
        return PrefUtil.get("user_name", "user_name","");
    }
}
