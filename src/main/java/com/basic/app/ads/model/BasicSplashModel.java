/*
 * Holds splash-screen ad settings: app and union ids, how long the default front page is shown,
 * its image URL and a custom parameter string. param_model fills all five fields only when every
 * splash_ key is present and non-null; otherwise it leaves them untouched and returns false.
 * Before a successful parse the ints are 0 and the strings null. get_show_time converts the stored
 * seconds to milliseconds through m_time_unit.
 */
package com.basic.app.ads.model;

import org.json.JSONObject;

public class BasicSplashModel  extends BasicModel {

    private int m_app_id ;    //开屏广告的app_id
    private int m_union_id;   //开屏广告的union_id
    private int m_show_time;    //广告默认前置页面的显示时间
    private String m_image_url; //   默认前置页面的图片地址（url）
    private String m_param; //   自定义参数

    public int get_app_id() {
        return m_app_id;
    }

    public void set_app_id(int m_app_id) {
        this.m_app_id = m_app_id;
    }

    public int get_union_id() {
        return m_union_id;
    }

    public void set_union_id(int m_union_id) {
        this.m_union_id = m_union_id;
    }

    public int get_show_time() {
        // Seconds times m_time_unit, e.g. 3 returns 3000 ms.
        return m_show_time * m_time_unit;
    }

    public void set_show_time(int m_show_time) {
        this.m_show_time = m_show_time;
    }

    public String get_image_url() {
        return m_image_url;
    }

    public void set_image_url(String m_image_url) {
        this.m_image_url = m_image_url;
    }

    public String get_param() {
        return m_param;
    }

    public void set_param(String m_param) {
        this.m_param = m_param;
    }


    @Override
    public boolean param_model(JSONObject jsonObj) {
        // Each field is read with its current value as fallback, so a value that cannot be read as
        // the expected type keeps the old value while true is still returned.
        if(!jsonObj.isNull("splash_app_id")
                && !jsonObj.isNull("splash_union_id")
                && !jsonObj.isNull("splash_show_time")
                && !jsonObj.isNull("splash_image_url")
                && !jsonObj.isNull("splash_param")){

            m_app_id = get_json(jsonObj,"splash_app_id",       m_app_id);
            m_union_id     = get_json(jsonObj,"splash_union_id",      m_union_id);
            m_show_time    = get_json(jsonObj,"splash_show_time",      m_show_time);
            m_image_url   = get_json(jsonObj,"splash_image_url",      m_image_url);
            m_param   = get_json(jsonObj,"splash_param",      m_param);
            return true;
        }

        return false;
    }

}
