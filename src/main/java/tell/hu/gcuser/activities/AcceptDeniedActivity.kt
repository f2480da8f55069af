/*
 * Shows one pending user registration taken from a push payload and lets the operator accept or
 * deny it. onCreate reads the "dataKey" extra into the name, phone and permission labels, the
 * technical model and hardwareId. initialization then sets each icon view's starting state from
 * that model. When a request is built, getPermType and each icon's getIndex read the operator's
 * choices back. Both requests show the loading dialog and start the timer, and the API callback
 * dismisses the dialog, cancels the timer, shows a toast and finishes the activity.
 */
package tell.hu.gcuser.activities

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import hu.garvibex.gatecontrolapi.enums.GCPermission
import hu.garvibex.gatecontrolapi.models.GCAcceptedUser
import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCDeniedUser
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.services.GCApiServices

import org.json.JSONObject

import tell.hu.gcuser.R
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.models.AcceptUserTechicalModel
import tell.hu.gcuser.notification.PushMessageParser
import tell.hu.gcuser.views.AdminIconView
import tell.hu.gcuser.views.Camera1IconView
import tell.hu.gcuser.views.Camera2IconView
import tell.hu.gcuser.views.Gate1IconView
import tell.hu.gcuser.views.Gate2IconView
import tell.hu.gcuser.views.SuperAdminIconView
import tell.hu.gcuser.views.UserIconView

class AcceptDeniedActivity : AppCompatActivity() {

    private lateinit var deniedBtn: Button

    private lateinit var acceptBtn: Button

    /**
     * Created only when extras are present; otherwise it stays null and the ?. calls on it do
     * nothing.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Holds gcSimId from the payload. Both buttons refuse to act while it is null or empty, and it
     * is the first field of the request credentials.
     */
    private var hardwareId: String? = null

    private val logKey: String = "accept_denied_activity"

    private var name: TextView? = null

    private var phone: TextView? = null

    private var permType: TextView? = null

    /**
     * Built at the end of onCreate, started by acceptUser and deniedUser, and cancelled in their
     * API callbacks.
     */
    private var timer: CountDownTimer? = null

    /**
     * Built as "#" plus the lowercase hex of the colour int, e.g. 0xFF808080 gives "#ff808080";
     * toHexString drops leading zeros, so a colour with alpha 0 yields fewer than 8 digits.
     */
    private var passiveColorStr: String? = null

    private var userIconView: UserIconView? = null
    private var adminIconView: AdminIconView? = null
    private var superAdminIconView: SuperAdminIconView? = null
    private var camera1IconView: Camera1IconView? = null
    private var camera2IconView: Camera2IconView? = null
    private var gate1IconView: Gate1IconView? = null
    private var gate2IconView: Gate2IconView? = null

    /**
     * lateinit and assigned only on the extras path; the init* methods and both requests read it.
     */
    private lateinit var acceptUserTechicalModel : AcceptUserTechicalModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DarkThemeHandler.setCorrespondTheme(this.applicationContext, this@AcceptDeniedActivity)
        setContentView(R.layout.activity_user_accept_denied)
        // Initialises the API service before any accept or deny request can be sent.
        GCApiServices.init(this@AcceptDeniedActivity.applicationContext)

        name = findViewById(R.id.user_accept_name)
        phone = findViewById(R.id.user_accept_phonenumber)
        permType = findViewById(R.id.user_accept_permtype)

        // These texts show only until the payload values replace them below.
        name!!.text = "Minta Béla"
        phone!!.text = "+36 30 123 4567"
        permType!!.text = "U"

        //jóváhagyás gomb definiálása:
        acceptBtn = findViewById(R.id.user_accept_btn)
        // Accept sends the request at once, with no confirmation step.
        acceptBtn.setOnClickListener {
            if (hardwareId.isNullOrEmpty()){
                Toast.makeText(this, "A jóváhagyás nem lehetséges: Hiányzó eszközazonosító!", Toast.LENGTH_SHORT).show()
            } else {
                acceptUser(hardwareId)
            }
        }

