/*
 * Orders tracks by musicId ignoring letter case: "abc" sorts before "ABD" because "ABC" < "ABD".
 */
package com.quaritec.ulove2.Music;

import java.util.Comparator;

final class MusicNameComparator implements Comparator<MusicTrack>{

        @Override
        public int compare(MusicTrack emp1, MusicTrack emp2)
        {
            return emp1.getMusicId().toUpperCase().compareTo(emp2.getMusicId().toUpperCase());
        }

}
