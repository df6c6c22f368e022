/*
 * Data class whose four fields are all vars, so each can be reassigned.
 */
package com.torvevia.quyhe.bean

data class CreateVideoBean(var isOk:Boolean, var code:Int, var msg:String, var task_id:String)
