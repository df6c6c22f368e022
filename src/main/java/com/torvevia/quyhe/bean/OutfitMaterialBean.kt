/*
 * Holds separate mutable string lists for female and male entries.
 */
package com.torvevia.quyhe.bean

import java.util.ArrayList

data class OutfitMaterialBean(val female: ArrayList<String>, val male: ArrayList<String>)
