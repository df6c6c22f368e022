// Stand-in for the app's backend (see YqhServerStandIn): the AI generation endpoints. No model runs
// here. Each one checks the fields it needs and the caller's credits (VIP), stores the uploaded image
// and answers a task id; the task then reports done with the uploaded image as result, or, for the
// video features, with a video file of the stand-in's data. An AI clone task adds the clone.
package server

import java.util.Base64

private const val OWN_FACE_MOVIE = 1
private const val OWN_MAGIC_VIDEO = 2
private const val OWN_VIDEO_EFFECT = 3
private const val OWN_DANCE = 4
private const val OWN_IMAGE = 5
private const val OWN_CLONE = 6

/**
 * Starts one task of [label] for the caller with [images] (the first is the input): the reply is
 * the refusal (not logged in, no image, no VIP / credits), else the task.
 */
private fun YqhServerStandIn.startTask(
    req: StandInRequest,
    label: String,
    images: List<UploadPart>,
    ownType: Int,
    videoResult: String? = null,
    clone: Boolean = false,
): Pair<Task?, Reply?> {
    val u = caller(req) ?: return null to Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
    val given = images.filter { it.bytes.isNotEmpty() }
    if (given.isEmpty()) return null to Reply.fail(Reply.BAD_REQUEST, "请上传照片")
    charge(u, label)?.let { return null to it }
    val urls = given.map { storeUpload(it) }
    val now = now()
    val task = Task(newId("t"), u.id, label, videoResult != null, ownType, videoResult ?: urls.first(), urls.first(), now, clone)
    tasks[task.id] = task
    settleTasks(now)
    return task to null
}

/** The result video: the given template video if it is one of ours, else the material's, else the sample. */
private fun YqhServerStandIn.videoFor(videoUrl: String?, materialId: String?): String {
    if (!videoUrl.isNullOrEmpty() && videoUrl.startsWith(baseUrl)) return videoUrl
    val link = template(materialId)?.let { t -> (t["link"] as? List<*>)?.firstOrNull()?.toString() }
    if (link != null && link.endsWith(".mp4")) return url(link)
    return url("files/sample.mp4")
}

private fun YqhServerStandIn.resultUrl(task: Task) = if (taskDone(task, now())) task.resultUrl else ""

private fun okFields(task: Task, vararg extra: Pair<String, Any?>) =
    obj(*extra, "isOk" to true, "code" to Reply.OK, "msg" to "任务已提交", "task_id" to task.id)

private fun missing(field: String) = Reply.fail(Reply.BAD_REQUEST, "缺少参数 $field")

