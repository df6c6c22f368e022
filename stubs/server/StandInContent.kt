// Stand-in for the app's backend (see YqhServerStandIn): template, category, banner and popup lists
// from data.json; the user's own materials, works and AI clones; AI task status and results.
package server

import server.StandInData.Companion.int
import server.StandInData.Companion.map
import server.StandInData.Companion.str

/** VideoYqhBean of a data.json template. */
private fun YqhServerStandIn.templateBean(t: Map<String, Any?>): Any? {
    val m = LinkedHashMap(t)
    m["type"] = t.int("_type").toString()
    m.putIfAbsent("isSel", false)
    m.putIfAbsent("adapter", false)
    m.putIfAbsent("isAdd", false)
    return out(m)
}

/** Sex filter: 0 (or none) on either side matches everything. */
private fun sexMatches(t: Map<String, Any?>, sex: Int?): Boolean {
    val ts = t.int("_sex")
    return sex == null || sex == 0 || ts == 0 || ts == sex
}

private fun <T> page(list: List<T>, req: StandInRequest, sizeName: String = "size"): List<T> {
    val page = maxOf(1, req.int("page") ?: 1)
    val size = (req.int(sizeName) ?: 100).coerceIn(1, 500)
    return list.drop((page - 1) * size).take(size)
}

internal fun YqhServerStandIn.templates(): List<Map<String, Any?>> = data.list("templates")

internal fun YqhServerStandIn.template(id: String?): Map<String, Any?>? =
    id?.trim()?.toDoubleOrNull()?.toInt()?.let { n -> templates().firstOrNull { it.int("id") == n } }

