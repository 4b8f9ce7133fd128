package theme

import android.content.Context
import android.graphics.Color
import org.json.JSONObject

/**
 * Colours and texts of the app, with the support centre's design template laid over the
 * resources: the mapping map names, per resource entry name, a key of the resource map, whose
 * value is a colour ("#RRGGBB") or a text.
 */
object ColorResolver {

    /** Template version applied; GateInfo sets "1" once a template is in. */
    @JvmField
    var version: String = ""

    private var context: Context? = null
    private val colors = HashMap<String, Int>()
    private val strings = HashMap<String, String>()

    fun init(context: Context) {
        this.context = context
    }

    fun release() {
        colors.clear()
        strings.clear()
        version = ""
        context = null
    }

    fun initResourceMap(context: Context, resourceMap: JSONObject, mappingMap: JSONObject, baseUrl: String) {
        this.context = context
        for (name in mappingMap.keys()) {
            val value = resourceMap.optString(mappingMap.getString(name), "")
            when {
                value.isEmpty() -> continue
                value.startsWith("#") -> colors[name] = Color.parseColor(value)
                else -> strings[name] = value
            }
        }
    }

    fun getColor(resId: Int): Int? = resolve(resId)

    fun resolve(resId: Int): Int? {
        val ctx = context ?: return null
        return colors[ctx.resources.getResourceEntryName(resId)] ?: ctx.getColor(resId)
    }

    fun getString(resId: Int): String? {
        val ctx = context ?: return null
        return strings[ctx.resources.getResourceEntryName(resId)] ?: ctx.getString(resId)
    }
}
