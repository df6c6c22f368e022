/*
 * Single-field data class holding is_complaint_member as an Int.
 */
package com.torvevia.quyhe.bean

data class ComplaintBean(val is_complaint_member: Int)
