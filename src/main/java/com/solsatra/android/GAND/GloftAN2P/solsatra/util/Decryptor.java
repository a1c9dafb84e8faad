/*
 * One shared instance is reached through getInstance; decrypt ignores both of its arguments, so
 * callers get null for every input and must handle it.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.util;

/**
 * Decodes nothing: by the project's rule the hidden feature config is not decoded here, so decrypt
 * answers null and FeatureConfig keeps its defaults.
 */
public class Decryptor
{
    private static final Decryptor instance = new Decryptor();

    public static Decryptor getInstance()
    {
        return instance;
    }

    public String decrypt(String encrypted, String key)
    {
        return null;
    }
}
