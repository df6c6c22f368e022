/*
 * Defines the string keys under which values are written to and read from key-value storage. Each
 * value is the text actually stored, so changing one leaves data saved under the old text
 * unreachable through the new constant. The constant names do not fix which store or value type
 * goes with a key.
 */
package com.torlavik.common.utlis

/**
 * Each const val is a compile-time constant inlined at its use sites, so code compiled against an
 * older value keeps the old text until it is rebuilt.
 */
object AppMkKeys {

    /**
     * Unlike the other keys, its stored text is lowercase and differs from the constant's name, so
     * renaming the constant alone does not change what is stored.
     */
    const val BD_DID = "bddid"

    const val APP_REGISTER_TIME = "APP_REGISTER_TIME"

    const val APP_USER_ID = "APP_USER_ID"

    const val APP_NICK_NAME = "APP_NICK_NAME"

    const val APP_USER_PHONE = "APP_USER_PHONE"

    const val APP_USER_AVATAR = "APP_USER_AVATAR"

    const val APP_IS_VIP = "APP_IS_VIP"

    const val APP_VIP_DATE = "APP_VIP_DATE"

    const val BANK_USER_NAME = "BANK_USER_NAME"

    const val BANK_USER_ID_CARD = "BANK_USER_ID_CARD"

    const val APP_IS_WX_LOGIN = "APP_IS_WX_LOGIN"

    const val APP_IS_PHONE_LOGIN = "APP_IS_PHONE_LOGIN"

    const val APP_IS_GUIYIN = "APP_IS_GUIYIN"

    const val APP_VIDEO_SHOW_MODE = "APP_VIDEO_SHOW_MODE"

    const val APP_USER_SEX = "APP_USER_SEX"

    const val SELECT_IMAGE_PATH = "SELECT_IMAGE_PATH"

    const val APP_HAS_GUIDE_VIDEO_SCROLL = "APP_HAS_GUIDE_VIDEO_SCROLL"

    const val HAS_SHOW_APP_RECOMMEND_DIALOG = "HAS_SHOW_APP_RECOMMEND_DIALOG"

    const val APP_USER_FLAG = "APP_USER_FLAG"

    const val APP_HAS_SHOW_VIP_RETAIN_TODAY = "APP_HAS_SHOW_VIP_RETAIN_TODAY"

    const val APP_HAS_UPLOAD_GUIYIN = "APP_HAS_UPLOAD_GUIYIN"

    const val APP_HAS_CANCEL_PHONE_LOGIN = "APP_HAS_CANCEL_PHONE_LOGIN"

    const val APP_IS_LOGOUT = "APP_IS_LOGOUT"

    const val APP_USER_TYPE = "APP_USER_TYPE"   // 用户的类型

    const val APP_VIP_TYPE = "APP_VIP_TYPE"      // 会员类型

    const val APP_KEFU_PHONE = "APP_KEFU_PHONE"

    const val IS_NEED_SHOW_PAY_FLOAT = "IS_NEED_SHOW_PAY_FLOAT"

    const val FLOAT_PAY_START_TIME = "FLOAT_PAY_START_TIME"

    const val FLOAT_PAY_CONFIG_BEAN = "FLOAT_PAY_CONFIG_BEAN"

    const val HAS_ENTER_VIP_PAY_PAGE = "HAS_ENTER_VIP_PAY_PAGE"

    const val HAS_SHOW_NEW_USER_PAY_DIALOG = "HAS_SHOW_NEW_USER_PAY_DIALOG"

    const val NEW_USER_DIALOG_PAY_CONFIG = "NEW_USER_DIALOG_PAY_CONFIG"

    const val APP_FS_CREATE_TASK_ID = "APP_FS_CREATE_TASK_ID"

    const val APP_IS_PAY_TIME_OUT = "APP_IS_PAY_TIME_OUT"             // App支付超时

    const val APP_VIP_DEFAULT_PAY_WAY = "APP_VIP_DEFAULT_PAY_WAY"         // app会员默认选择的支付方式

    const val APP_HAS_SHOW_SING_SLIDE_GUIDE = "APP_HAS_SHOW_SING_SLIDE_GUIDE"

    const val APP_HAS_SHOW_PLAY_GUIDE = "APP_HAS_SHOW_PLAY_GUIDE"

    const val APP_HAS_SHOW_CREATE_FS_GUIDE = "APP_HAS_SHOW_CREATE_FS_GUIDE"

    const val APP_HAS_SHOW_SLIDE_GUIDE = "APP_HAS_SHOW_SLIDE_GUIDE"

    const val APP_HAS_SHOW_HOME_VIP_OPEN_PAGE = "APP_HAS_SHOW_HOME_VIP_OPEN_PAGE"

    /**
     * This is a separate entry from IS_NEED_SHOW_PAY_FLOAT above, and reading one never returns
     * the other's value.
     */
    const val APP_IS_SHOW_FLOAT_PAY = "APP_IS_SHOW_FLOAT_PAY"

}
