/*
 * Loads typefaces from the app's assets once, at construction, and hands them out through getters.
 * Each of the twelve Typeface fields gets its own createFromAsset call, so one font file is loaded
 * several times. Six albert fields read FS_Albert.otf, three heitasc fields read the heitasc
 * Medium file, and three heisasc fields read the heisasc Medium file. A missing asset makes
 * createFromAsset throw, so construction fails instead of leaving a field null.
 */
package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontProvider {
    /**
     * Paths are relative to the app's assets folder, as createFromAsset expects.
     */
    final String albertPath = "fonts/FS_Albert.otf";
    final String albertBoldPath = "fonts/FS_Albert_Bold.otf";
    final String albertLightPath = "fonts/FS_Albert_Light.otf";

    final String heisascMediumPath = "fonts/heisasc_Medium.otf";
    final String heisascBoldPath = "fonts/heisasc_Bold.otf";
    final String heisascLightPath = "fonts/heisasc_light.otf";

    final String heitascMediumPath = "fonts/heitasc_Medium.otf";
    final String heitascBoldPath = "fonts/heitasc_Bold.otf";
    final String heitascLightPath = "fonts/heitasc_light.otf";

    Typeface albertPrimary;
    Typeface albertSecondary;
    Typeface albertTertiary;

    Typeface heitascPrimary;
    Typeface heitascSecondary;
    Typeface heitascTertiary;

    Typeface heisascPrimary;
    Typeface heisascSecondary;
    Typeface heisascTertiary;

    Typeface albertAlt1;
    Typeface albertAlt2;
    Typeface albertAlt3;

    /**
     * The Context is used only for its AssetManager. Every typeface is created here, so building
     * this object does twelve file loads.
     */
    public FontProvider(Context context) {
        // All albert variants, primary through tertiary and alt1 through alt3, come from the same
        // regular file. Their getters therefore return the same font face.
        albertPrimary = Typeface.createFromAsset(context.getAssets(), albertPath);
        albertSecondary = Typeface.createFromAsset(context.getAssets(), albertPath);
        albertTertiary = Typeface.createFromAsset(context.getAssets(), albertPath);

        // The heitasc and heisasc triples each load only their Medium file, even for the secondary
        // and tertiary slots.
        heitascPrimary = Typeface.createFromAsset(context.getAssets(), heitascMediumPath);
        heitascSecondary = Typeface.createFromAsset(context.getAssets(), heitascMediumPath);
        heitascTertiary = Typeface.createFromAsset(context.getAssets(), heitascMediumPath);

        heisascPrimary = Typeface.createFromAsset(context.getAssets(), heisascMediumPath);
        heisascSecondary = Typeface.createFromAsset(context.getAssets(), heisascMediumPath);
        heisascTertiary = Typeface.createFromAsset(context.getAssets(), heisascMediumPath);

        albertAlt1 = Typeface.createFromAsset(context.getAssets(), albertPath);
        albertAlt2 = Typeface.createFromAsset(context.getAssets(), albertPath);
        albertAlt3 = Typeface.createFromAsset(context.getAssets(), albertPath);
    }

    public Typeface getAlbertSecondary() {
        return albertSecondary;
    }

    public Typeface getAlbertAlt2() {return albertAlt2;}

    public Typeface getHeisascSecondary() {
        return heisascSecondary;
    }

    public Typeface getHeitascSecondary() {
        return heitascSecondary;
    }

    public Typeface getAlbertPrimary() {
        return albertPrimary;
    }

    public Typeface getAlbertAlt1() {
        return albertAlt1;
    }

    public Typeface getHeisascPrimary() {
        return heisascPrimary;
    }

    public Typeface getHeitascPrimary() {
        return heitascPrimary;
    }
}
