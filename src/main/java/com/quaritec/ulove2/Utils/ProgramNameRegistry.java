/*
 * Builds two lookup maps between ids 1 to 18 and the names program_1 to program_18, one per
 * direction, logging a debug line for each entry. programCount is read only by the constructor
 * loop, so changing it later does not resize the maps.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import java.util.HashMap;


import org.json.JSONArray;

public class ProgramNameRegistry {
    public HashMap<Integer, String> namesById;
    public HashMap<String, Integer> idsByName;
    public JSONArray programsJson = new JSONArray();
    public int programCount = 18;

    public ProgramNameRegistry() {
        namesById = new HashMap<Integer, String>();
        idsByName = new HashMap<String, Integer>();
        for (int i = 1; i <= programCount; i++) {
            String programName = "program_" + String.valueOf(i);
            Timber.d("FJOAI " + programName);
            namesById.put(i, programName);
            idsByName.put(programName, i);
        }
    }
}
