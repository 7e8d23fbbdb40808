/*
 * Gson type token for LinkedHashMap<String, Integer>, so decoded maps keep their key insertion
 * order.
 */
package com.quaritec.ulove2.Api;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

class StringIntMapTypeTokenB extends TypeToken<LinkedHashMap<String, Integer>> {

    final UserApi client;

    StringIntMapTypeTokenB(UserApi client){
        this.client = client;
    }

}
