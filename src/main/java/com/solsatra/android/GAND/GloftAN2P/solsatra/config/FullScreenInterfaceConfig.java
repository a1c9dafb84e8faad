/*
 * A mutable holder for the styling of a full-screen screen: a background colour, three content
 * images (connection, error, locked), a logo, title and message colours, progress-bar colours, and
 * the background, border and text colours of a left and a right button. No value is checked here,
 * and every getter writes the current value to the debug log before returning it.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.config;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;

public class FullScreenInterfaceConfig
{
    /**
     * Every field starts as "" rather than null, so a getter called before its setter returns an
     * empty string.
     */
    private String bgColor = "";
    private String contentImageConnection = "";
    private String contentImageError = "";
    private String contentImageLocked = "";
    private String logoImage = "";
    private String titleColor = "";
    private String messageColor = "";

    /**
     * The progress and button fields are plain strings like the ones above. Nothing in this class
     * checks that they hold a colour format, so any checking must happen before the setter is
     * called.
     */
    private String progressBgColor = "";
    private String progressTintColor = "";
    private String leftButtonBgColor = "";
    private String leftButtonBorderColor = "";
    private String leftButtonTextColor = "";
    private String rightButtonBgColor = "";
    private String rightButtonBorderColor = "";
    private String rightButtonTextColor = "";

    /**
     * A public, non-final static tag shared by all instances. Changing it affects the log lines of
     * every instance.
     */
    public static String logTag = "InterfaceConfig";

    public String getBgColor()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getBGColor: " + this.bgColor);
        return bgColor;
    }

    public void setBgColor(String bgColor)
    {
        // Stores the reference as given, null included, with no check or conversion.
        this.bgColor = bgColor;
    }

    public String getContentImageConnection()
    {
        // Reads log the value under the "getContentImage_Connection" label, not the method's own
        // name, so a log search must use that label.
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getContentImage_Connection: " + this.contentImageConnection);
        return contentImageConnection;
    }

    public void setContentImageConnection(String contentImageConnection)
    {
        this.contentImageConnection = contentImageConnection;
    }

    public String getContentImageError()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getContentImage_Error: " + this.contentImageError);
        return contentImageError;
    }

    public void setContentImageError(String contentImageError)
    {
        this.contentImageError = contentImageError;
    }

    public String getContentImageLocked()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getContentImage_Locked: " + this.contentImageLocked);
        return contentImageLocked;
    }

    public void setContentImageLocked(String contentImageLocked)
    {
        // Like the other setters, this one replaces the previous value outright. Calling it twice
        // keeps only the second value.
        this.contentImageLocked = contentImageLocked;
    }

    public String getLogoImage()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getLogoImage: " + this.logoImage);
        return logoImage;
    }

    public void setLogoImage(String logoImage)
    {
        this.logoImage = logoImage;
    }

    public String getTitleColor()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getTitleColor: " + this.titleColor);
        return titleColor;
    }

    public void setTitleColor(String titleColor)
    {
        this.titleColor = titleColor;
    }

    public String getMessageColor()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getMessageColor: " + this.messageColor);
        return messageColor;
    }

    public void setMessageColor(String messageColor)
    {
        this.messageColor = messageColor;
    }

    public String getProgressBgColor()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getProgressBGColor: " + this.progressBgColor);
        return progressBgColor;
    }

    public void setProgressBgColor(String progressBgColor)
    {
        this.progressBgColor = progressBgColor;
    }

    public String getProgressTintColor()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getProgressTintColor: " + this.progressTintColor);
        return progressTintColor;
    }

    public void setProgressTintColor(String progressTintColor)
    {
        this.progressTintColor = progressTintColor;
    }

    public String getLeftButtonBgColor()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getLeftButtonBGColor: " + this.leftButtonBgColor);
        // The left and right button getters differ only in the field they read and the label they
        // log.
        return leftButtonBgColor;
    }

    public void setLeftButtonBgColor(String leftButtonBgColor)
    {
        this.leftButtonBgColor = leftButtonBgColor;
    }

    public String getLeftButtonBorderColor()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getLeftButtonBorderColor: " + this.leftButtonBorderColor);
        return leftButtonBorderColor;
    }

    public void setLeftButtonBorderColor(String leftButtonBorderColor)
    {
        this.leftButtonBorderColor = leftButtonBorderColor;
    }

    public String getLeftButtonTextColor()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getLeftButtonTextColor: " + this.leftButtonTextColor);
        return leftButtonTextColor;
    }

    public void setLeftButtonTextColor(String leftButtonTextColor)
    {
        this.leftButtonTextColor = leftButtonTextColor;
    }

    public String getRightButtonBgColor()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getRightButtonBGColor: " + this.rightButtonBgColor);
        return rightButtonBgColor;
    }

    public void setRightButtonBgColor(String rightButtonBgColor)
    {
        this.rightButtonBgColor = rightButtonBgColor;
    }

    public String getRightButtonBorderColor()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getRightButtonBorderColor: " + this.rightButtonBorderColor);
        return rightButtonBorderColor;
    }

    public void setRightButtonBorderColor(String rightButtonBorderColor)
    {
        this.rightButtonBorderColor = rightButtonBorderColor;
    }

    public String getRightButtonTextColor()
    {
        AppLogger.debug(logTag, "FullScreenInterfaceConfig - getRightButtonTextColor: " + this.rightButtonTextColor);
        return rightButtonTextColor;
    }

    public void setRightButtonTextColor(String rightButtonTextColor)
    {
        // The last setter. Every setter has the same shape, so a new style field needs a field, a
        // getter with a log line, and a setter written the same way.
        this.rightButtonTextColor = rightButtonTextColor;
    }

}
