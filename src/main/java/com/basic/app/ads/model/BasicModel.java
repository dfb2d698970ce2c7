/*
 * Base for ad configuration models: each subclass's param_model checks and reads its own JSON keys
 * through the get_json helpers, which return the given default when a key is absent or JSON null,
 * or when reading it throws JSONException (the trace is printed). m_time_unit scales seconds to
 * milliseconds.
 */
package com.basic.app.ads.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasicModel {

    protected int m_time_unit = 1000;

    // 这个接口实现是否合法的判断
    public abstract boolean param_model(JSONObject jsonObj);

   protected String get_json(JSONObject json,String filed,String defalt) {
       try {
           if(json.isNull(filed))
               return defalt;

           return json.getString(filed);

       } catch (JSONException e) {
           e.printStackTrace();
       }

       return defalt;
    }

    protected int get_json(JSONObject json,String filed,int defalt) {
        try {
            if(json.isNull(filed))
                return defalt;

            return json.getInt(filed);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return defalt;
    }



}