        //elutasító gomb definiálása:
        deniedBtn = findViewById(R.id.user_denied_btn)
        // Deny first opens a dialog that asks for a reason before any request is sent.
        deniedBtn.setOnClickListener {
            if (hardwareId.isNullOrEmpty()){
                Toast.makeText(this, "Az elutasítás nem lehetséges: Hiányzó eszközazonosító!", Toast.LENGTH_SHORT).show()
            } else {
                openUserDeniedDialog()
            }
        }

        if(intent.extras != null){
            // The same "dataKey" string is parsed twice: PushMessageParser fills the label model,
            // and a JSONObject of it fills the technical model. The !! makes a missing key or a
            // null result throw.
            val model = PushMessageParser.parseNewRegistration(intent.extras!!.getString("dataKey")!!)
            acceptUserTechicalModel = AcceptUserTechicalModel.createAcceptUserTechicalModel(JSONObject(intent.extras!!.getString("dataKey")))!!

            Log.e("datas->", acceptUserTechicalModel.toString())

            // The logged letter is built the same way as the permission label below.
            Log.i(
                logKey,
                "accept_denied_activity| name: ${model.name}, phone: ${model.phoneNumber}, permType: ${model.permission.name
                    .replaceFirstChar { upper -> upper.uppercaseChar() }[0]}."
            )
            // This call must come after the technical model is assigned, because the camera and
            // gate init methods read it.
            initialization()
            loadingDialog = LoadingDialog.loadingDialog(this@AcceptDeniedActivity)
            name!!.text = model.name
            phone!!.text = model.phoneNumber
            // Uppercases the first char of the enum name, then keeps only that char, e.g.
            // SUPER_ADMIN gives "S" and ADMIN gives "A".
            permType!!.text = model.permission.name.replaceFirstChar { upper -> upper.uppercaseChar() }[0].toString()
            // Set last, so the buttons only pass their guard once the payload has been parsed.
            hardwareId = model.gcSimId

        }

        // The closure captures i and keeps it across timer starts; only onFinish resets it to 0.
        var i = 0
        this.timer = object: CountDownTimer(25000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                i++
                if (i == 25){
                    loadingDialog?.dismiss()
                }
            }

            override fun onFinish() {
                i = 0
            }
        }

    }

    private fun openUserDeniedDialog() {
        val dialog = Dialog(this@AcceptDeniedActivity)
        // No title and not cancelable, so only the two buttons can close the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // set cancelable false
        dialog.setCancelable(false)
        // set content
        dialog.setContentView(R.layout.denied_user_dialog)
        // set components

        val okBtn: Button = dialog.findViewById(R.id.dialog_user_ok_btn)
        val cancelBtn: Button = dialog.findViewById(R.id.dialog_user_cancel_btn)
        val reasonField: EditText = dialog.findViewById(R.id.reasonField)

        okBtn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // The text is not trimmed, so an all-space reason passes; an empty reason shows a
                // toast and leaves the dialog open.
                if (reasonField.text.toString().isNullOrEmpty()) {
                    Toast.makeText(applicationContext, getString(R.string.error_reason_empty), Toast.LENGTH_SHORT).show()
                } else {
                    // The request is started before the dialog closes; its result arrives later in
                    // deniedUser's callback.
                    deniedUser(hardwareId, reasonField.text.toString())
                    dialog.dismiss()
                }
            }
        })

        cancelBtn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
            }
        })

        dialog.show()
    }

    /**
     * Each icon view is found, linked to this activity and given its starting state.
     */
    private fun initialization() {
        passiveColorStr =
            "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.user_accept_passive_control))
        initUser()
        initAdmin()
        initSuperAdmin()
        initCamera1()
        initCamera2()
        initGate1()
        initGate2()
    }

    /**
     * User starts active while admin and super admin start inactive, so getPermType returns USER
     * unless the operator changes the icons.
     */
    private fun initUser() {
        userIconView = findViewById(R.id.userIconView)
        userIconView?.activeUser(true)
        userIconView?.addMainView(this)
    }

    private fun initAdmin() {
        adminIconView = findViewById(R.id.adminIconView)
        adminIconView?.activeAdmin(false)
        adminIconView?.addMainView(this)
    }

    private fun initSuperAdmin() {
        superAdminIconView = findViewById(R.id.superAdminIconView)
        superAdminIconView?.activeSuperAdmin(false)
        superAdminIconView?.addMainView(this)
    }

    // -1 means the output is not available, so its icon stays untouched
    private fun initCamera1() {
        camera1IconView = findViewById(R.id.camera1IconView)
        camera1IconView!!.addMainView(this)
        // Null turns the icon on, 0 turns it off and -1 leaves it untouched; any other value turns
        // it on. For example, cam1 = 3 gives activeCamera1(true). The same rule holds for cam2,
        // out1 and out2 below.
        if(acceptUserTechicalModel.cam1 != null && acceptUserTechicalModel.cam1 == -1){

        } else {
            camera1IconView!!.activeCamera1(if(acceptUserTechicalModel.cam1 == null) true else acceptUserTechicalModel.cam1 != 0)
        }
    }

    private fun initCamera2() {
        camera2IconView = findViewById(R.id.camera2IconView)
        camera2IconView!!.addMainView(this)
        if(acceptUserTechicalModel.cam2 != null && acceptUserTechicalModel.cam2 == -1){

        } else {
            camera2IconView!!.activeCamera2(if(acceptUserTechicalModel.cam2 == null) true else acceptUserTechicalModel.cam2 != 0)
        }
    }

    private fun initGate1() {
        gate1IconView = findViewById(R.id.gate1IconView)
        gate1IconView!!.addMainView(this)
        if(acceptUserTechicalModel.out1 != null && acceptUserTechicalModel.out1 == -1){

        } else {
            gate1IconView!!.activeGate1(if(acceptUserTechicalModel.out1 == null) true else acceptUserTechicalModel.out1 != 0)
        }
    }

    private fun initGate2() {
        gate2IconView = findViewById(R.id.gate2IconView)
        gate2IconView!!.addMainView(this)
        if(acceptUserTechicalModel.out2 != null && acceptUserTechicalModel.out2 == -1){

        } else {
            gate2IconView!!.activeGate2(if(acceptUserTechicalModel.out2 == null) true else acceptUserTechicalModel.out2 != 0)
        }
    }

    private fun acceptUser(
        hardwareId: String?,
    ) {
        // The loading dialog is shown and relabelled before the request is built, and the timer
        // starts too.
        loadingDialog?.show()
        val loadingDialogTitleTv: TextView? =
            loadingDialog?.findViewById<TextView?>(R.id.loadingDialogSecondaryTextOne)
        loadingDialogTitleTv?.text = getString(R.string.user_accept_activation)
        timer!!.start()

        // The credential holds the device id from the payload, this app's id and "manufacturer
        // model" joined by one space.
        val authenticationCredentials = GCAuthenticationCredentials(
            hardwareId!!,
            AndroidAppIDManager.getAppID(this),
            PhoneInfo.getDeviceInfo(
                AppInfoParams.MANUFACTURE
            )
                    + " "
                    + PhoneInfo.getDeviceInfo(AppInfoParams.MODEL)
        )
        // The list order is fixed: camera1 then camera2, and gate1 then gate2. An entry can be
        // null because getIndex returns Int?.
        val cameraIndexes =
            ArrayList(mutableListOf<Int?>(camera1IconView!!.getIndex(), camera2IconView!!.getIndex()))
        val gateIndexes =
            ArrayList(mutableListOf<Int?>(gate1IconView!!.getIndex(), gate2IconView!!.getIndex()))
        val type = getPermType()
        Log.i(
            logKey,
            "accept_denied_activity| type: $type, cameraIndexes: $cameraIndexes, gateIndexes: $gateIndexes."
        )

        // appId and hwName are both needed to build the accepted user; if either is null a
        // NullPointerException is thrown and no request is sent.
        if (acceptUserTechicalModel.appId == null) {
            throw NullPointerException()
        }

        if (acceptUserTechicalModel.hwName == null) {
            throw NullPointerException()
        }

        val user = GCAcceptedUser(
            name!!.text.toString(),
            phone!!.text.toString(),
            type,
            gateIndexes,
            cameraIndexes,
            acceptUserTechicalModel.appId!!,
            acceptUserTechicalModel.hwName!!
        )
        // In the callback, a null list means success. Otherwise the first error's message is
        // shown, and the activity finishes in both cases.
        GCApiServices.acceptUserRegistration(
            authenticationCredentials,
            user
        ) { errors: ArrayList<GCError>? ->
            Log.e("error res ", errors.toString())
            loadingDialog?.dismiss()
            timer!!.cancel()
            if (errors != null) {
                Toast.makeText(this, errors[0].message.toString(), Toast.LENGTH_SHORT).show()
                this.finish()
            } else {
                Toast
                    .makeText(this, "Jóváhagyás sikeres!", Toast.LENGTH_SHORT)
                    .show()
                this.finish()
            }
        }
    }

    /**
     * Builds the same credentials and logs the same type and indexes as acceptUser, but the denied
     * user only carries name, appId and reason.
     */
    private fun deniedUser(
        hardwareId: String?,
        reason: String
    ) {
        loadingDialog?.show()
        val loadingDialogTitleTv: TextView? =
            loadingDialog?.findViewById<TextView?>(R.id.loadingDialogSecondaryTextOne)
        loadingDialogTitleTv?.text = getString(R.string.user_denied_text)
        timer!!.start()

        val authenticationCredentials = GCAuthenticationCredentials(
            hardwareId!!,
            AndroidAppIDManager.getAppID(this),
            PhoneInfo.getDeviceInfo(
                AppInfoParams.MANUFACTURE
            )
                    + " "
                    + PhoneInfo.getDeviceInfo(AppInfoParams.MODEL)
        )
        val cameraIndexes =
            ArrayList(mutableListOf<Int?>(camera1IconView!!.getIndex(), camera2IconView!!.getIndex()))
        val gateIndexes =
            ArrayList(mutableListOf<Int?>(gate1IconView!!.getIndex(), gate2IconView!!.getIndex()))
        val type = getPermType()
        Log.i(
            logKey,
            "accept_denied_activity| type: $type, cameraIndexes: $cameraIndexes, gateIndexes: $gateIndexes."
        )

        // Only appId is needed here, since the denied user has no hwName field.
        if (acceptUserTechicalModel.appId == null) {
            throw NullPointerException()
        }

        val user = GCDeniedUser(
            name!!.text.toString(),
            acceptUserTechicalModel.appId!!,
            reason
        )
        // The callback handles the result the same way as in acceptUser, with a string resource
        // for the success message.
        GCApiServices.denieUserRegistration(
            authenticationCredentials,
            user
        ) { errors: ArrayList<GCError>? ->
            Log.e("error res ", errors.toString())
            loadingDialog?.dismiss()
            timer!!.cancel()
            if (errors != null) {
                Toast.makeText(this, errors[0].message, Toast.LENGTH_SHORT).show()
                this.finish()
            } else {
                Toast
                    .makeText(this, getString(R.string.successfully_denied), Toast.LENGTH_SHORT)
                    .show()
                this.finish()

            }
        }
    }

    /**
     * Checks user, then admin, then super admin, and returns the first active one. If none is
     * active the result is NOT_ACCEPTED.
     */
    private fun getPermType(): GCPermission {
        if (userIconView?.isActive() == true) {
            return GCPermission.USER
        }
        if (adminIconView?.isActive() == true) {
            return GCPermission.ADMIN
        }
        if (superAdminIconView?.isActive() == true) {
            return GCPermission.SUPER_ADMIN
        }
        return GCPermission.NOT_ACCEPTED
    }

    /**
     * Wraps the context with the saved language code when it is non-empty, then applies the font
     * scaling in both cases.
     */
    override fun attachBaseContext(newBase: Context) {
        val lang = MyContextWrapper.getLanguageCode(newBase)
        if (lang.isNotEmpty()) {
            super.attachBaseContext(
                MyContextWrapper.wrap(
                    newBase,
                    lang
                )
            )
        } else {
            super.attachBaseContext(newBase)
        }
        StrictFontSizeHelper.setStrictScaleFontSize(this, newBase)
    }

}
