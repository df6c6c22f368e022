/*
 * Pairs an image string with a tab string, and both are read-only.
 */
package com.torvevia.quyhe.bean

class XieZhenBanner(val img:String,val tab:String)
