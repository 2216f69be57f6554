/*
 * Keeps the app's local settings in one private SharedPreferences file: token, user id and name, a
 * SHA-256 hex digest of the password, email, last city code, area data version and two run-state
 * flags. getInstance builds the single instance and opens the file only on the first call, so
 * later calls share that file whatever context they pass. Each setter opens a new editor and
 * commits; each getter returns a fixed default when the key is absent.
 */
package com.quanelix.app.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanelix.app.Constants;

import java.security.MessageDigest;

/**
 * 本地应用配置信息工具
 */

public class LocalAppConfigUtil{
    //单例
    private static LocalAppConfigUtil instance = null;
    private static SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * 本地应用配置信息
     */
    private LocalAppConfigUtil(){
    	
    }
    /**
     * 获取实例
     * @param context 上下文对象
     * @return 当前类的实例
     */
    public static LocalAppConfigUtil getInstance(Context context){
    	if(LocalAppConfigUtil.instance == null){
    		instance = new LocalAppConfigUtil();
    		sp = context.getSharedPreferences(Constants.LOCAL_APP_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
    	}
    	return instance;
    }
    /**
     * 保存令牌
     * @param token 令牌
     */
    public void setDataInterfaceToken(String token){
    	editor = sp.edit();
    	editor.putString("token", token);
    	editor.commit();
    }
    /**
     * 获取令牌
     * @return 数据接口的令牌
     */
    public String getDataInterfaceToken(){
    	return sp.getString("token", "");
    }
    /**
     * 保存当前用户ID
     * @param userId 用户ID
     */
    public void setCurrentUserId(int userId){
    	editor = sp.edit();
    	editor.putInt("user_id", userId);
    	editor.commit();
    }
    
    /**
     * 保存当前用户名
     * @param username 用户名
     */
    public void setCurrentUserName(String username){
    	editor = sp.edit();
    	editor.putString("user_name", username);
    	editor.commit();
    }
    
    /**
     * 获取当前用户名
     * @return 当前用户名
     */
    public String getCurrentUserName(){
    	return sp.getString("user_name", "");
    }
    /**
     * 获取用户ID
     * @return 用户ID
     */
    public int getCurrentUserId(){
    	// Returns 0 when no id has been saved, which getUser_id in the base screens turns into the
    	// text "0".
    	return sp.getInt("user_id", 0);
    }
    /**
     * 保存密码：只存其SHA-256摘要，不存明文
     * @param password 密码
     */
    public void setPassword(String password){
    	editor = sp.edit();
    	// Only the digest is stored, so getPassword gives back a 64-character hex string, not the
    	// typed password.
    	editor.putString("password", sha256(password));
    	editor.commit();
    }
    /**
     * 获取所存密码的摘要
     * @return 密码的SHA-256摘要(十六进制)
     */
    public String getPassword(){
    	return sp.getString("password", "");
    }

    private static String sha256(String s){
    	try {
    		StringBuilder sb = new StringBuilder();
    		// The text is encoded as UTF-8 before hashing, so the same password always gives the
    		// same digest; the 32-byte SHA-256 result becomes 64 hex characters.
    		for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))) {
    			// b & 0xff lifts the signed byte to 0..255 and %02x pads it to two lower-case
    			// digits, e.g. byte -1 becomes ff and byte 10 becomes 0a.
    			sb.append(String.format("%02x", b & 0xff));
    		}
    		return sb.toString();
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
    }
    /**
     * 保存邮箱
     * @param email 邮箱
     */
    public void setEmail(String email){
    	editor = sp.edit();
    	editor.putString("email", email);
    	editor.commit();
    }
    /**
     * 获取最近一次的城市代码
     * @return 最近一次的城市代码
     */
    public String getLastCityCode(){
        // Without a saved city code, the fixed default "021" is returned instead of an empty
        // string.
        return sp.getString("last_city_code", "021");
    }
    /**
     * 保存最近一次的城市代码
     * @param cityCode 城市代码
     */
    public void setLastCityCode(String cityCode){
    	editor = sp.edit();
    	editor.putString("last_city_code", cityCode);
    	editor.commit();
    }
    /**
     * 保存区域信息版本号
     * @param versionNumber 区域信息版本号
     */
    public void setAreaInfoVersion(int versionNumber){
    	editor = sp.edit();
    	editor.putInt("area_version", versionNumber);
    	editor.commit();
    }
    /**
     * 获取区域信息版本号
     * @return 区域信息版本号
     */
    public int getAreaInfoVersion(){
    	return sp.getInt("area_version", 0);
    }
    /**
     * 保存程序是否在后台运行
     * @param isBackRunning 是否在后台运行
     */
    public void setIsBackRunning(boolean isBackRunning){
    	editor = sp.edit();
    	editor.putBoolean("is_back_running", isBackRunning);
    	editor.commit();
    }
    /**
     * 获取程序是否在后台运行
     * @return 是否在后台运行
     */
    public boolean getIsBackRunning(){
    	return sp.getBoolean("is_back_running", false);
    }
    /**
     * 保存程序是否为第一次运行
     * @param isFirst false为不是第一次运行
     */
    public void setIsFirstRunning(boolean isFirst){
    	editor = sp.edit();
    	editor.putBoolean("is_first_running", isFirst);
    	editor.commit();
    }
    /**
     * 获取程序是否为第一次运行
     * @return 是否为第一次运行
     */
    public boolean getIsFirstRunning(){
    	// Defaults to true, so a fresh install reads as a first run until setIsFirstRunning(false)
    	// is stored.
    	return sp.getBoolean("is_first_running", true);
    }

}
