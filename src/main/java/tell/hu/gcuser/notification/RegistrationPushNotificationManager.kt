/*
 * Keeps a persisted list of registration pushes as a JSON array string under REGISTRATION_PUSHES
 * in the private TCC_PREFS preferences; each entry pairs a push ID with a nullable hardware ID.
 * Every public method starts by reading the list through getRegistrationPushList, whose private
 * init reloads the preferences handle and the raw string into shared companion fields. The add and
 * remove methods then rebuild the list in memory and write the whole array back, using the
 * preferences handle that this read just set. Changes are saved with apply, so the disk write
 * happens asynchronously.
 */
package tell.hu.gcuser.notification

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import tell.hu.gcuser.notification.pushmodels.RegistrationPush

class RegistrationPushNotificationManager {

    companion object {
        /**
         * Null until init first runs; the write paths use it through safe calls, so without it
         * they write nothing.
         */
        private var preferences: SharedPreferences? = null
        /**
         * Raw text from the latest init; a missing key reads as the empty default, which
         * getRegistrationPushList treats as an empty list.
         */
        private var registrationPushDatas: String? = ""
        val gson = Gson()

        private fun init(context: Context) {
            preferences = context.getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE);
            registrationPushDatas = preferences?.getString("REGISTRATION_PUSHES", "");
        }

        fun getRegistrationPushList(context: Context): MutableList<RegistrationPush> {
            // Reading again on every call picks up changes that the other methods saved since the
            // previous call.
            init(context);

            if (registrationPushDatas != null && registrationPushDatas?.length != 0) {
                // Gson encodes the stored text again as a quoted string with escaped quotes. For
                // example, [{"pushId":"a"}] becomes "[{\"pushId\":\"a\"}]". Removing every
                // backslash would corrupt other escapes, so decoding that string restores the array.
                val registrationPushesJson = gson.toJson(registrationPushDatas);
                val fixedJson = gson.fromJson(registrationPushesJson, String::class.java);
                var jsonString = fixedJson;
                // If the stored text is itself wrapped in quotes, the first and last characters
                // are cut so the array inside can be parsed; inner escapes are left as they are.
                if (jsonString.isNotEmpty() && jsonString[0] == '"') {
                    jsonString = jsonString.substring(1, jsonString.length - 1);
                }

                Log.i("registration_pushes", "getRegistrationPushList, jsonString: " + jsonString);

                val type = object : TypeToken<MutableList<RegistrationPush>>() {}.type
                // The TypeToken keeps the generic element type, so Gson builds RegistrationPush
                // objects rather than untyped maps.
                val registrationPushList: MutableList<RegistrationPush> = gson.fromJson(jsonString, type);
                return registrationPushList;
            }

            return mutableListOf();
        }

        fun addRegRegistrationPush(context: Context, pushId: String, hwId: String?) {
            val registrationPushes = getRegistrationPushList(context);
            // Duplicates are not checked, so adding the same push ID twice stores two entries.
            registrationPushes.add(RegistrationPush(pushId, hwId));

            // Index 0 always exists here because an element was just added, but it is the new
            // entry only when the list was empty before.
            Log.i("registration_pushes", "addRegRegistrationPush, after add: " + registrationPushes[0].pushId);

            val registrations = gson.toJson(registrationPushes);
            preferences?.edit()?.putString("REGISTRATION_PUSHES", registrations)?.apply();
        }

        fun removeRegistrationPushByhwId(context: Context, hwId: String?) {
            val registrationPushes = getRegistrationPushList(context);
            val resultPushes: MutableList<RegistrationPush> = mutableListOf();
            registrationPushes.forEach {
                Log.i("registration_pushes", "removeRegistrationPushByhwId, hwid != hwId: " + it.hwid + " != " + hwId + " , (" + (!(it.hwid == hwId)))
                // Every matching entry is dropped, not just the first; for example, with hwid
                // values x, null and x and an hwId of "x", only the null entry remains, and a null
                // hwId removes the entries whose hwid is null.
                if (!(it.hwid == hwId)) {
                    resultPushes.add(it);
                }
            }

            val registrations = gson.toJson(resultPushes);
            preferences?.edit()?.putString("REGISTRATION_PUSHES", registrations)?.apply();
        }

        fun removeRegistrationPushByNotificationId(context: Context, notificationId: String?) {
            val registrationPushes = getRegistrationPushList(context);
            val resultPushes: MutableList<RegistrationPush> = mutableListOf();
            registrationPushes.forEach {
                // Filters by pushId the same way, so all entries with this notification ID are
                // removed and a null ID matches entries whose pushId is null.
                if (!(it.pushId == notificationId)) {
                    resultPushes.add(it);
                }
            }

            val registrations = gson.toJson(resultPushes);
            preferences?.edit()?.putString("REGISTRATION_PUSHES", registrations)?.apply();
        }
    }
}
