/*
 * Gson type token for LinkedHashMap<String, Integer>, so parsed maps keep their key insertion
 * order.
 */
package com.quaritec.ulove2.Api;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

class StringIntMapTypeTokenA extends TypeToken<LinkedHashMap<String, Integer>> {

    final UserApi client;

    StringIntMapTypeTokenA(UserApi client){
        this.client = client;
    }

}
