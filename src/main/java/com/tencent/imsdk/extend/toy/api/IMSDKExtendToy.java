/*
 * Gives the game static calls into the Toy extension, with no state of its own: each method
 * fetches the ExtendToyManager singleton and passes its arguments on. Every method is void, so
 * outcomes come back through the IMToyListener given to setToyListener. In the tests, initialize
 * is called with the host Activity before any screen is shown.
 */
package com.tencent.imsdk.extend.toy.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.imsdk.extend.toy.base.ExtendToyManager;

/**
 * Static entry points of the Toy extension; each call hands on to ExtendToyManager.
 */
public class IMSDKExtendToy {

    public static void initialize(Activity activity) {
        ExtendToyManager.getInstance().initialize(activity);
    }

    /**
     * The manager keeps this listener, and the later screens and requests report through it.
     */
    public static void setToyListener(IMToyListener listener) {
        ExtendToyManager.getInstance().setToyListener(listener);
    }

    public static void showDataBackup(String title) {
        ExtendToyManager.getInstance().showDataBackup(title);
    }

    public static void showDataRestore(String title) {
        ExtendToyManager.getInstance().showDataRestore(title);
    }

    public static void showPlate(int group, String jsonStr) {
        // showPlate is the only call that converts its input. The JSON text goes through
        // parseJsonToMap first, and text that fails to parse, such as "{bad" or an empty string,
        // gives null, which is then passed on as the map.
        ExtendToyManager.getInstance().showPlate(group, ExtendToyManager.getInstance().parseJsonToMap(jsonStr));
    }

    public static void showBanner(int group) {
        ExtendToyManager.getInstance().showBanner(group);
    }

    public static void showEndingBanner() {
        ExtendToyManager.getInstance().showEndingBanner();
    }

    public static void showTermsOfAgreement() {
        ExtendToyManager.getInstance().showTermsOfAgreement();
    }

    public static void showNotice() {
        ExtendToyManager.getInstance().showNotice();
    }

    public static void showSettlementFund(String itemName, String itemPrice) {
        ExtendToyManager.getInstance().showSettlementFund(itemName, itemPrice);
    }

    public static void getFriends(int snsType, int nextPage, String filterType) {
        ExtendToyManager.getInstance().getFriends(snsType, nextPage, filterType);
    }

    public static void showWeb(String title, String url, String postData) {
        ExtendToyManager.getInstance().showWeb(title, url, postData);
    }

    /**
     * Nothing calls this automatically; the host Activity relays its own onActivityResult
     * arguments here unchanged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ExtendToyManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
