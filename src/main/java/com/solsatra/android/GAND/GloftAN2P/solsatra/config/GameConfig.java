/*
 * Holds the program-wide constants: asset file names, time periods, status strings, platform
 * identifiers, and the key `FeatureConfig` uses to decrypt its files. It also holds mutable static
 * tracking ids that `initTrackingIds` fills in according to the tracking type `FeatureConfig` has
 * loaded. Those ids stay 0, and `storeId` stays null, until that method runs. Because the choice
 * depends on the loaded type, `FeatureConfig.loadConfig` must run first.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.config;

public class GameConfig
{
    public static final String ENCODED_VALUE_A = "+rReiH+ok981N5KZh6Nnww==";
    public static final String ENCODED_VALUE_B = "ma0lohEPfV2vE4KH+0B5GzxDFVRODuo+XjuEGLOeIMHGEr2GdCExwv1vBwltAfjBgxaoN0hx5wWtwlmGYwvb/IVb4+E21fxFTIo7oPFZlS2oQcgLXHbOcglBLrKay6RpPqrF9HGXrLt3MV5WEbEVaL0SXF+Ygm2xXQQa+Ew9hAq1BhFM2v1dfmzcyuucXjglDuz5fnhjqo/tE5cJZNF33O1tVcUWzDm+EQcch9CFde5znchBu8UXRI8oqJ9k74CzD8LF2VO0SCk3jU9cUcUEQHLS+wXP408/RPTXqqCXQ4mxyDMhqF2Q2zCaJZY/owPDn5KYO5oZvgR9mDJIn5mSP2b3jhjxQBo87OevhcpIukxxkL9Uaas3DpgnBzz0RsVG5MgkyNDNYUtML2zDg0boPdEZtU49+xjryJ3GcBXyBopy9SsdKDRfO+Untt74Yj01+m/pyeWCWi/p16/tcT88KpDAJZuJuazUUkIy+VO8BpiK0WTN7q1fo4iK4X1YA9/+zL3qEEUiCGUbw7BoaZ9e1VS5eol9eq4L+Hy/gBqdVxXuuCvHlR/SkLH4RYDNuXkZfwQHuWy17xCB8F+ku7tX//gfzc8wgh0qD8j5o1XU6c5Mu6eRo1MUxgpDnLUf+HTJKFf54MKZJV2kOrDYeMAZmmb2CDNkqHfva8+fBSNn59L3nFgmV7M/I4Hy/qEFFnjseK13A/rJ9r/Vk3YtoTW2eD39kgMvyD8bCKDpG3ZYcQR6aJ94leFyI2GWs78yNWDcVYQ0qD7vv/70hBSd5fq42Z+5vf0VNFvE2lFrIuixqrL31umyojH1GsOGH9b0pTegcpyCEtJWaAKPEQcBc0M2PCb5MxfN5beAfRYCrLdQ3jk3JwyKT+Rhaoga911v1FtK7G+NGnqMkbyBdysaniSD60msHOk8J/lmnig4VhPXyLlXgMrMVzm4K637mMvDhQAwoVqgJ5No/5jJAuTcRMY8111tFXOHVGbDNVSn6uAmPCwEWId5w+KPZDBlEORs8HwQ4TUk7Fd7kng8IAUB38Q3M9FGCycE5VbFB0So/6sI6c3r3BOZQuwrmwX9qTsNhWbdJvsZ7AL/GiCrsgcP+qDsNbv6xM0VGsqrtfMMLkc0QehsjusEl62sU3zbTkHXJaSJeTz6iR3ZVJaEOGJUbDC6IZCHA4nTp9ePwvMAURNEsUk+DZASnQLYNDy1pXHKlbkgSOiZGo3iwpW3CNDPsG7oBM8jPPSCYbxov7cnIf8pAzV4aUbOg6skD6IWKCyzQy2jxdj4gyVXryDvP25jGD4l/VPHuI0Uh6RNOsXuUeuTBsA/fPXK78V5JyQlOjQRr26D0pfUNtxe/g5/eG9q3JnB9tHjw5AyCRNP4o6MOjMjjg1EHEOznR48e9pJPvEhNDnd0xEV1ezxJxwjKfV2Hp5LJol9MWIcLMd8YarVCYFxxvCVIxSrEv7oNAFhrtXlNeu07Jk9C3iQu42Zpmc2JEp8fFocGbTVj0IPIgnLA2UCmx3wh5H7oMlcA3PirmT0cvgPhIaAUTaIQlojx7Zif3odbq23F7JhxPa0CdVUKgpOoG4xBDB1iKF4wjzCgwNCosNOGjD2s6CrAHCsZ1vpWpIUIBjPoEnpKPiF1YtX+DX4V6MbcJXBnNly4umLxR5rJ+x148uMnFAllIbxAR6ijWfxf+KKCcOsQHZ75ZfxfKyyYKPSvwkxR8lwmuiECNrqT++93aWIPKgP7yfpBchmzDGwSyeWuwbiIDBiCZ75S+TdWAOZw4uwV0HQhe8CGsmgLzGS6CagVQn3Io+ClvQaBCAd0XDtx5y3nSMmxCDk99Xds7u8w2iN5yekiZNk6zh5ohukgRqyUA8iaNHCjBfGNH8yYE+9kppoliG3cUkpffsbkf93HNVxo1qVSuGJqDXep2bTm/Xi7TMcfZ3M4OibLqJGalLHnOn5bh2FcK7w8Vn8WsgwB3F2dceNpXTmwfyBO6Ka8GKC0uXHn+WJLBqWtf8GAvJGihvU6y2vI5wyq7OQpapfgUol+Gt/LB7MADnUSd0Onpgffc7LRB2sQvkU7oiD5isKO3wViZhIFjEobuFd8qsEnophAoFmxf+RHWM/hEkXMBYkc4oGaDZWDMGpc8uX6306pcVcNHeFOvlQ0VaDjziFTqG4GTlqxYfZG3vOsq52wnW9NywZ4yIpGPG9Q7BM5X6gExMkSf1EsMn5m9R/PIPu+CeZLeC8fy2GcDIfPfyfCxiXwXyi/to+FJ9JoW26j+UbyGVIH0ffWz45BAnDOJI=";
    public static final String ENCODED_VALUE_C = "aSyUlOUp/qutXoofUwB9gRqd/4v0BPcwFBcKzGIMhBkwq2G43zBdsZ8U4PXw4a4/tWhMgrDHISvK/aqRvuXolK3J6cRXlpLLrtrTpMit6bTRMtbVerRzkr6COJcqS9Bn3posj4DTnNljjx0metqOfOq/FCf64DL6qf0x+QXxiBEqdPhYVReAd1UKg5Z9SSFJ/SFRST8EWPszUrOkG8j39G5283D6ygkdCSXr3IWCwJoWF/jxeEC/x804HviWD9VXfx+lp/LBQRSkm9I+JB3bH73+VQxfOifK8I2UcFZ8q5bMfUv2AAlbbM9WFdLWPVFx9uz2MlBP5rXieOYhksIzRiUYiiL41vt/QxWe/46WsDNZ7Ez6teo3dSn19O9hYfb3E934+6Ifs3m+2WOcuW2weJ5reo+I92iqNlvE97vbnj3uHV00VliqovMcysiBRs1XjHGc6sdZy8ZqyXWLq0mamV6i63ZZRz/2IzngNpZtKFWnzqRfP4L8pEvWN6snk2hTyt96UH8teGOGWsK0UtOSysmRZWQobVkG25S4BPLvpQDeoOnljsmmp5QTVe0NtEeO4lZpHfUIeeUJ/cscg6LbRlqRtwOcK3KRBkEtBX74Vgo=";

    /**
     * Plain status labels. Nothing shown here reads them, so any comparison against them happens
     * elsewhere.
     */
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_EXPIRED = "expired";
    public static final String STATUS_VALID = "valid";
    public static final String STATUS_INVALID = "invalid";

    /**
     * Units are in the names: MS means milliseconds and S means seconds. `PERIOD_30_SECONDS_MS` is
     * 30000 ms and `PERIOD_6_DAYS_S` is 6 × 24 × 3600 = 518400 s.
     */
    public static final long PERIOD_30_SECONDS_MS = 30 * 1000;
    public static final long PERIOD_6_DAYS_S = 6 * 24 * 3600;
    /**
     * Computed in int arithmetic before being widened to long. 24 × 60 × 60 × 1000 = 86400000,
     * which is below the int limit, so no overflow occurs.
     */
    public static final long ONE_DAY_MS = 24 * 60 * 60 * 1000;
    public static final long TIMEOUT_30_SECONDS_MS = 30 * 1000;
    public static final int PLATFORM_CODE = 10001;
    public static final String PLATFORM_NAME = "Android";
    public static final String INTRO_VIDEO_FILE = "gl_wp_intro.mp4";
    public static final String WRAPPER_NAME = "wrapper";
    /**
     * These ids are written only by `initTrackingIds`. Before that call the ints are 0 and
     * `storeId` is null.
     */
    public static String storeId;
    public static int sessionEventId;
    public static int interactionResume;
    public static int interactionPause;
    public static int interactionClose;
    public static int idFive;
    public static int idSix;
    public static int idSeven;
    public static final String MODE_NORMAL = "normal";
    public static final String DRM_VERSION = "DRM3";
    public static final String PACKAGE_NAME = "com.solsatra.android.GAND.GloftAN2P";
    public static final String EMPTY = "";
    public static final String UPDATE_APK_FILE = "update.apk";
    public static final String MAIN_ACTIVITY_SIMPLE_NAME = "MainActivity";
    public static final String FLAG_ONE = "1";
    public static final String SERIAL_KEY_FILE = "serialkey.txt";
    public static final String CONTENT_FILE = "content.bin";
    /**
     * `FeatureConfig` reads `FEATURE_CONFIG_DEFAULT_FILE` first and this file second. Both are
     * decrypted with `CONFIG_DECRYPT_KEY`.
     */
    public static final String FEATURE_CONFIG_FILE = "gl_wp_feature_config.bin";
    public static final String INTERFACE_CONFIG_FILE = "gl_wp_interface_config.json";
    public static final String FEATURE_CONFIG_DEFAULT_FILE = "gl_wp_feature_config_default.bin";
    public static final String INTERFACE_CONFIG_DEFAULT_FILE = "gl_wp_interface_config_default.json";
    /**
     * The key passed to the decryptor for both feature config files.
     */
    public static final String CONFIG_DECRYPT_KEY = "CONFIG_DECRYPT_KEY_PLACEHOLDER";

    public static final String MAIN_ACTIVITY_CLASS_NAME = "com.solsatra.android.GAND.GloftAN2P.MainActivity";
    public static final String PACKAGE_NAME_ALIAS = "com.solsatra.android.GAND.GloftAN2P";
    public static final String TOKEN_VALIDATE_ACTION = "AYCE_GLOBAL_GLSUBS_TOKEN_VALIDATE";
    public static final String TOKEN_RENEW_ACTION = "AYCE_GLOBAL_GLSUBS_TOKEN_RENEW";

    /**
     * Mutable, starting at 3 × 1000 = 3000 ms.
     */
    public static long retryDelayMs = 3 * 1000;

    // Picks the tracking ids and client id for the configured tracking type.
    public static void initTrackingIds()
    {
        // Set before the branch because only the titan branch overrides it. Every other tracking
        // type keeps 51905.
        idSeven = 51905;
        // Reads the type loaded by `FeatureConfig`. Before loading, the type is "", so this test
        // fails and the default set further down is used.
        if (FeatureConfig.isTitanTracking())
        {
            // The titan set assigns all eight values, which is why it replaces the early
            // `idSeven`.
            sessionEventId = 10001;
            idSeven = 10003;
            interactionResume = 10006;
            interactionPause = 10005;
            interactionClose = 10004;
            idFive = 10007;
            idSix = 10008;
            storeId = "CLIENT_ID_PLACEHOLDER";
        }
        else
        {
            // The match ignores case, so "Kids" or "KIDS" also select this set. It differs from
            // the default set only in sessionEventId and storeId.
            if (FeatureConfig.getTrackingType().equalsIgnoreCase("kids"))
            {
                sessionEventId = 319319;
                interactionResume = 303610;
                interactionPause = 303611;
                interactionClose = 303612;
                idFive = 356392;
                idSix = 356393;
                storeId = "KIDS_CLIENT_ID_PLACEHOLDER";
            }
            else
            {
                // Chosen for any type that is neither titan nor kids, including "glot" and the
                // empty string. For example, a type of "glot" gives `sessionEventId` 303609,
                // `idSeven` 51905 and `idFive` 356392.
                sessionEventId = 303609;
                interactionResume = 303610;
                interactionPause = 303611;
                interactionClose = 303612;
                idFive = 356392;
                idSix = 356393;
                storeId = "CLIENT_ID_PLACEHOLDER";
            }
        }
    }
}
