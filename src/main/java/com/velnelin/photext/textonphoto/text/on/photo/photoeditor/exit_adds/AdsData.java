/*
 * Serializable holder for one promoted app: its display name, store link, remote icon link, local
 * icon path and a version number. Each field has a plain getter and setter, and clone builds a
 * separate copy one field at a time.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.exit_adds;

import java.io.Serializable;

public class AdsData implements Serializable {
    String appName, appPlayStoreLink, appIconServerLink, phonePathForAppIcon;
    int versionNumber;

    public String getPhonePathForAppIcon() {
        return phonePathForAppIcon;
    }

    public void setPhonePathForAppIcon(String phonePathForAppIcon) {
        this.phonePathForAppIcon = phonePathForAppIcon;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIconServerLink(String appIconServerLink) {
        this.appIconServerLink = appIconServerLink;
    }

    public void setAppPlayStoreLink(String appPlayStoreLink) {
        this.appPlayStoreLink = appPlayStoreLink;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }


    /**
     * Copies from the argument rather than from this into a new object. The strings are shared,
     * which is harmless because they are immutable. A null source throws NullPointerException.
     */
    public AdsData clone(AdsData source) {
        AdsData adsData = new AdsData();

        adsData.setAppName(source.appName);
        adsData.setAppIconServerLink(source.appIconServerLink);
        adsData.setAppPlayStoreLink(source.appPlayStoreLink);
        adsData.setPhonePathForAppIcon(source.phonePathForAppIcon);
        adsData.setVersionNumber(source.versionNumber);


        return adsData;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIconServerLink() {
        return appIconServerLink;
    }

    public String getAppPlayStoreLink() {
        return appPlayStoreLink;
    }

    public int getVersionNumber() {
        return versionNumber;
    }
}
