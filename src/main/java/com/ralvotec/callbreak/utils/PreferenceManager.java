/*
 * Registers as the Application, so its onCreate opens one private preferences file and keeps the
 * reader and editor in static fields. This lets any class read and write settings through static
 * getters and setters without a Context. Every static method that touches preferences depends on
 * onCreate having run first. Setters write with commit, which saves before returning. The
 * remaining helpers turn chip counts into display text and abbreviate millions and billions.
 */
package com.ralvotec.callbreak.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class PreferenceManager extends Application {

    Context context;
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;

    static MyData myData = MyData.getInstance();

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("CallBreakPreference", MODE_PRIVATE);
        prefEditor = preferences.edit();
    }

    /**
     * Defaults when a key is unset: vibrate and sound true, purchased false, chips 10000,
     * first-time 0.
     */
    public static void SetVibrate(boolean value){
        prefEditor.putBoolean("VIBRATE", value).commit();
    }
    public static boolean GetVibrate(){
        return preferences.getBoolean("VIBRATE", true);
    }

    public static void SetSound(boolean value){
        prefEditor.putBoolean("SOUND", value).commit();
    }
    public static boolean GetSound(){
        return preferences.getBoolean("SOUND", true);
    }

    public static void SetisPurchased(boolean value){
        prefEditor.putBoolean("ISPURCHASED", value).commit();
    }
    public static boolean GetisPurchased(){
        return preferences.getBoolean("ISPURCHASED", false);
    }

    public static void SetChips(long value){
        prefEditor.putLong("CHIPS", value).commit();
    }
    public static long GetChips(){
        return preferences.getLong("CHIPS", 10000);
    }

    public static void SetFirstTime(int value){
        prefEditor.putInt("FIRST_TIME", value).commit();
    }
    public static int GetFirstTime(){
        return preferences.getInt("FIRST_TIME", 0);
    }

    /**
     * Returns "0" for null; otherwise formats with US digit grouping, so 12345 becomes "12,345".
     */
    public static String GetNumberFormat(Long number){
        if (number == null || number.equals("null")){
            return "0";
        }

        Locale locale = Locale.US;

        NumberFormat nf = NumberFormat.getNumberInstance(locale);
        return nf.format(number).toString();
    }

    /**
     * Keeps one decimal place by multiplying by 10 before dividing. For example, 1,500,000 becomes
     * 15, which is not a multiple of 10, so the result is "1.5 M"; 2,000,000 becomes 20 and prints
     * "2 M". Values below a million get grouped formatting.
     */
    public static String getNumFormat(long number){
        String res;
        try {

            if (number >= 1000000000) {
                number *= 10;
                number = number / 1000000000;
                if (number % 10 == 0) {
                    res = (number / 10) + " B";
                } else {
                    res = RoundTo2Decimals(number / 10.0) + " B";
                }
            } else if (number >= 1000000) {
                number *= 10;
                number = number / 1000000;
                if (number % 10 == 0) {
                    res = (number / 10) + " M";
                } else {
                    res = RoundTo2Decimals(number / 10.0) + " M";
                }
            } else {
                res = GetNumberFormat(number);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            res = number + "";
        }
        return res;
    }

    public static double RoundTo2Decimals(double val) {
        // The US symbols fix the decimal separator as a dot, which Double.valueOf can parse
        // whatever the device locale is.
        DecimalFormat df2 = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df2.format(val));
    }
}
