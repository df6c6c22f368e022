/*
 * Wraps a mutable ArrayList of VideoListBean entries under the images property.
 */
package com.torvevia.quyhe.bean

import java.util.ArrayList

data class CardResultBean(
    val images: ArrayList<VideoListBean>
)
