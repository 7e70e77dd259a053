package io.velridor.library.provider

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.velridor.library.R
import io.velridor.library.internal.Province

/**
 * Provinces, their cities and their districts, read from the bundled res/raw/region_data.json.
 * The tabs are Province, City and District; each tab lists the entries below the choice made on
 * the tab before it.
 */
class DefaultDataProvider(context: Context) : SuggestionProvider() {
    private val provinces: List<Province> = context.resources.openRawResource(R.raw.region_data).reader().use {
        Gson().fromJson(it, object : TypeToken<List<Province>>() {}.type)
    }

    override val defaults = listOf("Province", "City", "District")

    override fun query(keyword: String, params: Map<String, String>): List<String>? {
        val province = provinces.firstOrNull { it.name == params["Province"] }
        val city = province?.cities?.firstOrNull { it.name == params["City"] }
        return when (keyword) {
            "Province" -> provinces.map { it.name }
            "City" -> province?.cities?.map { it.name }
            "District" -> city?.districts?.map { it.name }
            else -> null
        }
    }

    override fun resolveName(name: String): String = "请选择"
}
