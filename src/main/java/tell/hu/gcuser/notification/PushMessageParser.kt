/*
 * Turns raw push payload strings into typed push models with Gson, and builds a readable text for
 * failed gate-open messages. Each method is a stateless companion function that creates its own
 * Gson instance, so callers can use them in any order without setup. Most parsers catch any parse
 * failure and return an empty default model instead of throwing. The new-registration parser
 * instead passes the decoded model into a UserListItem.
 */
package tell.hu.gcuser.notification

import android.content.Context

import com.google.gson.Gson

import tell.hu.gcuser.enums.OpenFaildEnum
import tell.hu.gcuser.notification.pushmodels.AcceptedUser
import tell.hu.gcuser.notification.pushmodels.DeniedUser
import tell.hu.gcuser.notification.pushmodels.Doorbell
import tell.hu.gcuser.notification.pushmodels.GateError
import tell.hu.gcuser.notification.pushmodels.NewRegistration
import tell.hu.gcuser.notification.pushmodels.TitleBody
import tell.hu.gcuser.notification.pushmodels.UserChanged
import tell.hu.gcuser.notification.pushmodels.UserListItem

class PushMessageParser {

    companion object {
        /**
         * Fogadó oldalon a title és body kinyerése
         */
        fun parseTitleAndBody(pushMessage: String): TitleBody {
            // Any failure while parsing, such as malformed JSON, falls back to an empty TitleBody,
            // so a broken payload still yields an object with default fields.
            return try {
                Gson().fromJson(pushMessage, TitleBody::class.java);
            } catch (e: Exception) {
                TitleBody();
            }
        }

        /**
         * Új regisztráció értesítő push szolgáltatás esetén
         * Címed regisztrálva lett a (gate)
         */
        fun parseNewRegistration(pushMessage: String): UserListItem {
            val gson = Gson();
            // The result is declared nullable because Gson returns null for an empty payload; this
            // method has no try block, so a parse exception reaches the caller.
            val newRegistration: NewRegistration? = gson.fromJson(pushMessage, NewRegistration::class.java);

            return when (newRegistration) {
                // A null result gives a blank UserListItem; otherwise a fresh item goes through
                // copyValues with the decoded registration, and that call's result is returned.
                null -> UserListItem();
                else -> UserListItem().copyValues(newRegistration);
            }
        }

        /**
         * Elutasított felhasználó
         * A (gate) felhasználó elutasítja címed regisztrálását
         */
        fun parseDeniedUser(pushMessage: String): DeniedUser {
            // Same fallback as the other parsers: a failed parse returns a default DeniedUser.
            return try {
                Gson().fromJson(pushMessage, DeniedUser::class.java);
            } catch (e: Exception) {
                DeniedUser();
            }
        }

        /**
         * Elfogadott felhasználó
         * A (gate) felhasználó elfogadja címed regisztrálását
         */
        fun parseAcceptedUser(pushMessage: String): AcceptedUser {
            return try {
                Gson().fromJson(pushMessage, AcceptedUser::class.java);
            } catch (e: Exception) {
                AcceptedUser();
            }
        }

        /**
         * Kapu tiltás
         * Az itt lévő időzítés vagy egyéb globális beállítás miatt a vezérlés nem aktív
         */
        fun parseGateError(pushMessage: String): GateError {
            // A payload that cannot be parsed yields a default GateError rather than an exception.
            return try {
                Gson().fromJson(pushMessage, GateError::class.java);
            } catch (e: Exception) {
                GateError();
            }
        }

        /**
         * Csengettek
         * A kapun lévő csengő meg lett nyomva
         */
        fun parseDoorbell(pushMessage: String): Doorbell {
            return try {
                Gson().fromJson(pushMessage, Doorbell::class.java);
            } catch (e: Exception) {
                Doorbell();
            }
        }

        /**
         * Felhasználót menedzselő szolgáltatások esetén
         * Felhasználónál változás volt
         */
        fun parseUserChanged(pushMessage: String): UserChanged {
            // A failed parse returns a default UserChanged, so the caller never has to handle a
            // Gson error.
            return try {
                Gson().fromJson(pushMessage, UserChanged::class.java);
            } catch (e: Exception) {
                UserChanged();
            }
        }

        /**
         * Kapunyíás sikertelen push message fordítás
         */
        fun translateMessage(context: Context, message: String): String {
            // The message is split into comma-separated fields: a rule code first, then the value
            // inserted into the text; any fields after the second are ignored.
            val openFaildArray: Array<String> = message.split(",").toTypedArray()

            // With fewer than two fields there is nothing to insert, so the invalid-message text
            // is returned; for example, an empty message splits into one empty field and ends up
            // there.
            if (openFaildArray.count() > 1) {
                // Only an exact, case-sensitive match with OpenFaildEnum.GLB's string form picks
                // the first text, so "GLB,18:00" inserts 18:00 there, while ",Night" or "X,Night"
                // inserts Night into the entry-scheme text.
                return if (openFaildArray[0] == OpenFaildEnum.GLB.toString()) {
                    "A vezérlés érvényben lévő globális szabály miatt \"" + openFaildArray[1] + "\"-ig tiltva van."
                } else {
                    "A vezérlés \"" + openFaildArray[1] + "\" belépési séma miatt tiltva van."
                }
            }

            return "Az üzenet érvénytelen";
        }
    }
}
