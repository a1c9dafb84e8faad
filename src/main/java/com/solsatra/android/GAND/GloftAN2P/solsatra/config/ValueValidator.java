/*
 * Checks configuration strings against fixed formats: hex colours, image and font file names, text
 * alignment words, and URLs. One shared instance is created lazily by `getInstance` and dropped by
 * `resetInstance`, which `FeatureConfig` calls after each file it parses. Each check returns a
 * boolean and never throws on bad formats.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.config;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueValidator
{

    /**
     * Requires '#' followed by exactly 3, 6 or 8 hex digits. "#FFF" and "#80FF0000" match, but
     * "#FFFF" (4 digits) and "FFF" (no '#') do not.
     */
    private static final String HEX_COLOR_PATTERN_TEXT = "^#([A-Fa-f0-9]{8}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
    /**
     * Needs at least one non-whitespace character before an extension of jpg, png or bmp, in any
     * case. "bg.PNG" matches, while "my bg.png" fails because of the space.
     */
    private static final String IMAGE_PATTERN_TEXT = "([^\\s]+(\\.(?i)(jpg|png|bmp))$)";
    private static final String FONT_PATTERN_TEXT = "([^\\s]+(\\.(?i)(ttf))$)";
    /**
     * Accepts only left, right or center, in any case. "Center" matches and "centre" does not.
     */
    private static final String ALIGN_PATTERN_TEXT = "^((?i)(left|right|center))$";

    private static ValueValidator instance = null;
    private Pattern hexColorPattern;
    private Pattern imagePattern;
    private Pattern fontPattern;
    private Pattern alignPattern;
    /**
     * Overwritten by every pattern check, so it only ever holds the matcher for the most recent
     * call's input.
     */
    private Matcher matcher;

    public ValueValidator()
    {
        hexColorPattern = Pattern.compile(HEX_COLOR_PATTERN_TEXT);
        imagePattern = Pattern.compile(IMAGE_PATTERN_TEXT);
        fontPattern = Pattern.compile(FONT_PATTERN_TEXT);
        alignPattern = Pattern.compile(ALIGN_PATTERN_TEXT);
    }

    /**
     * Builds the instance only when none exists. After `resetInstance` the next call compiles all
     * four patterns again.
     */
    public static ValueValidator getInstance()
    {
        if (instance == null)
        {
            instance = new ValueValidator();
        }
        return instance;
    }

    public static void resetInstance()
    {
        instance = null;
    }

    public boolean isNonNegative(int value)
    {
        // Zero counts as valid, because the test is >= 0.
        return value >= 0;
    }

    public boolean isHexColor(String textColor)
    {
        matcher = hexColorPattern.matcher(textColor);
        return matcher.matches();
    }

    public boolean isImageFile(String value)
    {
        // An empty name is accepted before the pattern is tried, which makes the image optional.
        if (value != null && value.isEmpty())
        {
            return true;
        }
        matcher = imagePattern.matcher(value);
        return matcher.matches();
    }

    public boolean isFontFile(String value)
    {
        matcher = fontPattern.matcher(value);
        return matcher.matches();
    }

    public boolean isAlignment(String value)
    {
        matcher = alignPattern.matcher(value);
        return matcher.matches();
    }

    public boolean isUrl(String s)
    {
        boolean result = true;
        try
        {
            // The object is built only to check the syntax, and no connection is made. A string
            // with a known scheme passes, while one without a scheme, such as "host/path", raises
            // `MalformedURLException` and gives false.
            new URL(s);
        }
        catch (MalformedURLException e)
        {
            result = false;
        }

        return result;
    }
}