internal fun YqhServerStandIn.registerContentRoutes() {

    // ---- templates and categories ----
    route("v3/material/getList") { req ->
        val type = req.int("type")
        val sex = req.int("sex")
        // category_id is an id, or a category name (some screens pass the name; "最近上新" = all)
        val given = req.str("category_id")?.trim() ?: ""
        val category = given.toDoubleOrNull()?.toInt()
            ?: data.list("categories").firstOrNull { it.str("name") == given && (type == null || it.int("_type") == type) }
                ?.takeIf { given != "最近上新" }?.int("id")
            ?: 0
        val list = templates().filter {
            (type == null || it.int("_type") == type) &&
                (category == 0 || it.int("_category_id") == category) &&
                sexMatches(it, sex)
        }
        Reply.ok(page(list, req).map { templateBean(it) })
    }
    route("v3/material/getCategory") { req ->
        val type = req.int("type")
        val code = req.str("code") ?: ""
        Reply.ok(data.list("categories").filter {
            (type == null || it.int("_type") == type || code.isNotEmpty()) && (code.isEmpty() || it.str("_code") == code)
        }.map { out(it) })
    }
    // sing (type 0) and dance (type 1) rows, by category name ("最近上新" = newest first)
    route("v2/volcImage/getListNew") { req ->
        val materialType = if ((req.int("type") ?: 0) == 1) 3 else 2
        val name = req.str("category") ?: ""
        val category = data.list("categories").firstOrNull { it.int("_type") == materialType && it.str("name") == name }
        val list = templates().filter {
            it.int("_type") == materialType &&
                (category == null || name == "最近上新" || it.int("_category_id") == category.int("id"))
        }.sortedByDescending { it.int("id") }
        Reply.ok(page(list, req).map { templateBean(it) })
    }
    route("v2/volcImage/getCategory") { req ->
        val type = req.int("type")
        Reply.ok(obj("cate_list" to data.list("categories").filter { type == null || it.int("_type") == type }
            .map { obj("tag" to it.str("name"), "subscript" to it.str("subscript")) }))
    }
    // Templates of one cateid (portrait rows, video effects, surname avatars). Two service methods
    // post here; the list shape is the one the live callers (getYqxjConfig / getCateConfig) read.
    route("v2/volcImage/getYqxjConfig") { req ->
        val cateid = req.int("cateid")
        val sex = req.int("sex")
        Reply.ok(templates().filter { (cateid == null || it.int("_cateid", -1) == cateid) && sexMatches(it, sex) }
            .map { templateBean(it) })
    }

    // ---- home, search, play list, popups ----
    route("v2/index/getHomeConfig") { _ -> Reply.ok(out(data.map("home"))) }
    route("v2/index/getSearchConfig") { _ -> Reply.ok(out(data.map("search"))) }
    route("v3/Material/getHomeList") { req ->
        val code = req.str("code") ?: ""
        Reply.ok(data.list("home_lists").filter { code.isEmpty() || it.str("_code") == code }.map { out(it) })
    }
    route("v3/material/getWanfalist") { _ -> Reply.ok(out(data.list("wanfa"))) }
    route("v1/index/getHomePopupConfig") { req ->
        val position = req.int("position")
        Reply.ok(data.list("popups").filter { position == null || it.int("position") == position }.map { out(it) })
    }
    route("v2/seedream/getHairstyleConfig") { _ -> Reply.ok(out(data.map("hairstyle"))) }
    route("v2/seedream/getOutfitMaterial") { _ -> Reply.ok(out(data.map("outfit_material"))) }
    route("v2/seedream/getIdPhotoMaterial") { _ -> Reply.ok(out(data.map("id_photo_material"))) }

    // ---- my materials (own videos for face swap) ----
    route("v1/Material/upMaterial") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val file = req.file("image", "video", "file")?.takeIf { it.bytes.isNotEmpty() }
            ?: return@route Reply.fail(Reply.BAD_REQUEST, "请选择要上传的视频")
        if (file.bytes.size > MAX_MATERIAL_BYTES) return@route Reply.fail(Reply.BAD_REQUEST, "视频不能超过 5M")
        val m = Material(nextSeq(), u.id, storeUpload(file), now())
        materials.add(m)
        Reply.ok(obj("id" to m.id, "url" to m.url), "上传成功")
    }
    route("v1/Material/getMaterialList") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        Reply.ok(page(materials.filter { it.userId == u.id }.reversed(), req).map {
            obj("id" to it.id, "type" to 1, "cover" to it.url, "url" to it.url, "showSel" to false, "isSel" to false)
        })
    }
    route("v1/material/removeMaterial") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val ids = req.list("ids").mapNotNull { it.trim().toDoubleOrNull()?.toInt() }.toSet()
        if (ids.isEmpty()) return@route Reply.fail(Reply.BAD_REQUEST, "请选择要删除的素材")
        val removed = materials.count { it.userId == u.id && it.id in ids }
        if (removed == 0) return@route Reply.fail(Reply.NOT_FOUND, "素材不存在")
        materials.removeIf { it.userId == u.id && it.id in ids }
        Reply.ok(obj("count" to removed), "删除成功")
    }

    // ---- works ----
    route("v1/image/getAiImageList") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val type = req.int("type") ?: 0
        Reply.ok(page(works.filter { it.userId == u.id && (type == 0 || it.dataType == type) }.reversed(), req).map {
            obj("id" to it.id, "title" to it.title, "data_type" to it.dataType, "other_task_id" to it.taskId,
                "image" to it.image, "showSel" to false, "isSel" to false)
        })
    }
    route("v1/image/delimage") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val ids = (req.list("id") + req.list("ids")).toSet()
        if (ids.isEmpty()) return@route Reply.fail(Reply.BAD_REQUEST, "请选择要删除的作品")
        val removed = works.count { it.userId == u.id && it.id in ids }
        if (removed == 0) return@route Reply.fail(Reply.NOT_FOUND, "作品不存在")
        works.removeIf { it.userId == u.id && it.id in ids }
        Reply.ok(obj("count" to removed), "删除成功")
    }
    // a result the app saved: becomes a work unless it is one already
    route("v1/image/saveUserData") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val images = req.list("image").filter { it.isNotEmpty() }
        if (images.isEmpty()) return@route Reply.fail(Reply.BAD_REQUEST, "缺少 image")
        val title = req.str("title") ?: ""
        val dataType = if (req.str("type") == "3") 3 else 1
        var added = 0
        for (img in images) {
            if (works.any { it.userId == u.id && it.image == img }) continue
            val task = tasks.values.firstOrNull { it.userId == u.id && it.resultUrl == img }
            works.add(Work(newId("w"), u.id, title, dataType, task?.id ?: "", img))
            added++
        }
        Reply.ok(obj("count" to added), "保存成功")
    }

    // ---- AI clones ----
    route("v2/volcImage/getAiCloneList") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val mine = clones.filter { it.userId == u.id }.reversed()
        Reply.ok(obj("list" to page(mine, req).map { obj("task_id" to it.taskId, "url" to it.url, "isSel" to false) },
            "total" to mine.size))
    }
    route("v2/volcImage/deleteAiClone") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val id = req.str("task_id") ?: ""
        if (id.isEmpty()) return@route Reply.fail(Reply.BAD_REQUEST, "缺少 task_id")
        if (!clones.removeIf { it.userId == u.id && it.taskId == id }) return@route Reply.fail(Reply.NOT_FOUND, "分身不存在")
        Reply.ok(obj("task_id" to id), "删除成功")
    }

    // ---- AI tasks ----
    // status: 1 = running, 2 = done (3 would be failed, which no stand-in task is)
    route("v2/volcImage/getTaskResult") { req ->
        val task = ownTask(req) ?: return@route Reply.fail(Reply.NOT_FOUND, "任务不存在")
        val done = taskDone(task, now())
        Reply.ok(obj("url" to if (done) task.resultUrl else "", "status" to if (done) 2 else 1))
    }
    route("v1/volcImage/faceMovieStatus") { req ->
        val task = ownTask(req) ?: return@route Reply.fail(Reply.NOT_FOUND, "任务不存在")
        val now = now()
        val done = taskDone(task, now)
        val progress = if (done) 100 else ((now - task.createTime) * 100 / maxOf(1L, taskDelayMs)).toInt().coerceIn(0, 99)
        Reply.ok(obj("progress" to progress, "video_url" to if (done) task.resultUrl else ""))
    }
    route("v1/index/getOwnAiInfo") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val type = req.int("task_type") ?: 0
        val now = now()
        val list = tasks.values.filter { it.userId == u.id && !it.clone && (type == 0 || it.ownType == type) }.reversed()
        Reply.ok(page(list, req, "page_size").map {
            val done = taskDone(it, now)
            obj("file_url" to if (done) it.resultUrl else "", "task_status" to if (done) "SUCCEEDED" else "RUNNING",
                "pmt_info" to it.label, "img_info" to it.inputUrl, "task_type" to it.ownType, "task_type_name" to it.label)
        })
    }
}

private const val MAX_MATERIAL_BYTES = 5 * 1024 * 1024

/** The task named by task_id, if it is the caller's (or the caller is unknown). */
private fun YqhServerStandIn.ownTask(req: StandInRequest): Task? {
    val task = req.str("task_id")?.let { tasks[it] } ?: return null
    val u = caller(req)
    return task.takeIf { u == null || it.userId == u.id }
}
