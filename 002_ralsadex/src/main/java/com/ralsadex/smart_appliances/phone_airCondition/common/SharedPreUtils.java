/*
 * Reads and writes settings in three private SharedPreferences files: user name, password, login
 * flag and MacUser in USER_INFO_FILE, wind speed per mode in WIND_SPEED_FILE, and the current base
 * mode plus set temperature per mode in AIR_CONTROL_INFO. Saves use commit, which writes before
 * returning. Getters fall back to defaults when nothing is stored: empty text for name and
 * password, false for login, Auto for wind speed, 23.0 for set temperature, and null for base mode
 * and MacUser.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralsadex.smart_appliances.phone_airCondition.entity.UserInfoUnit;

/**
 * 保存重要信息类    SharedPreference
 *         
 */
public class SharedPreUtils {
    /**
     * Tag for the Log calls below, taken from LogHelper.__FILE__.
     */
    private static String TAG = LogHelper.__FILE__();

    // 保存用户名，密码,是否登录
    public static void saveUserInfo(Context ctx, UserInfoUnit info) {
        // All three fields go into one commit, so they are stored together.
        SharedPreferences systemInfo = ctx.getSharedPreferences("USER_INFO_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = systemInfo.edit();
        editor.putString("username", info.getUserName());
        editor.putString("password", info.getPassword());
        editor.putBoolean("islogin", info.getIsLogin());
        editor.commit();
    }

    // 读取用户名，密码，是否登录
    public static UserInfoUnit getUserInfo(Context ctx) {
        // A fresh object is filled on each call, so changes made to it are not stored until
        // saveUserInfo is called.
        UserInfoUnit info = new UserInfoUnit();
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("USER_INFO_FILE",
                Context.MODE_PRIVATE);
        info.setUserName(mSharedPreferences.getString("username", ""));
        info.setPassword(mSharedPreferences.getString("password", ""));
        info.setLogin(mSharedPreferences.getBoolean("islogin", false));
        return info;
    }

    // 保存用户名
    public static void saveUserName(Context ctx, String username) {
        SharedPreferences systemInfo = ctx.getSharedPreferences("USER_INFO_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = systemInfo.edit();
        editor.putString("username", username);
        editor.commit();
    }

    // 获取用户名
    public static String getUserName(Context ctx) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("USER_INFO_FILE",
                Context.MODE_PRIVATE);
        String userName = mSharedPreferences.getString("username", "");
        return userName;
    }

    // 保存密码
    public static void savePassWord(Context ctx, String psw) {
        SharedPreferences systemInfo = ctx.getSharedPreferences("USER_INFO_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = systemInfo.edit();
        editor.putString("password", psw);
        editor.commit();
    }

    // 获取密码
    public static String getPassWord(Context ctx) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("USER_INFO_FILE",
                Context.MODE_PRIVATE);
        String psw = mSharedPreferences.getString("password", "");
        return psw;
    }

    // 保存是否登录
    public static void saveIsLogin(Context ctx, boolean isLogin) {
        SharedPreferences systemInfo = ctx.getSharedPreferences("USER_INFO_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = systemInfo.edit();
        editor.putBoolean("islogin", isLogin);
        editor.commit();
    }

    // 获取是否登录
    public static boolean getIsLogin(Context ctx) {
        // The only method here that checks ctx; the others call getSharedPreferences on it
        // directly.
        if (ctx == null) {
            return false;
        }
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("USER_INFO_FILE",
                Context.MODE_PRIVATE);
        boolean isLogin = mSharedPreferences.getBoolean("islogin", false);
        return isLogin;
    }

    // /保存风速
    // baseMode:模式 windspeed：风速
    public static void saveWindSpeed(Context ctx, String baseMode, String windspeed) {
        SharedPreferences systemInfo = ctx.getSharedPreferences("WIND_SPEED_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = systemInfo.edit();
        // The mode name itself is the key, so cool and heat keep separate wind speeds.
        editor.putString(baseMode, windspeed);
        editor.commit();
    }

    // 获取风速
    public static String getWindSpeed(Context ctx, String baseMode) {

        SharedPreferences systemInfo = ctx.getSharedPreferences("WIND_SPEED_FILE", Context.MODE_PRIVATE);
        // A mode with nothing saved reads as Auto.
        String windSpeed = systemInfo.getString(baseMode, Comm.WindSpeed.Auto.toString());
        return windSpeed;
    }

    // /保存模式
    public static void saveBaseMode(Context ctx, String baseMode) {
        SharedPreferences systemInfo = ctx.getSharedPreferences("AIR_CONTROL_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = systemInfo.edit();
        editor.putString("baseMode", baseMode);

        editor.commit();
    }

    // 获取模式
    public static String getBaseMode(Context ctx) {
        SharedPreferences systemInfo = ctx.getSharedPreferences("AIR_CONTROL_INFO", Context.MODE_PRIVATE);
        // null means no mode has been saved; getTurnOnMap then falls back to self-feel.
        String mode = systemInfo.getString("baseMode", null);

        return mode;
    }

    /**
     * 保存设置温度
     */
    public static void saveSetTemp(Context ctx, String baseModeKey, String setTemp) {
        
        Log.i(TAG, LogHelper.__FUNC__() + " ,baseModeKey:" + baseModeKey + " ,setTemp: " + setTemp);
        // A null, empty or blank key stores nothing.
        if (baseModeKey == null || baseModeKey.trim().length() <= 0) {
            return;
        }
        SharedPreferences systemInfo = ctx.getSharedPreferences("AIR_CONTROL_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = systemInfo.edit();

        // 自感知模式
        if (baseModeKey.equals(Comm.BaseMode.selfFeel.toString())) {
            Log.i(TAG, LogHelper.__FUNC__() + " ,baseModeKey:" + baseModeKey + " ,setTemp: " + setTemp);
            editor.putString(baseModeKey, setTemp);
        } else if (baseModeKey.equals(Comm.BaseMode.dehumi.toString())) { // 除湿
            Log.i(TAG, LogHelper.__FUNC__() + " ,baseModeKey:" + baseModeKey + " ,setTemp: " + setTemp);
            editor.putString(baseModeKey, setTemp);
        } else if (baseModeKey.equals(Comm.BaseMode.fan.toString())) { // 送风
            Log.i(TAG, LogHelper.__FUNC__() + " ,baseModeKey:" + baseModeKey + " ,setTemp: " + setTemp);
            editor.putString(baseModeKey, setTemp);
        } else if (baseModeKey.equals(Comm.BaseMode.cool.toString())) { // 制冷

            Log.i(TAG, LogHelper.__FUNC__() + " ,baseModeKey:" + baseModeKey + " ,setTemp: " + setTemp);
            editor.putString(baseModeKey, setTemp);
        } else if (baseModeKey.equals(Comm.BaseMode.heat.toString())) { // 制热
            Log.i(TAG, LogHelper.__FUNC__() + " ,baseModeKey:" + baseModeKey + " ,setTemp: " + setTemp);
            editor.putString(baseModeKey, setTemp);
        }

        editor.commit();
    }

    /**
     * 获取设置温度
     */
    public static String getSetTemp(Context ctx, String baseModeKey) {
        SharedPreferences systemInfo = ctx.getSharedPreferences("AIR_CONTROL_INFO", Context.MODE_PRIVATE);
        // Any key is read, with "23.0" when missing; ControlSetUtil relies on this default for
        // cool and heat.
        String mode = systemInfo.getString(baseModeKey, "23.0");

        Log.i(TAG, LogHelper.__FUNC__() + " ,baseModeKey:" + baseModeKey + " ,setTemp: " + mode);
        return mode;
    }

    /**
     * 保存MacUser
     */
    public static synchronized boolean saveMacUser(Context ctx, String macUser) {
        // Synchronized on the class, so two MacUser saves cannot interleave. Returns false only
        // when a step throws, for example on a null ctx, after logging the message; appending ""
        // keeps a null message printable.
        boolean isSuccess = false;
        try {
            SharedPreferences systemInfo = ctx.getSharedPreferences("USER_INFO_FILE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = systemInfo.edit();
            editor.putString("MacUser", macUser);
            editor.commit();
            isSuccess = true;
        } catch (Exception e) {
            TCLog.getInstance().TCLogRunner("e", e.getMessage() + "");
        }
        return isSuccess;
    }

    /**
     * 获取MacUser
     */
    public static String getMacUser(Context ctx) {
        SharedPreferences systemInfo = ctx.getSharedPreferences("USER_INFO_FILE", Context.MODE_PRIVATE);
        // null when no MacUser has been saved.
        String macUser = systemInfo.getString("MacUser", null);
        Log.i(TAG, LogHelper.__FUNC__() + " ,MacUser:" + macUser);
        return macUser;
    }

}
