/*
 * Stores and reads the float values that position a cheque and the fields printed on it, all in
 * one private preferences file. Each value has a Set method that writes one key and a Get method
 * that reads the same key with its own default, so the two must use matching key strings. Nothing
 * is cached: every call reopens the preferences through the given Context. On a fresh install a
 * Get returns its default without storing it.
 */
package com.torlerex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceSaved {

    /**
     * Every method shares this file name. If it changes, every Get falls back to its default,
     * because saved values stay in the old file.
     */
    private static final String CHEQUE_PREFERENCES="cheuePrintPrefences";

    public static void Setdefaultchequewidth(Context c, float value)
    {
        // commit, here and in every setter, writes synchronously on the calling thread. Its
        // boolean result is ignored, so a failed write goes unreported.
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putFloat("chqWidth",value);

        e.commit();


    }

    public static float Getdefaultchequewidth(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        // Until Setdefaultchequewidth is called this returns 204; after Setdefaultchequewidth(c,
        // 210) it returns 210. getFloat throws ClassCastException if chqWidth holds a value that
        // is not a float.
        return sp.getFloat("chqWidth",204);

    }
    public static void Setdefaultchequeheight(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putFloat("chqHeight",value);

        e.commit();


    }

    public static float Getdefaultchequeheight(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        // With nothing saved, width and height together read as 204 by 93.
        return sp.getFloat("chqHeight",93);

    }

    public static void SetdefaultpayenameXpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        // The payee position is split into two independent keys, so saving X leaves Y at its
        // stored or default value.
        e.putFloat("payeeX",value);

        e.commit();


    }
    public static float GetdefaultpayenameXpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        // The unsaved payee position reads as 26 by 25.
        return sp.getFloat("payeeX",26);

    }




    public static void SetdefaultpayenameYpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putFloat("payeeY",value);

        e.commit();


    }
    public static float GetdefaultpayenameYpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        return sp.getFloat("payeeY",25);

    }




    public static void SetdefaultamtwrdfirstXpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        // The amount in words has a first and a second line, each with its own X and Y keys.
        e.putFloat("amtWordFirstX",value);

        e.commit();


    }
    public static float GetdefaultamtwrdfirstXpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        // The unsaved first word line sits at 32 by 34; the second line defaults to 15 by 42.
        return sp.getFloat("amtWordFirstX",32);

    }



    public static void SetdefaultamtwrdfirstYpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putFloat("amtWordFirstY",value);

        e.commit();


    }
    public static float GetdefaultamtwrdfirstYpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        return sp.getFloat("amtWordFirstY",34);

    }



    public static void SetdefaultamtwrdsecondXpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putFloat("amtWordSecondX",value);

        e.commit();


    }
    public static float GetdefaultamtwrdsecondXpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        return sp.getFloat("amtWordSecondX",15);

    }



    public static void SetdefaultamtwrdsecondYpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putFloat("amtWordSecondY",value);

        e.commit();


    }
    public static float GetdefaultamtwrdsecondYpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        // amtWordSecondY and amtFigY share the default 42, so with nothing saved the second word
        // line and the figures start at the same Y.
        return sp.getFloat("amtWordSecondY",42);

    }



    public static void SetdefaultamtfigXpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putFloat("amtFigX",value);

        e.commit();


    }
    public static float GetdefaultamtfigXpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        // With nothing saved, the figures start at X 162, right of every other default X except
        // none, since the largest other default is 149.5.
        return sp.getFloat("amtFigX",162);

    }

    public static void SetdefaultamtfigYpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putFloat("amtFigY",value);

        e.commit();


    }
    public static float GetdefaultamtfigYpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        return sp.getFloat("amtFigY",42);

    }


    public static void SetdefaultaaccpayeeXpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        // The unsaved accPayee position reads as 59 by 8, the smallest default Y in this file.
        e.putFloat("accPayeeX",value);

        e.commit();


    }
    public static float GetdefaultaaccpayeeXpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        return sp.getFloat("accPayeeX",59);

    }

    public static void SetdefaultaaccpayeeYpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putFloat("accPayeeY",value);

        e.commit();


    }
    public static float GetdefaultaaccpayeeYpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        return sp.getFloat("accPayeeY",8);

    }


    public static void SetdefaultdateXpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putFloat("dateX",value);

        e.commit();


    }
    public static float GetdefaultdateXpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        // This is the only fractional default. The f suffix is needed because getFloat takes a
        // float and 149.5 on its own is a double literal.
        return sp.getFloat("dateX", 149.5f);

    }




    public static void SetdefaultdateYpos(Context c, float value)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        SharedPreferences.Editor e=sp.edit();
        e.putFloat("dateY",value);

        e.commit();


    }
    public static float GetdefaultdateYpos(Context c)
    {
        SharedPreferences sp=c.getSharedPreferences(CHEQUE_PREFERENCES,Context.MODE_PRIVATE);
        // The unsaved date position reads as 149.5 by 15.
        return sp.getFloat("dateY", 15);

    }












}