internal fun YqhServerStandIn.registerGenerationRoutes() {

    // photo singing / dancing (face movie); image_files[] + the template video
    fun faceMovie(req: StandInRequest, withMaterial: Boolean): Reply {
        val videoUrl = req.str("video_url") ?: ""
        if (videoUrl.isEmpty()) return missing("video_url")
        if (!req.has("androdid")) return missing("androdid")
        val label = req.str("type")?.takeIf { it.isNotEmpty() } ?: "照片唱歌"
        val material = if (withMaterial) req.str("material_id") else null
        val (task, refusal) = startTask(req, label, req.filesNamed("image_files[]"), OWN_FACE_MOVIE, videoFor(videoUrl, material))
        if (refusal != null) return refusal
        return Reply.ok(obj("task_id" to task!!.id, "job_id" to task.id, "isOk" to true, "code" to Reply.OK, "msg" to "任务已提交"))
    }
    route("v2/volcImage/faceMovie") { req -> faceMovie(req, false) }
    route("v2/volcImage/faceMovieTask") { req -> faceMovie(req, true) }

    route("v2/index/dance") { req ->
        val videoUrl = req.str("video_url") ?: ""
        if (videoUrl.isEmpty()) return@route missing("video_url")
        val (task, refusal) = startTask(req, "照片跳舞", req.filesNamed("image"), OWN_DANCE, videoFor(videoUrl, req.str("itemid")))
        refusal ?: Reply.ok(obj("task_id" to task!!.id, "isOk" to true, "code" to Reply.OK, "msg" to "任务已提交"))
    }

    // AI portrait / ID photo / background: images_list[] + type + material_id
    route("v2/volcImage/faceSwapAiTask") { req ->
        val type = req.str("type") ?: ""
        if (type.isEmpty()) return@route missing("type")
        val material = req.str("material_id") ?: ""
        if (material.isEmpty() || material == "null") return@route missing("material_id")
        val (task, refusal) = startTask(req, type, req.filesNamed("images_list[]"), OWN_IMAGE)
        refusal ?: Reply.ok(okFields(task!!))
    }
    route("v2/seedream/portrait") { req ->
        if (!req.has("model_url")) return@route missing("model_url")
        val label = req.str("type")?.takeIf { it.isNotEmpty() } ?: "人像写真"
        val (task, refusal) = startTask(req, label, req.filesNamed("image"), OWN_IMAGE)
        // this answer has no task id, so it carries the result itself
        refusal ?: Reply.ok(obj("url" to task!!.resultUrl, "isOk" to true, "code" to Reply.OK, "msg" to "生成成功"))
    }
    route("v2/volcImage/faceswapai") { req ->
        val label = req.str("type")?.takeIf { it.isNotEmpty() } ?: "人像写真"
        val images = req.files.ifEmpty { base64Images(req) }
        val (task, refusal) = startTask(req, label, images, OWN_IMAGE)
        refusal ?: Reply.ok(okFields(task!!, "image" to resultUrl(task)))
    }
    route("v2/volcImage/convertPhoto") { req ->
        val images = base64Images(req)
        if (images.isEmpty()) return@route missing("images_list")
        val (task, refusal) = startTask(req, "照片转换", images, OWN_IMAGE)
        refusal ?: Reply.ok(obj("image" to task!!.resultUrl, "isOk" to true, "code" to Reply.OK, "msg" to "转换成功"))
    }

    route("v2/seedream/outfitChange") { req ->
        val images = req.filesNamed("images_list[]")
        val material = req.str("material_id") ?: ""
        // the outfit is a material, or the second (own cloth) photo
        if ((material.isEmpty() || material == "null") && images.size < 2) return@route missing("material_id")
        val (task, refusal) = startTask(req, "一键换装", images, OWN_IMAGE)
        refusal ?: Reply.ok(okFields(task!!, "url" to resultUrl(task)))
    }
    route("v2/seedream/editHairstyle") { req ->
        if (req.str("folder") == null) return@route missing("folder")
        if (req.str("color") == null) return@route missing("color")
        val (task, refusal) = startTask(req, "发型编辑", req.filesNamed("image"), OWN_IMAGE)
        refusal ?: Reply.ok(okFields(task!!, "url" to resultUrl(task)))
    }
    route("v2/volcImage/imageHandleBeautifyTask") { req ->
        val action = req.str("action") ?: ""
        if (action.isEmpty()) return@route missing("action")
        val label = when (action) { "9" -> "表情编辑"; "1" -> "人像漫画风"; else -> "智能变美" }
        val (task, refusal) = startTask(req, label, req.filesNamed("image"), OWN_IMAGE)
        refusal ?: Reply.ok(okFields(task!!, "image" to resultUrl(task)))
    }
    route("v2/seedream/photoRestoration") { req ->
        val (task, refusal) = startTask(req, "老照片修复", req.filesNamed("image"), OWN_IMAGE)
        refusal ?: Reply.ok(okFields(task!!, "url" to resultUrl(task)))
    }
    route("v2/seedream/ageChange") { req ->
        if (!req.has("age")) return@route missing("age")
        val (task, refusal) = startTask(req, "变老变年轻", req.filesNamed("image"), OWN_IMAGE)
        refusal ?: Reply.ok(okFields(task!!, "url" to resultUrl(task)))
    }
    route("v1/image/removeObjects") { req ->
        val (task, refusal) = startTask(req, "AI消除", req.filesNamed("image"), OWN_IMAGE)
        refusal ?: Reply.ok(okFields(task!!, "image" to resultUrl(task)))
    }

    // video effect and magic video: one photo + the effect's material
    route("v2/index/seedanceVideoEffect") { req ->
        val material = req.str("material_id") ?: ""
        if (material.isEmpty() || material == "null") return@route missing("material_id")
        val (task, refusal) = startTask(req, "视频特效", req.filesNamed("image"), OWN_VIDEO_EFFECT, videoFor(null, material))
        refusal ?: Reply.ok(obj("task_id" to task!!.id, "job_id" to task.id, "isOk" to true, "code" to Reply.OK, "msg" to "任务已提交"))
    }
    route("v2/index/seedanceMagicVideo") { req ->
        val material = req.str("material_id") ?: ""
        if (material.isEmpty() || material == "null") return@route missing("material_id")
        val (task, refusal) = startTask(req, "魔法视频", req.filesNamed("image"), OWN_MAGIC_VIDEO, videoFor(null, material))
        refusal ?: Reply.ok(okFields(task!!))
    }

    // AI clone: up to 6 photos; the clone shows in the clone list once the task is done
    route("v2/volcImage/aiCloneTask") { req ->
        val images = req.filesNamed("images_list[]")
        if (images.size > 6) return@route Reply.fail(Reply.BAD_REQUEST, "最多上传 6 张照片")
        val (task, refusal) = startTask(req, "AI分身", images, OWN_CLONE, clone = true)
        refusal ?: Reply.ok(okFields(task!!))
    }
}

/** Images sent as base64 text (images_list or image of a JSON body). */
private fun base64Images(req: StandInRequest): List<UploadPart> =
    (req.list("images_list") + req.list("image")).mapNotNull { text ->
        val b64 = text.substringAfter("base64,").trim()
        runCatching { Base64.getMimeDecoder().decode(b64) }.getOrNull()?.takeIf { it.isNotEmpty() }
            ?.let { UploadPart("images_list", "image.png", "application/octet-stream", it) }
    }
