/*
 * Turns a request-type name into the endpoint URL the app should call. getUrlForRequest first maps
 * the name to an integer code with one switch, then maps that code to a full URL with a second
 * switch, and finally passes the URL through atSetting, which may replace its scheme and host with
 * a value read from a system property. The two switches share the numbering 0 to 29, so an
 * endpoint is reachable only when both switches carry the same code for it. A name that is not
 * listed ends as a null URL.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;


public class ApiUrlProvider {

  /**
   * Matching is exact and case-sensitive, so "UserSignIn" falls through to the default. A null
   * reqType makes the String switch throw NullPointerException, after the log line has already
   * run.
   */
  public static String getUrlForRequest(String reqType) {

    Timber.d("reqType = " + reqType, new Object[0]);

    int reqCode;

    // The URL is not built from the name, because several paths differ from their request name,
    // such as confirmuser, forgotpassword, uploadreading or getmusiclist. Each endpoint is
    // therefore listed by hand in both switches.
    switch (reqType) {
      case "userregister":
        reqCode = 0;
        break;
      case "checkexistingemail":
        reqCode = 1;
        break;
      case "usersignin":
        reqCode = 2;
        break;
      case "confirmuser":
        reqCode = 3;
        break;
      case "resendotp":
        reqCode = 4;
        break;
      case "forgotpassword":
        reqCode = 5;
        break;
      case "resetpassword":
        reqCode = 6;
        break;
      case "changepassword":
        reqCode = 7;
        break;
      case "usersignout":
        reqCode = 8;
        break;
      case "getuserprofile":
        reqCode = 9;
        break;
      case "updateuserprofile":
        reqCode = 10;
        break;
      case "retrievereading":
        reqCode = 11;
        break;
      case "addproduct":
        reqCode = 12;
        break;
      case "getlistofproduct":
        reqCode = 13;
        break;
      case "removeproduct":
        reqCode = 14;
        break;
      case "uploadreading":
        reqCode = 15;
        break;
      case "getfacebookinfo":
        reqCode = 16;
        break;
      case "getfacebooktokens":
        reqCode = 17;
        break;
      case "checkforolduser":
        reqCode = 18;
        break;
      case "getmusiclist":
        reqCode = 19;
        break;
      case "verifypurchasemusic":
        reqCode = 20;
        break;
      case "purchaselistmusic":
        reqCode = 21;
        break;
      case "getprogramlist":
        reqCode = 22;
        break;
      case "purchaselistprogram":
        reqCode = 23;
        break;
      case "promocode":
        reqCode = 24;
        break;
      case "verifypurchaseprogram":
        reqCode = 25;
        break;
      case "registerdevicetoken":
        reqCode = 26;
        break;
      case "registerbaidupushtoken":
        reqCode = 27;
        break;
      case "disableendpoint":
        reqCode = 28;
        break;
      case "disablebaiduendpoint":
        reqCode = 29;
        break;
      // Unknown names get -1, which no case in the second switch matches. url keeps its null start
      // value, atSetting passes null through, and the caller receives null.
      default:
        reqCode = -1;
    }

    String url = null;

    switch (reqCode) {
      case 0:
        url = "https://api.service.example/production-v1-userregister/userregister";
        break;
      case 1:
        url = "https://api.service.example/production-v1-checkexistingemail/checkexistingemail";
        break;
      case 2:
        url = "https://api.service.example/production-v1-usersignin/usersignin";
        break;
      case 3:
        url = "https://api.service.example/production-v1-confirmuser/confirmuserregistration";
        break;
      case 4:
        url = "https://api.service.example/production-v1-resendotp/resendotp";
        break;
      case 5:
        url = "https://api.service.example/production-v1-forgotpassword/newforgotpassword";
        break;
      case 6:
        url = "https://api.service.example/production-v1-resetpassword/resetpassword";
        break;
      case 7:
        url = "https://api.service.example/production-v1-changepassword/changepassword";
        break;
      case 8:
        url = "https://api.service.example/production-v1-usersignout/usersignout";
        break;
      case 9:
        url = "https://api.service.example/production-v1-getuserprofile/getuserprofile";
        break;
      case 10:
        url = "https://api.service.example/production-v1-updateuserprofile/updateuserprofile";
        break;
      case 11:
        url = "https://api.service.example/production-v1-retrievereading/retrievereading";
        break;
      case 12:
        url = "https://api.service.example/production-v1-addproduct/addproduct";
        break;
      case 13:
        url = "https://api.service.example/production-v1-getlistofproduct/getlistofproduct";
        break;
      case 14:
        url = "https://api.service.example/production-v1-removeproduct/removeproduct";
        break;
      case 15:
        url = "https://api.service.example/production-v1-uploadreading/newuploadreading";
        break;
      case 16:
        url = "https://api.service.example/production-v1-userdetailfb/getuserdetailsfromcupforfb";
        break;
      case 17:
        // Code 17 is the only entry on a separate authorization host, with a token path; the other
        // 29 codes all use the same host and the production-v1 path pattern.
        url = "https://auth.service.example/oauth2/token";
        break;
      case 18:
        url = "https://api.service.example/production-v1-checkforolduser/checkforolduser";
        break;
      case 19:
        url = "https://api.service.example/production-v1-getmusiclist/newgetmusiclist";
        break;
      case 20:
        url = "https://api.service.example/production-v1-verifymusicpurchase/verifymusicpurchase";
        break;
      case 21:
        url = "https://api.service.example/production-v1-musicpurchaselist/musicpurchasedlist";
        break;
      case 22:
        url = "https://api.service.example/production-v1-getprogramlist/newgetprogramlist";
        break;
      case 23:
        url = "https://api.service.example/production-v1-purchaselist/purchaselist";
        break;
      case 24:
        url = "https://api.service.example/production-v1-promocode/promocode";
        break;
      case 25:
        url = "https://api.service.example/production-v1-verifypurchase/verifypurchase";
        break;
      case 26:
        url = "https://api.service.example/production-v1-registerdevicetoken/registerdevicetoken";
        break;
      case 27:
        url = "https://api.service.example/production-v1-registerbaidupushtoken/registerbaidupushtoken";
        break;
      case 28:
        url = "https://api.service.example/production-v1-disableendpoint/disableendpoint";
        break;
      case 29:
        url = "https://api.service.example/production-v1-disablebaiduendpoint/disablebaiduendpoint";
        break;
    }
    // The system property ulove2.api.url (for example http://127.0.0.1:8080), when set, takes
    // the place of the scheme and host of every endpoint; the paths stay as above.
    url = atSetting(url);
    return url;
  }

  /** The URL with its scheme and host taken from the system property ulove2.api.url, when that is set. */
  public static String atSetting(String url) {
    // The property is read on every call, so setting or clearing it at run time changes the next
    // URL returned.
    String baseUrl = System.getProperty("ulove2.api.url");
    // A null url from an unknown request type, or an unset property, returns the input unchanged.
    if (url != null && baseUrl != null) {
      url = baseUrl + url.substring(url.indexOf('/', "https://".length()));
    }
    return url;
  }
}
