package com.torvevia.quyhe.bean

/**
 * Parses the string the Alipay SDK returns from PayTask.pay, e.g.
 * `resultStatus={9000};memo={};result={...}`. resultStatus "9000" is success, "6001" a cancel.
 */
class PayResult(rawResult: String?) {
    var resultStatus: String? = null
    var result: String? = null

    init {
        rawResult?.split(";")?.forEach { param ->
            val value = param.substringAfter("={", "").substringBeforeLast("}")
            when (param.substringBefore("={")) {
                "resultStatus" -> resultStatus = value
                "result" -> result = value
            }
        }
    }
}
