/*
 * Persists an on/off string for each of eight numbered ad slots for each of three networks (AdMob,
 * StartApp, LeadBolt), all in one private SharedPreferences file opened in the constructor. That
 * gives 24 keys, each with a matching setter and getter. Setters write through one shared Editor
 * and commit at once. Getters read straight from the preferences and fall back to "-1" when a key
 * was never written. The list screens read one slot across all three networks and use the first
 * network whose value is neither "-1" nor "false".
 */
package com.example.atif.xtreamcodeplayer.Constant;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsLocationPreferences {

    /**
     * Every getter reads from this object. Each instance opens the file by the same name, so a
     * value committed through one instance is seen by any other, such as those the list screens
     * create.
     */
    SharedPreferences prefs;
    /**
     * Obtained once and reused by every setter; each setter commits right after its put, so no
     * edit is left pending between calls.
     */
    SharedPreferences.Editor editor;

    /**
     * Keys for the eight AdMob slots. A slot's getter and setter share one key, so changing a
     * string here leaves any value stored under the old key unread.
     */
    final String admobFirstLocation = "location_one",admobSecondLocation = "location_two";
    final String admobThirdLocation = "location_three",admobFourLocation = "location_four";
    final String admobFiveLocation = "location_five",admobSixLocation = "location_six";
    final String admobSevenLocation = "location_seven",admobEightLocation = "location_eight";


    /**
     * The prefix keeps StartApp keys distinct from the AdMob keys above within the same file.
     */
    final String startappFirstLocation = "startapp_location_one",startappSecondLocation = "startapp_location_two";
    final String startappThirdLocation = "startapp_location_three",startappFourLocation = "startapp_location_four";
    final String startappFiveLocation = "startapp_location_five",startappSixLocation = "startapp_location_six";
    final String startappSevenLocation = "startapp_location_seven",startappEightLocation = "startapp_location_eight";

    /**
     * All 24 key strings must stay unique, or two slots would overwrite each other.
     */
    final String leadboltFirstLocation = "leadbolt_location_one",leadboltSecondLocation = "leadbolt_location_two";
    final String leadboltThirdLocation = "leadbolt_location_three",leadboltFourLocation = "leadbolt_location_four";
    final String leadboltFiveLocation = "leadbolt_location_five",leadboltSixLocation = "leadbolt_location_six";
    final String leadboltSevenLocation = "leadbolt_location_seven",leadboltEightLocation = "leadbolt_location_eight";

    /**
     * The Context is used only to open the preferences; no field keeps it.
     */
    public AdsLocationPreferences (Context ctx) {
        prefs = ctx.getSharedPreferences("", ctx.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * commit() writes synchronously on the calling thread and its boolean result is not checked;
     * every setter below follows the same pattern.
     */
    public void setFirstAdmobLocation (String location) {
        editor.putString(admobFirstLocation,location);
        editor.commit();
    }


    /**
     * Returns "-1" when the slot was never set. Callers treat "-1" and "false", in any case, as
     * off and any other string, e.g. "true", as on.
     */
    public String getAdmobFirstLocation () {
        return prefs.getString(admobFirstLocation,"-1");
    }

    public void setAdmobSecondLocation (String location) {
        editor.putString(admobSecondLocation,location);
        editor.commit();
    }

    public String getAdmobSecondLocation () {
        return prefs.getString(admobSecondLocation,"-1");
    }

    public void setAdmobThirdLocation (String location) {
        editor.putString(admobThirdLocation,location);
        editor.commit();
    }

    public String getAdmobThirdLocation () {
        // Read by LiveCategories, which uses the third slot of each network.
        return prefs.getString(admobThirdLocation,"-1");
    }

    public void setAdmobFourLocation (String location) {
        editor.putString(admobFourLocation,location);
        editor.commit();
    }


    /**
     * Read by ChannelList, both on open and on back press, for its fourth-slot check.
     */
    public String getAdmobFourLocation () {
        return prefs.getString(admobFourLocation,"-1");
    }

    public void setAdmobFiveLocation (String location) {
        editor.putString(admobFiveLocation,location);
        editor.commit();
    }

    public String getAdmobFiveLocation () {
        return prefs.getString(admobFiveLocation,"-1");
    }

    public void setAdmobSixLocation (String location) {
        editor.putString(admobSixLocation,location);
        editor.commit();
    }

    public String getAdmobSixLocation () {
        return prefs.getString(admobSixLocation,"-1");
    }

    public void setAdmobSevenLocation (String location) {
        editor.putString(admobSevenLocation,location);
        editor.commit();
    }

    public String getAdmobSevenLocation () {
        return prefs.getString(admobSevenLocation,"-1");
    }

    public void setAdmobEightLocation (String location) {
        editor.putString(admobEightLocation,location);
        editor.commit();
    }

    public String getAdmobEightLocation () {
        return prefs.getString(admobEightLocation,"-1");
    }


    // startapp preferences
    public void setFirstStartAppLocation (String location) {
        // The setter name puts the ordinal first, unlike getStartAppFirstLocation, but both use
        // the same key.
        editor.putString(startappFirstLocation,location);
        editor.commit();
    }


    public String getStartAppFirstLocation () {
        return prefs.getString(startappFirstLocation,"-1");
    }

    public void setStartAppSecondLocation (String location) {
        editor.putString(startappSecondLocation,location);
        editor.commit();
    }

    public String getStartAppSecondLocation () {
        return prefs.getString(startappSecondLocation,"-1");
    }

    public void setStartAppThirdLocation (String location) {
        editor.putString(startappThirdLocation,location);
        editor.commit();
    }

    /**
     * Consulted by LiveCategories only when its AdMob third slot is off.
     */
    public String getStartAppThirdLocation () {
        return prefs.getString(startappThirdLocation,"-1");
    }

    public void setStartAppFourLocation (String location) {
        editor.putString(startappFourLocation,location);
        editor.commit();
    }

    /**
     * ChannelList reaches this only after finding the AdMob fourth slot off.
     */
    public String getStartAppFourLocation () {
        return prefs.getString(startappFourLocation,"-1");
    }

    public void setStartAppFiveLocation (String location) {
        editor.putString(startappFiveLocation,location);
        editor.commit();
    }

    public String getStartAppFiveLocation () {
        return prefs.getString(startappFiveLocation,"-1");
    }

    public void setStartAppSixLocation (String location) {
        editor.putString(startappSixLocation,location);
        editor.commit();
    }

    public String getStartAppSixLocation () {
        return prefs.getString(startappSixLocation,"-1");
    }

    public void setStartAppSevenLocation (String location) {
        editor.putString(startappSevenLocation,location);
        editor.commit();
    }

    public String getStartAppSevenLocation () {
        return prefs.getString(startappSevenLocation,"-1");
    }

    public void setStartAppEightLocation (String location) {
        editor.putString(startappEightLocation,location);
        editor.commit();
    }

    public String getStartAppEightLocation () {
        return prefs.getString(startappEightLocation,"-1");
    }


    // leadbolt preferences

    public void setFirstLeadBoltLocation (String location) {
        // As with the StartApp setter, the ordinal comes first in this name, while the key matches
        // getLeadBoltFirstLocation.
        editor.putString(leadboltFirstLocation,location);
        editor.commit();
    }


    public String getLeadBoltFirstLocation () {
        return prefs.getString(leadboltFirstLocation,"-1");
    }

    public void setLeadBoltSecondLocation (String location) {
        editor.putString(leadboltSecondLocation,location);
        editor.commit();
    }

    public String getLeadBoltSecondLocation () {
        return prefs.getString(leadboltSecondLocation,"-1");
    }

    public void setLeadBoltThirdLocation (String location) {
        editor.putString(leadboltThirdLocation,location);
        editor.commit();
    }

    /**
     * Last in LiveCategories' priority order, after AdMob and StartApp.
     */
    public String getLeadBoltThirdLocation () {
        return prefs.getString(leadboltThirdLocation,"-1");
    }

    public void setLeadBoltFourLocation (String location) {
        editor.putString(leadboltFourLocation,location);
        editor.commit();
    }

    /**
     * ChannelList also rereads this inside its LeadBolt cache callback.
     */
    public String getLeadBoltFourLocation () {
        return prefs.getString(leadboltFourLocation,"-1");
    }

    public void setLeadBoltFiveLocation (String location) {
        editor.putString(leadboltFiveLocation,location);
        editor.commit();
    }

    public String getLeadBoltFiveLocation () {
        return prefs.getString(leadboltFiveLocation,"-1");
    }

    public void setLeadBoltSixLocation (String location) {
        editor.putString(leadboltSixLocation,location);
        editor.commit();
    }

    public String getLeadBoltSixLocation () {
        return prefs.getString(leadboltSixLocation,"-1");
    }

    public void setLeadBoltSevenLocation (String location) {
        editor.putString(leadboltSevenLocation,location);
        editor.commit();
    }

    public String getLeadBoltSevenLocation () {
        return prefs.getString(leadboltSevenLocation,"-1");
    }

    public void setLeadBoltEightLocation (String location) {
        editor.putString(leadboltEightLocation,location);
        editor.commit();
    }

    /**
     * Has the same "-1" default as every other getter.
     */
    public String getLeadBoltEightLocation () {
        return prefs.getString(leadboltEightLocation,"-1");
    }
}
