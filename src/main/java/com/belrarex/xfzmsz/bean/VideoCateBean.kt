/*
 * Pairs a tag label with a corner badge text, both immutable strings.
 */
package com.belrarex.xfzmsz.bean

class VideoCateBean(val tag: String,      //标签
                    val subscript: String) //角标
