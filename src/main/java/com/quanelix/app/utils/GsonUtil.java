package com.quanelix.app.utils;

import com.quanelix.app.advertisement.WhereToGo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * One shared Gson instance for all calls.
 */
public class GsonUtil {  
    private static Gson gson = new Gson();  
  
    public static String objectToString(Object obj,Class cls) {  
          
        return gson.toJson(obj,cls);  
    }  
  
    public static Object StringToObject(String result,Class cls) {  
          
        return  gson.fromJson(result,cls);  
    }  
    public static Object StringToObject(JSONObject result,Class cls) {  
              
        return  StringToObject(result.toString(),cls);  
    }  
    public static <T> String objectArrayToString(List<T> list){
        // A List of unknown elements (Gson refuses a type variable); serialising works from each
        // element's runtime class.
        java.lang.reflect.Type type = new TypeToken<List<?>>(){}.getType();  
        
        return  gson.toJson(list,type);          
    }
    /**
     * Parses a JSON array into a list whose elements are of class cls.
     */
    public static <T> List<T>  StringToObjectArray(String result,Class<T> cls){
        java.lang.reflect.Type type = TypeToken.getParameterized(List.class, cls).getType();  
        return gson.fromJson(result, type);  
    }
    /**
     * Parses the whole string into one WhereToGo; a TypeToken is not needed for a plain class but
     * works the same.
     */
    public static WhereToGo getList(String jsonString)  
    {  
    java.lang.reflect.Type type = new TypeToken<WhereToGo>() {}.getType();  
    return gson.fromJson(jsonString, type);  
    }
}
