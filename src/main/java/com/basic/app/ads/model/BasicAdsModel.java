/*
 * Holds one ad placement's settings, filled from JSON by param_model, and turns them into sizes
 * and margins for a given screen size. Width and height are either fixed values (view type 0) or
 * percentages of the screen, and get_view_width/get_view_heigth feed every margin method, so the
 * margins follow whichever mode is set. The show type string picks the vertical placement, both as
 * an Android gravity and as explicit top and bottom edges. Timing values are stored in seconds and
 * returned in milliseconds via the inherited m_time_unit, and the view given to set_view is only
 * stored and handed back.
 */
package com.basic.app.ads.model;

import android.view.Gravity;

import com.basic.app.ads.view.BasicAdsView;

import org.json.JSONObject;

public class BasicAdsModel extends BasicModel {

    protected String            m_code            ="";            // 广告代码
    protected String            m_show_type       ="center";      // 显示在顶部还是底部 (top center bottom)
    protected int             m_width           =0;       // 宽度
    protected int             m_height          =0;       // 高度
    protected int             m_view_type       =0;       // 0:固定尺寸 其他:按屏幕百分比
    /**
     * Kept in seconds; get_first_time and get_interval_time multiply by m_time_unit, so 5 becomes
     * 5000.
     */
    protected int             m_first_time      =0;       // 开始显示的时间 单位为秒
    protected int             m_interval_time   =0;       // 间隔时间 单位为秒
    protected boolean           m_init            =false;   // 是否进行了初始化

    protected int             m_show_count      =0;       // 当前是第几次显示
    protected BASIC_AD_TYPE     m_ad_type         =BASIC_AD_TYPE.INTERACTION;              // 广告类型

    protected BasicAdsView    m_view = null;

    public BasicAdsModel(BASIC_AD_TYPE t){
        this.m_ad_type = t;
    }

    // 这个接口实现是否合法的判断
    @Override
    public boolean param_model(JSONObject jsonObj) {

        // All seven keys must be present and non-null; if any is missing or JSON null, no field
        // changes, m_init keeps its value and false is returned. Each get_json call falls back to
        // the field's current value when reading fails, yet true is still returned.
        if(!jsonObj.isNull("ad_code")
        && !jsonObj.isNull("ad_width")
        && !jsonObj.isNull("ad_height")
        && !jsonObj.isNull("ad_view_type")
        && !jsonObj.isNull("ad_show_type")
        && !jsonObj.isNull("ad_first_time")
        && !jsonObj.isNull("ad_interval_time")){
            m_code      = get_json(jsonObj,"ad_code",        m_code);
            m_width     = get_json(jsonObj,"ad_width",       m_width);
            m_height    = get_json(jsonObj,"ad_height",      m_height);
            m_view_type = get_json(jsonObj,"ad_view_type",   m_view_type);
            m_show_type = get_json(jsonObj,"ad_show_type",   m_show_type);
            m_first_time= get_json(jsonObj,"ad_first_time",  m_first_time);
            m_interval_time = get_json(jsonObj,"ad_interval_time",m_interval_time);
            m_init = true;
            return true;
        }

        return false;
    }


    // 获取这个广告的宽度
    public float get_view_width(float screen_width){
            // View type 0 returns the raw width; any other value treats m_width as a percent, e.g.
            // 50 on a 400-wide screen gives 200.
            if(get_view_type() == 0 )
                return get_width();

            return (get_width() * screen_width) / 100;
    }
    // 获取这个广告的高度
    public float get_view_heigth(float screen_hegith){

        if( get_view_type() == 0 )
            return get_height();

        return (get_height() * screen_hegith) / 100;
    }

    /**
     * 获取显示位置对应的 gravity
     */
    public int get_gravity(){
        // Unrecognized show types fall back to the same gravity as top.
        if(m_show_type.equals("top")) {
            return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (m_show_type.equals("center")) {
            return Gravity.CENTER;
        } else if (m_show_type.equals("bottom")) {
            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
    }

    public void set_view(BasicAdsView view){
        m_view = view;
    }

    public BasicAdsView get_view(){
        return m_view;
    }

    /**
     * 获取顶部边距
     */
    public int get_margin_top(float screen_hegith){
        // Distance from the screen top to the ad's top edge: centre with screen 800 and height 100
        // gives (800-100)/2 = 350, bottom gives 700, and unknown types behave like top.
        if(m_show_type.equals("top")) {
            return 0;
        } else if (m_show_type.equals("center")) {
            float height = get_view_heigth(screen_hegith);
            return (int)((screen_hegith - height) / 2);
        } else if (m_show_type.equals("bottom")) {
            float height = get_view_heigth(screen_hegith);
            return (int)(screen_hegith -  height);
        } else {
            return 0;
        }
    }

    /**
     * Returns the y of the ad's bottom edge rather than a bottom gap: top gives the height, centre
     * with screen 800 and height 100 gives 100+350 = 450, bottom gives the full screen height.
     */
    public int get_margin_bottom(float screen_hegith){
        if(m_show_type.equals("top")) {
            return (int)get_view_heigth(screen_hegith);
        } else if (m_show_type.equals("center")) {
            float height = get_view_heigth(screen_hegith);
            return (int)(height + (screen_hegith - height) / 2);
        } else if (m_show_type.equals("bottom")) {
            return (int)screen_hegith;
        } else {
            return (int)get_view_heigth(screen_hegith);
        }
    }


    public int get_margin_left(float screen_width){
        float width = get_view_width(screen_width);
        // The difference is cast to int before the integer division, e.g. screen 400 and width 299
        // gives 101/2 = 50; an ad wider than the screen yields a negative value, which is clamped
        // to 0.
        int ret = (int)(screen_width - width) / 2;

        if(ret < 0){
            return 0;
        }
        return ret;
    }

    public int get_margin_right(float screen_width){
        float width = get_view_width(screen_width);
        // Right edge x, e.g. width 300 on a 400 screen gives 300 + 50 = 350, clamped to the screen
        // width when the ad is wider.
        int ret = (int)(width + (screen_width - width) / 2);

        if(ret > screen_width){
            return (int)screen_width;
        }
        return ret;
    }

    public String get_code() {
        return m_code;
    }

    public void set_code(String m_code) {
        this.m_code = m_code;
    }

    public String get_show_type() {
        return m_show_type;
    }

    public void set_show_type(String m_show_type) {
        this.m_show_type = m_show_type;
    }

    public int get_width() {
        return m_width;
    }

    public void set_width(int m_width) {
        this.m_width = m_width;
    }

    public int get_height() {
        return m_height;
    }

    public void set_height(int m_height) {
        this.m_height = m_height;
    }


    public int get_view_type() {
        return m_view_type;
    }

    public void set_view_type(int m_view_type) {
        this.m_view_type = m_view_type;
    }

    public boolean is_init() {
        return m_init;
    }

    public void set_init(boolean m_init) {
        this.m_init = m_init;
    }


    public BASIC_AD_TYPE get_ad_type() {
        return m_ad_type;
    }

    public void set_ad_type(BASIC_AD_TYPE m_ad_type) {
        this.m_ad_type = m_ad_type;
    }

    public int get_first_time() {
        // Seconds from the JSON are converted with m_time_unit, so 3 returns 3000.
        return m_first_time * m_time_unit;
    }

    public void set_first_time(int m_first_time) {
        this.m_first_time = m_first_time;
    }

    public int get_interval_time() {

        return m_interval_time * m_time_unit;
    }

    public void set_interval_time(int m_interval_time) {
        this.m_interval_time = m_interval_time;
    }
}
