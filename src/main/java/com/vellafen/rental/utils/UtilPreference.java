/*
 * Wraps SharedPreferences in two files: a per-user file whose name is kept in a private properties
 * file, and a fixed default file. initProperties or upatePreferebceFileName must run first to set
 * the user file name, which all static save and get methods then read. clearAllUserInfoData
 * empties that file and resets the name to null, while the guide-state and default-file methods
 * always use the fixed name and are left untouched.
 */
package com.vellafen.rental.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellafen.rental.application.RentalApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class UtilPreference {
     /**
      * Name of the current user preferences file; it is null until one of the two instance methods
      * sets it, and null again after clearAllUserInfoData.
      */
     private static String PREFERENCE_FILE_NAME = null;
     /**
      * Fixed file for guide and default data, also used as the user file name when the properties
      * file cannot be opened for writing.
      */
     private static String DEFAULT_FILE_NAME = "jm_Carnet";
    /**
     * Internal app file holding one property, fileName.
     */
    private static final String PROPERTIES_NAME = "propertieFileNaem.properties";

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily under the JVM's class-initialisation locking.
     */
    private static class SingleUtilPreferenceHolder{
        private static UtilPreference instance = new UtilPreference();
    }

    public static UtilPreference getInstance(){
        return SingleUtilPreferenceHolder.instance;
    }

    public static String getPreferenceFileName(){
        return PREFERENCE_FILE_NAME;
    }

    /**
     * Returns true once the properties file is read, even when it has no fileName key, in which
     * case the name becomes null. If the file does not exist yet, the exception is caught, the
     * name is left as it was and false is returned.
     */
    public boolean initProperties() {

        Properties props = new Properties();
        try {
            FileInputStream in = RentalApplication.context.openFileInput(PROPERTIES_NAME);
            props.load(in);
            in.close();
            PREFERENCE_FILE_NAME = props.getProperty("fileName",null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void upatePreferebceFileName(String fileName) {
        Properties props = new Properties();
        try {
            // MODE_PRIVATE replaces the whole file, so afterwards it holds only the new fileName
            // entry.
            FileOutputStream out = RentalApplication.context.openFileOutput(PROPERTIES_NAME,
                    Context.MODE_PRIVATE);
            // A null fileName throws NullPointerException, which the catch below does not handle.
            props.setProperty("fileName", fileName);
            try {
                props.store(out, null);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This line runs even when storing fails with IOException, so the in-memory name
            // changes although the file may not.
            PREFERENCE_FILE_NAME = props.getProperty("fileName");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // With the default name, user data and default-file data end up in the same
            // preferences file.
            PREFERENCE_FILE_NAME = DEFAULT_FILE_NAME;
        }
    }


    /*   SharedPreferences 存储数据类型   */
    //String类型
    public static void saveString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();//必须提交，否则无效。
    }

    /**
     * Writes all pairs with one editor and one asynchronous apply. Pairs are matched by index:
     * extra values are ignored, a shorter value array throws ArrayIndexOutOfBoundsException, and a
     * repeated key keeps its last value.
     */
    public static void saveString(Context context,String[] key,String[] value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for(int i = 0;i<key.length;i++){
            editor.putString(key[i], value[i]);
        }
        editor.apply();
    }

    //Long类型
    public static void saveLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    //int类型
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    //boolean类型
    public  static void saveBoolean(Context context, String key, Boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null Boolean value throws NullPointerException when it is unboxed here.
        editor.putBoolean(key, value);
        editor.apply();
    }

    //String类型
    public static String getStringValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);//默认值null
    }

    //long类型
    public static long getLongValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        // A stored -1 cannot be told apart from a missing key.
        return sharedPreferences.getLong(key, -1);//默认值-1
    }

    //int类型
    public static int getIntValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, -1);//默认值-1
    }

    //boolean类型
    public static boolean getBooleanValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);//默认值false
    }

    //boolean类型
    public boolean getGuideState(Context context, String key) {
        // Read from the fixed file, so the flag survives clearAllUserInfoData.
        SharedPreferences sharedPreferences = context.getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);//默认值false
    }

    public void saveGuideState(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /** 从默认文件中获取Value */
    public static String getDefaultFileData(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    /** 往默认文件保存数据 */
    public static void saveDefaultFileData(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /** 从默认文件中移除数据 */
    public static void removeDefaultFileKeyData(Context context,String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clearAllUserInfoData(Context context) {
        // The editor is taken before the name is reset, so the clear applies to the file that was
        // current at call time; until a name is set again, later static calls use a null file
        // name.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        PREFERENCE_FILE_NAME = null;
        editor.apply();
    }

    public  static void clearSpecifyFile(Context context, String fileName){
        // commit writes synchronously, unlike the apply in clearAllUserInfoData.
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
