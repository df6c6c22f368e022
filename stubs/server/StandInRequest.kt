// Stand-in for the app's backend (see YqhServerStandIn): one parsed HTTP request, whatever its
// body form (JSON object, multipart/form-data, form-urlencoded or query string).
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/** One uploaded file part of a multipart form. */
class UploadPart(val field: String, val filename: String, val contentType: String, val bytes: ByteArray)

class StandInRequest(
    val method: String,
    /** Path below the API prefix, e.g. "v1/user/visitor". */
    val route: String,
    val headers: Map<String, String>,
    /** Text values: query parameters, JSON members (numbers, strings, lists, maps) and text parts. */
    val values: Map<String, Any?>,
    val files: List<UploadPart>,
) {

    fun has(name: String): Boolean = !str(name).isNullOrEmpty()

    /** A value as text; whole numbers lose their ".0", lists give their first element. */
    fun str(name: String): String? = text(values[name])

    fun int(name: String): Int? = str(name)?.trim()?.toDoubleOrNull()?.toInt()

    /** A value as a list of texts: a JSON array, repeated form fields, or a single value. */
    fun list(name: String): List<String> = when (val v = values[name] ?: values["$name[]"]) {
        null -> emptyList()
        is List<*> -> v.mapNotNull { text(it) }
        else -> listOfNotNull(text(v))
    }

    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value

    /** The first file uploaded under one of [fields], or else under any field. */
    fun file(vararg fields: String): UploadPart? =
        fields.firstNotNullOfOrNull { f -> files.firstOrNull { it.field == f } } ?: files.firstOrNull()

    fun filesNamed(vararg fields: String): List<UploadPart> =
        files.filter { it.field in fields }.ifEmpty { files }

    companion object {
        val gson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

        fun text(v: Any?): String? = when (v) {
            null -> null
            is String -> v
            is Double -> if (v % 1.0 == 0.0 && !v.isInfinite()) v.toLong().toString() else v.toString()
            is Number, is Boolean -> v.toString()
            is List<*> -> v.firstOrNull()?.let { text(it) }
            else -> gson.toJson(v)
        }

        fun parse(
            method: String,
            route: String,
            rawQuery: String?,
            headers: Map<String, String>,
            body: ByteArray,
        ): StandInRequest {
            val values = LinkedHashMap<String, Any?>()
            val files = ArrayList<UploadPart>()
            parseUrlEncoded(rawQuery, values)
            val contentType = headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value ?: ""
            when {
                contentType.startsWith("multipart/", true) -> parseMultipart(contentType, body, values, files)
                contentType.startsWith("application/x-www-form-urlencoded", true) ->
                    parseUrlEncoded(String(body, StandardCharsets.UTF_8), values)
                body.isNotEmpty() -> {
                    // JSON is what the app's toRequestBody sends; a body that is no JSON object
                    // adds nothing.
                    val json = runCatching {
                        gson.fromJson(String(body, StandardCharsets.UTF_8), Map::class.java)
                    }.getOrNull()
                    json?.forEach { (k, v) -> values[k.toString()] = v }
                }
            }
            return StandInRequest(method, route, headers, values, files)
        }

        private fun addValue(values: MutableMap<String, Any?>, name: String, value: String) {
            val key = name.removeSuffix("[]")
            when (val old = values[key]) {
                null -> values[key] = if (name.endsWith("[]")) mutableListOf(value) else value
                is MutableList<*> -> @Suppress("UNCHECKED_CAST") (old as MutableList<Any?>).add(value)
                else -> values[key] = mutableListOf(old, value)
            }
        }

        private fun parseUrlEncoded(text: String?, values: MutableMap<String, Any?>) {
            if (text.isNullOrEmpty()) return
            for (pair in text.split('&')) {
                if (pair.isEmpty()) continue
                val i = pair.indexOf('=')
                val name = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
                val value = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
                addValue(values, name, value)
            }
        }

        /** multipart/form-data (RFC 7578): parts split on "--boundary", headers, blank line, content. */
        private fun parseMultipart(
            contentType: String,
            body: ByteArray,
            values: MutableMap<String, Any?>,
            files: MutableList<UploadPart>,
        ) {
            val boundary = param(contentType, "boundary") ?: return
            val delimiter = "--$boundary".toByteArray(StandardCharsets.ISO_8859_1)
            var pos = indexOf(body, delimiter, 0)
            while (pos >= 0) {
                var start = pos + delimiter.size
                // "--" after a delimiter closes the form
                if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
                if (start + 1 < body.size && body[start] == '\r'.code.toByte() && body[start + 1] == '\n'.code.toByte()) start += 2
                val next = indexOf(body, delimiter, start)
                if (next < 0) break
                // the part's content ends with the CRLF that precedes the next delimiter
                var end = next
                if (end - 2 >= start && body[end - 2] == '\r'.code.toByte() && body[end - 1] == '\n'.code.toByte()) end -= 2
                val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(StandardCharsets.ISO_8859_1), start)
                if (headerEnd in start until end) {
                    val partHeaders = String(body, start, headerEnd - start, StandardCharsets.UTF_8)
                        .split("\r\n").mapNotNull { line ->
                            val c = line.indexOf(':')
                            if (c < 0) null else line.substring(0, c).trim().lowercase() to line.substring(c + 1).trim()
                        }.toMap()
                    val content = body.copyOfRange(headerEnd + 4, end)
                    val disposition = partHeaders["content-disposition"] ?: ""
                    val name = param(disposition, "name")
                    val filename = param(disposition, "filename")
                    if (name != null) {
                        if (filename != null) {
                            files.add(UploadPart(name, filename, partHeaders["content-type"] ?: "application/octet-stream", content))
                        } else {
                            addValue(values, name, String(content, StandardCharsets.UTF_8))
                        }
                    }
                }
                pos = next
            }
        }

        /** A parameter of a header value such as `form-data; name="x"` or `multipart/form-data; boundary=y`. */
        private fun param(header: String, name: String): String? {
            for (piece in header.split(';').drop(1)) {
                val i = piece.indexOf('=')
                if (i < 0 || !piece.substring(0, i).trim().equals(name, true)) continue
                return piece.substring(i + 1).trim().removeSurrounding("\"")
            }
            return null
        }

        private fun indexOf(haystack: ByteArray, needle: ByteArray, from: Int): Int {
            outer@ for (i in from..haystack.size - needle.size) {
                for (j in needle.indices) if (haystack[i + j] != needle[j]) continue@outer
                return i
            }
            return -1
        }
    }
}
