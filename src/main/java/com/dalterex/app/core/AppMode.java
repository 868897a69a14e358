package com.dalterex.app.core;

/**
 * The app build (brand) the program runs as; DalterexSDK.appMode holds the current one. Each mode
 * carries its server model name, storage and folder names and the flags that the device code
 * reads; a mode starts with its own name for the names, the languages that the code has branches for
 * (English first, the default) and 0 for the flags, and the device code changes some flags at run
 * time (modeType, originalModeType, apiVersion, g).
 */
public enum AppMode {
    Viidure,
    Viidure_daping,
    Viifactory,
    aiguozhe,
    airide,
    akeeyo,
    aobenma,
    aoedi,
    asanicam,
    aspiring,
    autosight,
    avylet,
    boult,
    camaster,
    carlover,
    carpotato,
    changma,
    comcam,
    connectcam,
    coolcrazy,
    dualview,
    faninso,
    feichang,
    feixiang,
    fenghang,
    finalcamx,
    fitcamx,
    gaadicam,
    gekogear,
    geqimo,
    gkugo,
    gocam,
    gosafe,
    heaboli,
    helloxd,
    hfkeyr,
    honnmono,
    honourrobot,
    hpmizhi,
    hugologdash,
    joyhouse,
    kaedear,
    kamatto,
    kinta,
    km99,
    kroad,
    kycam2,
    lenovo,
    lincoln,
    lingjing,
    looking,
    lufengzhe,
    luzhitong,
    mgdvrpro,
    mobiletech,
    mohawk,
    motocam,
    mufuvideo,
    navycrest,
    nicedvr,
    onreal,
    onreal2,
    pacam,
    papago,
    pasens,
    pelseedashcam,
    peztio,
    pioneer,
    redtiger,
    roadvideo,
    rpgcam,
    ruicam,
    sargo,
    sgktest,
    skycamm,
    spedal,
    suichepai,
    theta,
    utour,
    veecar,
    vycol,
    wolfbox,
    wuling,
    xbhk,
    xiaoshuai,
    xiaoshuai_daping,
    yilu,
    yilu_daping,
    yiqixing,
    youche,
    zjty;

    /** Model name the servers know this app by ("appmodel"). */
    public String appModel;
    /** Brand that this app's firmware updates must carry. */
    public String brand;
    public String model;
    public String key;
    public String storageName;
    public String folderName;
    public String[] supportLanguages;
    /** Camera families to detect; null tries the default families (SocCameraDetector.fillDetectTypes). */
    public Integer[] detectSocTypes;
    public int mode;
    public int type;
    public int appType;
    public int modeType;
    public int originalModeType = -1;
    public int variant;
    public int settingStyle;
    public int apiVersion;
    public int g;

    AppMode() {
        appModel = name();
        brand = name();
        model = name();
        storageName = name();
        folderName = name();
        // The locales that ErrCodeStrings and the zh_CN/zh_TW/ja/ru_RU branches tell apart; the
        // resources hold English only (values/), which Android falls back to.
        supportLanguages = new String[]{"en_US", "zh_CN", "zh_TW", "ja_JP", "ru_RU", "uk_UA", "de_DE",
                "it_IT", "es_ES", "fr_FR", "iw_IL", "ko_KR", "th_TH", "tr_TR", "vi_VN", "pl_PL", "nl_NL",
                "pt_PT", "cs_CZ", "sk_SK", "sv_SE", "hu_HU", "ms_MY", "da_DK", "fa_AF", "el_GR", "la",
                "ro_RO", "my_MM", "ar", "kk_KZ"};
        // These two modes set up the W18 tool for TUTK cameras (CameraTabFragment): they detect
        // the default families and TUTK (11).
        if (name().equals("sargo") || name().equals("Viidure")) {
            detectSocTypes = new Integer[]{1, 3, 2, 10, 7, 4, 8, 9, 6, 11};
        }
    }

    /** Model name sent with update queries. */
    public String getModel() {
        return model;
    }

    public String getName() {
        return appModel;
    }

    public String getUpdateModel() {
        return model;
    }

    /** The names of all modes, for the test tool's chooser. */
    public static String[] getNames() {
        AppMode[] modes = values();
        String[] names = new String[modes.length];
        for (int i = 0; i < modes.length; i++) {
            names[i] = modes[i].name();
        }
        return names;
    }
}
