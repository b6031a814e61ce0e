/*
 * Defines the strings used as event and field names by tracking code, plus two mappers that turn
 * integer codes into some of those same names. All members sit in the companion object as
 * compile-time constants or functions, and no state is kept. Many constants share a value with
 * another one, so code that receives only the string cannot tell which constant produced it. Both
 * mappers return an empty string for codes they do not list, which callers need to handle.
 */
package com.veltetor.tracking

/**
 * The class has no instance members, so nothing is gained by constructing it; every member is read
 * through the companion object, as in EventConstants.CLICK.
 */
class EventConstants {

    companion object {

        const val CLICK:String = "click"
        const val SHOW:String = "show"
        const val CLOSE:String = "close"
        const val REQUEST:String = "request"
        const val SKIP :String= "skip"
        const val DONE :String= "done"
        const val OFF :String= "off"
        const val DELETE:String = "delete"
        const val DOWNLOAD_FAIL:String = "downloadfail"
        const val DOWNLOAD_SUCCESS:String = "downloadsuc"
        const val REQUEST_SUCCESS:String = "requestsuc"
        const val REQUEST_FAIL:String = "requestfail"
        const val SUCCESS :String= "success"
        const val SWITCH:String = "switch"
        const val LOGIN_SUCCESS:String = "loginsuc"
        const val RETRY:String = "retry"
        const val FAIL:String = "fail"
        const val AD_BLOCK:String = "adblock"
        const val RETRIEVE:String = "retrieve"
        const val OPEN_AD:String = "openad"
        const val SCREEN_AD:String = "screenad"
        const val NAV_TAB:String = "navtab"
        const val WEATHER_AD:String = "weatherad"
        const val HOT_SITE:String = "hotsite"
        const val HEAD_BACKGROUND:String = "headbgd"
        const val SEARCH:String = "search"
        /**
         * Some constants from here on omit the type; a const initialized with a string literal is
         * inferred as String, so they behave the same as the typed ones above.
         */
        const val VOICE = "voice"
        const val PUSH = "push"
        const val SHADE = "shade"
        const val LOGIN = "login"
        const val USER_INFO:String = "userinfo"
        const val ANTI_CHEAT:String = "anticheat"
        const val OPERATE:String = "operate"
        const val WEATHER_DZ:String = "weatherdz"
        const val GAME_DZ:String = "gamedz"
        const val BSN:String = "bsn"
        const val BIG_DATA:String = "bigdata"
        /**
         * BAIDU, PC_360, MOBILE_360 and BIG_DATA hold the same strings that getPlatformName
         * returns as literals, so changing one of these values here needs the matching literal
         * changed there to keep them equal.
         */
        const val BAIDU:String = "baidu"
        const val PC_360:String = "pc360"
        const val MOBILE_360:String = "mobile360"
        const val CLOD:String = "clod"
        const val AD_BLOCK_PAGE = "adbpage"
        const val HOT = "hot"
        const val HOME_PAGE = "homepage"
        const val REGISTER = "register"
        const val SEARCH_PAGE = "searchpage"
        const val INPUT = "input"
        const val FAVORITE = "favorite"
        const val HOT_WORD = "hotword"
        const val HISTORY = "history"
        const val HOT_BOARD = "hotboard"
        const val AD_BOX = "adbox"
        const val SUGGEST = "suggest"
        /**
         * Same value as USER_INFO; likewise SEARCH_2 and SEARCH_3 equal SEARCH, and every other
         * name ending in _2 repeats an earlier constant, so a string compared by value matches all
         * of its aliases at once.
         */
        const val USER_INFO_2:String = "userinfo"
        const val ENGINE = "engine"
        const val BOX = "box"
        const val ASSOC = "assoc"
        const val TEXT = "text"
        const val SEARCH_2 = "search"
        const val NEWS = "news"
        const val MANTLE = "mantle"
        const val RED_POP = "redpop"
        const val GAME_PAGE = "gamepage"
        const val HOME = "home"
        const val DEEP_LINK = "deeplink"
        const val XQ_DEEP_LINK = "xqdeeplink"
        const val FEEDS = "feeds"
        const val CLOCK = "clock"
        const val BSN_SDK = "bsnsdk"
        /**
         * The only value here with an uppercase letter; Kotlin string equality is case-sensitive
         * by default, so it equals "H5act" but not "h5act".
         */
        const val H5_ACT = "H5act"
        const val USER_PAGE = "userpage"
        const val UNION = "union"
        const val NEWS_PAGE = "newspage"
        const val SMALL_VIDEO_PAGE = "smallvideopage"
        const val GAME_SDK = "gamesdk"
        const val NEWS_SDK = "newssdk"
        const val SEARCH_POP = "searchpop"
        const val RED_POCKET = "redpocket"
        const val PIC = "pic"
        const val GAME = "game"
        const val NOTIFY = "notify"
        const val CLEAR = "clear"
        const val SEARCH_3 = "search"
        const val CLOSE_2 = "close"
        const val ITEM = "item"
        const val ALL = "all"
        const val NOTICE = "notice"
        const val BOX_2 = "box"
        const val ENTRY = "entry"
        const val COPY = "copy"
        const val NEWS_UP = "newsup"
        const val SHORT_VIDEO_PAGE = "shortvideopage"
        const val SEARCH_PAGE_2 = "searchpage"
        const val WEB_PAGE = "webpage"
        const val PASTE = "paste"
        const val PASTE_JUMP = "pastejump"
        const val PASTE_SEARCH = "pastesearch"
        const val SETTINGS = "settings"
        const val SERVER = "server"
        const val WEB_PAGE_2 = "webpage"
        const val THIRD = "third"
        const val OPERATE_2 = "operate"
        const val DOWNLOAD = "download"
        const val RECOGNITION = "recognition"
        const val INPUT_2 = "input"
        const val INSTALL = "install"
        const val RECORD = "record"
        const val INITIAL = "initial"
        const val ALBUM = "album"
        const val LIGHT = "light"
        const val LOGOUT = "logout"
        const val MENU_BUTTON = "menubutton"
        const val MENU_AVATAR = "menuavatar"
        const val SEARCH_GUIDE = "searchguide"
        const val READ_GUIDE = "readguide"
        const val GAME_2 = "game"
        const val TOP_SITE = "topsite"
        const val WEATHER_AD_2 = "weatherad"
        const val NICKNAME = "nickname"
        const val AVATAR = "avatar"
        const val BIND_NUMBER = "bindnumber"
        const val MORE = "more"
        const val NOVEL = "novel"
        const val HOURS = "hours"
        const val BUTTON = "button"
        const val DAYS = "days"
        const val OTHER = "other"
        const val MANTLE_2 = "mantle"
        const val UPDATE = "update"
        const val MANTLE_BUTTON = "mantlebutton"
        const val GAME_ONE = "gameone"
        const val APP = "app"
        const val NEWS_2 = "news"
        const val HOT_WORD_2 = "hotword"
        /**
         * WEB, APP, NEWS, SHORT_VIDEO and HOT_WORD hold the strings that getSourceTypeName returns
         * as literals, so those pairs must be kept equal by hand.
         */
        const val WEB = "web"
        const val SHORT_VIDEO = "shortvideo"
        const val GAME_MIX = "gamemix"
        const val HOME_PAGE_2 = "homepage"
        const val SCAN = "scan"
        const val RED_POCKET_2 = "redpocket"
        const val LOGOUT_2 = "logout"
        const val SHARE = "share"

        // Maps a platform code to its event name; unknown codes give an empty string.
        fun getPlatformName(platform: Int): String {
            // Several codes collapse to one name: 6, 7, 11, 12 and 13 all give "bigdata", so the
            // result cannot be mapped back to a single code; for example 4 gives "baidu" and 5
            // falls to the else branch.
            return when (platform) {
                4 -> "baidu"
                9 -> "pc360"
                10 -> "mobile360"
                6,
                7,
                11,
                12,
                13 -> "bigdata"
                else -> ""
            }
        }

        // Maps a source type code to its event name; unknown codes give an empty string.
        fun getSourceTypeName(sourceType: Int): String {
            // Codes are read independently of getPlatformName even where they overlap: 11 gives
            // "news" here but "bigdata" there, and 4, 9, 10 and 13, which name platforms there,
            // all give "hotword" here.
            return when (sourceType) {
                6 -> "web"
                7 -> "app"
                11 -> "news"
                12 -> "shortvideo"
                4,
                9,
                10,
                13 -> "hotword"
                else -> ""
            }
        }
    }
}
