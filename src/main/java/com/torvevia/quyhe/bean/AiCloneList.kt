/*
 * Holds clone entries plus a total count not tied to list size.
 */
package com.torvevia.quyhe.bean

import java.util.ArrayList

data class AiCloneList(
    val list:ArrayList<AiCloneBean>,
    val total:Int
)
