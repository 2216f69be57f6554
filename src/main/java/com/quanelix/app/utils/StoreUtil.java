/*
 * Maps one store JSON object onto a StoreBean. store_id, store_name, score, address, user_type and
 * store_tag are required; a missing one makes the org.json getter throw, and the method passes
 * that on. store_logo is optional and falls back to an empty string.
 */
package com.quanelix.app.utils;

import com.quanelix.app.mine.favorite.shop.StoreBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreUtil {

    public static StoreBean JsonStore(JSONObject jsonObject) throws Exception{
       
        int store_id = jsonObject.getInt("store_id");
        String store_name = jsonObject.getString("store_name");
        List<String> list = new ArrayList<String>();
        String shop_pic = "";
        try{
        shop_pic = jsonObject.getString("store_logo");
        }catch(Exception e){
            
        }
        double score = jsonObject.getDouble("score");
        String address = jsonObject.getString("address");
        int user_type = jsonObject.getInt("user_type");
        JSONArray itemlis = jsonObject.getJSONArray("store_tag");
        StoreBean stb = new StoreBean();
        stb.setStore_id(store_id);
        stb.setStore_name(store_name);
        // The score goes into the distance field as text, so 4.5 becomes "4.5".
        stb.setStore_distance(score+"");
        // This collection text is fixed and does not come from the JSON.
        stb.setStore_collection("113人已经购买");
        stb.setStore_photo(shop_pic);
        stb.setStore_address(address);
        stb.setUser_type(user_type);
        // Tags are copied in array order, each read as a string; an empty array gives an empty
        // list.
        for (int i = 0; i < itemlis.length(); i++) {
            list.add(itemlis.getString(i));
        }
        stb.setStore_tag(list);
        return stb;
    }

}
