/*
 * Keeps the app's chosen language in the private "TCC_PREFS" preferences under "LANGUAGE" and
 * applies it to Android resource configurations. Stored codes are uppercase, and the getters
 * rewrite "CS" to "CZ" when they read it. wrap builds a new context for a given language.
 * localizationUpdate and isSaveLanguage instead change the given context's resources in place, and
 * isSaveLanguage also saves the new code and checks a one-time first-start flag.
 */
package tell.hu.gcuser.helpers

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import java.util.Locale

class MyContextWrapper (base: Context): ContextWrapper(base) {
    companion object {

        /**
         * Falls back to the default locale's language in uppercase when nothing is stored; e.g. a
         * device in "cs" yields "CS", which is then saved and returned as "CZ".
         */
        fun getLanguageCode(context: Context): String {
            val prefs = context.getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)
            var res = prefs?.let {
                it.getString("LANGUAGE", Locale.getDefault().language.uppercase(Locale.ROOT)) as String
            }
            if (res == "CS") {
                res = "CZ"
                prefs?.edit()?.putString("LANGUAGE", res)?.apply()
            }
            return res!!
        }

        fun wrap(con: Context, language: String): ContextWrapper {
            var context: Context = con
            val config = context.resources.configuration
            val sysLocale = getSystemLocale(config)

            // An empty language, or one matching the first configured locale, returns a wrapper
            // around the unchanged context.
            if (language.isNotEmpty() && sysLocale.language != language) {
                val locale = Locale(language)
                Locale.setDefault(locale)
                setSystemLocale(config, locale)
                context = con.createConfigurationContext(config)
            }

            return MyContextWrapper(context)
        }

        private fun getSystemLocale(config: Configuration): Locale {
            return config.locales.get(0)
        }

        private fun setSystemLocale(config: Configuration, locale: Locale?) {
            config.setLocale(locale)
        }

        /**
         * Without a stored code, the system configuration's language in uppercase is used as the
         * locale.
         */
        fun localizationUpdate(context: Context){
            val prefs = context.getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)
            val lang = prefs?.let { it.getString("LANGUAGE", Resources.getSystem().configuration.locale.language.uppercase(Locale.ROOT)) as String }
            val resources: Resources = context.resources
            val metrics: DisplayMetrics = resources.displayMetrics
            val configuration: Configuration = resources.configuration
            configuration.setLocale(if (lang == null) null else Locale(lang))
            context.createConfigurationContext(configuration)
            resources.updateConfiguration(configuration, metrics)
        }

        fun isSaveLanguage(context: Context, languageCode: String, isOpSystemRussian: Boolean = false): Boolean{
            val prefs = context.getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)?:return false

            var lang = prefs.getString("LANGUAGE", Resources.getSystem().configuration.locale.language.uppercase(Locale.getDefault())) as String
            if (lang == "CS") {
                lang = "CZ"
                prefs.edit().putString("LANGUAGE", lang).apply()
            }
            // Because of short-circuiting, the first-start flag is read and consumed only when
            // languageCode contains the stored code, ignoring case; e.g. stored "CZ" with "cz"
            // skips the update unless this is the first such check.
            if (languageCode.lowercase(Locale.getDefault()).contains(lang.lowercase(Locale.getDefault())) && !isFirstStartAfterExistRussian(prefs, isOpSystemRussian)) return false

            val resources: Resources = context.resources
            val metrics: DisplayMetrics = resources.displayMetrics
            val configuration: Configuration = resources.configuration
            configuration.setLocale(Locale(languageCode))
            context.createConfigurationContext(configuration)
            resources.updateConfiguration(configuration, metrics)

            // The code is saved only after the resources are updated, so a skipped update leaves
            // it unchanged.
            prefs.edit().putString("LANGUAGE", languageCode).apply()
            return true
        }

        /**
         * Returns true only on its first call, then clears its flag and records isOpSystemRussian.
         */
        private fun isFirstStartAfterExistRussian(preferences: SharedPreferences, isOpSystemRussian: Boolean): Boolean {
            val name = "IS_FIRST_START_AFTER_EXIST_RUSSIAN-XML_IN_LOCAL"
            val res = preferences.getBoolean(name, true)
            if (res){
                preferences.edit().putBoolean(name, false).apply()
                preferences.edit().putBoolean("IS_OPSYSTEM_RUSSIAN_AT_FIRST_START", isOpSystemRussian).apply()
            }
            return res
        }
    }
}
