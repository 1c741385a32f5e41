/*
 * Stores which ad slots are switched on for three ad networks, AdMob, StartApp and LeadBolt, eight
 * slots each, as string values in one private SharedPreferences file. Each setter puts one key and
 * commits it at once. Each getter reads that key back and returns "-1" if the key was never
 * written. The screens in this document compare a value, ignoring case, against "-1" and "false"
 * and treat any other string as the slot being on, so a slot stays off until a caller stores some
 * other value.
 */
package com.dream.iptv.xtreamcodesplayer.Constant;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsLocationPreferences {
    /**
     * Opened once in the constructor and read by every getter, so a value committed through the
     * editor is seen by the next get call.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Keys for the eight AdMob slots. All 24 keys share one preferences file, so no name may
     * repeat across the three groups, or two slots would read and write the same value.
     */
    final String admobFirstLocation = "location_one";
    final String admobSecondLocation = "location_two";
    final String admobThirdLocation = "location_three";
    final String admobFourLocation = "location_four";
    final String admobFiveLocation = "location_five";
    final String admobSixLocation = "location_six";
    final String admobSevenLocation = "location_seven";
    final String admobEightLocation = "location_eight";

    /**
     * StartApp slot keys; the "startapp_" prefix keeps them apart from the bare AdMob names above.
     */
    final String startappFirstLocation = "startapp_location_one";
    final String startappSecondLocation = "startapp_location_two";
    final String startappThirdLocation = "startapp_location_three";
    final String startappFourLocation = "startapp_location_four";
    final String startappFiveLocation = "startapp_location_five";
    final String startappSixLocation = "startapp_location_six";
    final String startappSevenLocation = "startapp_location_seven";
    final String startappEightLocation = "startapp_location_eight";

    /**
     * LeadBolt slot keys, kept apart from the other two groups by the "leadbolt_" prefix.
     */
    final String leadboltFirstLocation = "leadbolt_location_one";
    final String leadboltSecondLocation = "leadbolt_location_two";
    final String leadboltThirdLocation = "leadbolt_location_three";
    final String leadboltFourLocation = "leadbolt_location_four";
    final String leadboltFiveLocation = "leadbolt_location_five";
    final String leadboltSixLocation = "leadbolt_location_six";
    final String leadboltSevenLocation = "leadbolt_location_seven";
    final String leadboltEightLocation = "leadbolt_location_eight";

    /**
     * A single editor is created here and shared by every setter, so each commit also writes any
     * other put still pending on it.
     */
    public AdsLocationPreferences(Context context){
        // Every instance opens the same named file whatever Context it gets, so separate screens
        // that each build their own instance still see one another's commits.
        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * commit() writes synchronously on the calling thread before it returns, so a getter called
     * right after sees the new value.
     */
    public void setFirstAdmobLocation(String myLocation){
        editor.putString(admobFirstLocation, myLocation);
        editor.commit();
    }

    /**
     * Storing null through the setter removes the key, because putString with a null value acts as
     * remove, and this then returns "-1" again.
     */
    public String getAdmobFirstLocation(){
        return prefs.getString(admobFirstLocation, "-1");
    }

    public void setAdmobSecondLocation(String myLocation){
        editor.putString(admobSecondLocation, myLocation);
        editor.commit();
    }

    public String getAdmobSecondLocation(){
        return prefs.getString(admobSecondLocation, "-1");
    }

    /**
     * Third AdMob slot, the first one LiveCategories consults.
     */
    public void setAdmobThirdLocation(String myLocation){
        editor.putString(admobThirdLocation, myLocation);
        editor.commit();
    }

    public String getAdmobThirdLocation(){
        return prefs.getString(admobThirdLocation, "-1");
    }

    /**
     * Fourth AdMob slot; ChannelList reads it both when the screen opens and on back press.
     */
    public void setAdmobFourLocation(String myLocation){
        editor.putString(admobFourLocation, myLocation);
        editor.commit();
    }

    /**
     * A result of "-1" or "false" makes ChannelList fall through to the StartApp fourth slot.
     */
    public String getAdmobFourLocation(){
        return prefs.getString(admobFourLocation, "-1");
    }

    public void setAdmobFiveLocation(String myLocation){
        editor.putString(admobFiveLocation, myLocation);
        editor.commit();
    }

    public String getAdmobFiveLocation(){
        return prefs.getString(admobFiveLocation,  "-1");
    }

    public void setAdmobSixLocation(String myLocation){
        editor.putString(admobSixLocation, myLocation);
        editor.commit();
    }

    public String getAdmobSixLocation(){
        return prefs.getString(admobSixLocation, "-1");
    }

    public void setAdmobSevenLocation(String myLocation){
        editor.putString(admobSevenLocation, myLocation);
        editor.commit();
    }

    public String getAdmobSevenLocation(){
        return prefs.getString(admobSevenLocation,  "-1");
    }

    public void setAdmobEightLocation(String myLocation){
        editor.putString(admobEightLocation, myLocation);
        editor.commit();
    }

    public String getAdmobEightLocation(){
        return prefs.getString(admobEightLocation,  "-1");
    }

    /**
     * The StartApp setters use the same one-put, one-commit scheme as the AdMob ones.
     */
    public void setFirstStartAppLocation(String myLocation){
        editor.putString(startappFirstLocation, myLocation);
        editor.commit();
    }

    public String getStartAppFirstLocation(){
        return prefs.getString(startappFirstLocation,  "-1");
    }

    public void setStartAppSecondLocation(String myLocation){
        editor.putString(startappSecondLocation, myLocation);
        editor.commit();
    }

    public String getStartAppSecondLocation(){
        return prefs.getString(startappSecondLocation,  "-1");
    }

    public void setStartAppThirdLocation(String myLocation){
        editor.putString(startappThirdLocation, myLocation);
        editor.commit();
    }

    /**
     * LiveCategories reads this only when the third AdMob slot is off.
     */
    public String getStartAppThirdLocation(){
        return prefs.getString(startappThirdLocation,  "-1");
    }

    public void setStartAppFourLocation(String myLocation){
        editor.putString(startappFourLocation, myLocation);
        editor.commit();
    }

    /**
     * ChannelList reads this only when the fourth AdMob slot is off.
     */
    public String getStartAppFourLocation(){
        return prefs.getString(startappFourLocation,  "-1");
    }

    public void setStartAppFiveLocation(String myLocation){
        editor.putString(startappFiveLocation, myLocation);
        editor.commit();
    }

    public String getStartAppFiveLocation(){
        return prefs.getString(startappFiveLocation,  "-1");
    }

    public void setStartAppSixLocation(String myLocation){
        editor.putString(startappSixLocation, myLocation);
        editor.commit();
    }

    public String getStartAppSixLocation(){
        return prefs.getString(startappSixLocation,  "-1");
    }

    public void setStartAppSevenLocation(String myLocation){
        editor.putString(startappSevenLocation, myLocation);
        editor.commit();
    }

    public String getStartAppSevenLocation(){
        return prefs.getString(startappSevenLocation,  "-1");
    }

    public void setStartAppEightLocation(String myLocation){
        editor.putString(startappEightLocation, myLocation);
        editor.commit();
    }

    public String getStartAppEightLocation(){
        return prefs.getString(startappEightLocation,  "-1");
    }

    /**
     * The LeadBolt setters also commit on each call.
     */
    public void setFirstLeadBoltLocation(String myLocation){
        editor.putString(leadboltFirstLocation, myLocation);
        editor.commit();
    }

    public String getLeadBoltFirstLocation(){
        return prefs.getString(leadboltFirstLocation,  "-1");
    }

    public void setLeadBoltSecondLocation(String myLocation){
        editor.putString(leadboltSecondLocation, myLocation);
        editor.commit();
    }

    public String getLeadBoltSecondLocation(){
        return prefs.getString(leadboltSecondLocation,  "-1");
    }

    public void setLeadBoltThirdLocation(String myLocation){
        editor.putString(leadboltThirdLocation, myLocation);
        editor.commit();
    }

    /**
     * Third LeadBolt slot; LiveCategories reads it in its slot check and again each time a
     * LeadBolt module finishes caching.
     */
    public String getLeadBoltThirdLocation(){
        return prefs.getString(leadboltThirdLocation,  "-1");
    }

    public void setLeadBoltFourLocation(String myLocation){
        editor.putString(leadboltFourLocation, myLocation);
        editor.commit();
    }

    /**
     * Fourth LeadBolt slot; ChannelList reads it in its slot check and again in its module-cached
     * callback, so a later change here affects showings after the screen has opened.
     */
    public String getLeadBoltFourLocation(){
        return prefs.getString(leadboltFourLocation,  "-1");
    }

    public void setLeadBoltFiveLocation(String myLocation){
        editor.putString(leadboltFiveLocation, myLocation);
        editor.commit();
    }

    public String getLeadBoltFiveLocation(){
        return prefs.getString(leadboltFiveLocation,  "-1");
    }

    public void setLeadBoltSixLocation(String myLocation){
        editor.putString(leadboltSixLocation, myLocation);
        editor.commit();
    }

    public String getLeadBoltSixLocation(){
        return prefs.getString(leadboltSixLocation,  "-1");
    }

    public void setLeadBoltSevenLocation(String myLocation){
        editor.putString(leadboltSevenLocation, myLocation);
        editor.commit();
    }

    public String getLeadBoltSevenLocation(){
        return prefs.getString(leadboltSevenLocation,  "-1");
    }

    public void setLeadBoltEightLocation(String myLocation){
        editor.putString(leadboltEightLocation, myLocation);
        editor.commit();
    }

    public String getLeadBoltEightLocation(){
        return prefs.getString(leadboltEightLocation,  "-1");
    }

}
