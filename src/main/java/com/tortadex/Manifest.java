/*
 * Holds custom Android permission names as string constants so code can refer to them without
 * repeating literals.
 */
package com.tortadex;

public final class Manifest {
    /**
     * Each field's value is the full permission string that is declared or requested elsewhere.
     */
    public static final class permission {
        /**百度地图开始*/
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
		/**百度地图结束*/
		/**极光推送开始*/
        public static final String JPUSH_MESSAGE="com.calnevan.permission.JPUSH_MESSAGE";//极光推送
		/**极光推送结束*/
    }
}
