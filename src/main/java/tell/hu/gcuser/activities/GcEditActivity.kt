/*
 * Lets the user edit one camera or gate that belongs to a stored GC record, and saves each change
 * to the database as soon as it is made. onCreate sets up the toolbar and binds the views in init.
 * It then reads the intent extras and loads the GC by its hardware id on an IO coroutine, and
 * switches to the main thread to call setItemProperties. That method branches on whether the
 * passed item is a Camera or a Gate, fills the fields and attaches listeners. Every listener
 * changes the shared currentGC in place, directly or through changeData, and hands it to
 * saveChangedGC, which writes it back and refreshes the widget.
 */
package tell.hu.gcuser.activities

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.SecondSelectSpinnerAdapter
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.extensions.toBoolean
import tell.hu.gcuser.extensions.toDP
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.ActivityHelper
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.helpers.disableType
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.GC
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.widget.GcWidget
import tell.hu.gcuser.widget.WidgetUpdateManager

class GcEditActivity : AppCompatActivity() {

    private lateinit var spinnerSendAgainGroup: Group
    private lateinit var switchSendAgainGroup: Group
    private lateinit var switchForSendAgain: SwitchCompat
    private lateinit var descEt: EditText
    private lateinit var nameET: EditText
    private lateinit var gcEditItemDescTitle: TextView
    private lateinit var gcEditItemNameTitle: TextView
    private lateinit var mainTitle: TextView
    private lateinit var itemContainer: CardView
    private lateinit var spinner: Spinner
    private lateinit var testBtn: Button
    private lateinit var password: EditText
    private lateinit var userName: EditText
    private lateinit var gatesSpinner: Spinner
    private lateinit var showIntervalSpinner: Spinner
    private lateinit var wifiOnlySwitch: SwitchCompat
    private lateinit var cameraPreviewGroup: Group
    private lateinit var cameraSettingsPanelGroup: Group
    private lateinit var showCameraPreview: SwitchCompat


    /**
     * Chooses which list of currentGC changeData writes into: CAMERA targets cameras and GATE
     * targets gates, both indexed by the same position argument.
     */
    enum class PropertyTypeEnum() {
        CAMERA,
        GATE
    }

    /**
     * Chooses which field changeData sets; RE_OPEN_TIMEOUT is applied only when the type is GATE.
     */
    enum class PropertyNameEnum() {
        DESC,
        NAME,
        RE_OPEN_TIMEOUT
    }

    /**
     * Filled by the coroutine in onCreate and then changed in place by every listener; the
     * listeners read it with !!, so they depend on that load having found a record.
     */
    var currentGC: GC? = null
    /**
     * Index of the edited item, taken from the "position" extra (default 0); it is used against
     * cameras for a Camera and against gates for a Gate.
     */
    var camPosition = 0
    /**
     * Parsed from the comma-separated "gatesIndex" extra; the gate chooser spinner shows these
     * values, and selecting position i stores gatesIndex[i] as the camera's belongGCIndex.
     */
    val gatesIndex: ArrayList<Int> = ArrayList()
    /**
     * The Camera or Gate read from the "passItemObj" extra; setItemProperties branches on its
     * runtime type and does nothing for any other type.
     */
    var item : Any? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the theme before setContentView, so the layout is inflated with it.
        DarkThemeHandler.setCorrespondTheme(applicationContext, this)
        // Android requires window features to be requested before setContentView; calling it later
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.gc_edit_item)
        // Touching outside the window finishes the activity; nothing is lost because every edit
        // has already been saved when it was made.
        setFinishOnTouchOutside(true)
        // Resizes the window for the soft keyboard so the lower fields stay reachable while
        // typing.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val toolBar: Toolbar = this.findViewById(hu.garvibex.gcuser.R.id.toolbar)
        setSupportActionBar(toolBar)
        supportActionBar?.apply {
            setCustomView(R.layout.custom_toolbar)
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setHomeAsUpIndicator(
                AppCompatResources.getDrawable(
                    applicationContext!!,
                    R.drawable.ic_arrow_back_white
                )
            )
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowHomeEnabled(true)
            // Only DISPLAY_SHOW_CUSTOM is set, so the title is shown through the custom layout's
            // own TextView rather than through the action bar title.
            customView.findViewById<TextView>(R.id.toolbarText).text =
                getString(R.string.edit_title)
        }
        // Binds every lateinit view; it must run before setItemProperties, because reading an
        // unbound lateinit field throws UninitializedPropertyAccessException.
        init()
        // Intent parsing and the database read run off the main thread; the views are filled only
        // after currentGC and gatesIndex are ready.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val incomingIntent = intent
                // The cast to non-null Any fails if the "passItemObj" extra is missing.
                item = incomingIntent.getSerializableExtra("passItemObj") as Any
                val currentGcHwId = incomingIntent.getStringExtra("currentGcHwId")

                val dbInstance = GCUserRoomDatabase.getDatabase(applicationContext)
                val gcDao = dbInstance.gcDao()
                // The !! throws if the "currentGcHwId" extra is absent; a missing record leaves
                // currentGC null.
                currentGC = gcDao.getGcByHwId(currentGcHwId!!)
                camPosition = incomingIntent.getIntExtra("position", 0)
                Log.e("gc_edit_activity", "position: $camPosition")

                // Example: "1,2" becomes [1, 2]. Every comma-separated piece must parse as an Int,
                // and an empty or non-numeric piece makes toInt throw NumberFormatException.
                val gatesIndexStr = incomingIntent.getStringExtra("gatesIndex")!!
                val gatesIndexArr = gatesIndexStr.split(",")
                for (i in gatesIndexArr.indices) {
                    gatesIndex.add(gatesIndexArr[i].toInt())
                }
                // Views may only be touched on the main thread, so setItemProperties is switched
                // back to Main.
                withContext(Dispatchers.Main) {
                    setItemProperties(item)
                }
            }
        }//coroutine
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the editor, and the event is still passed on to super
            // afterwards.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun setItemProperties(item: Any?) {
        when (item) {
            is Camera -> {
                // The send-again switch and spinner apply only to gates, so both groups are hidden
                // for a camera.
                switchSendAgainGroup.visibility = View.GONE
                spinnerSendAgainGroup.visibility = View.GONE

                Log.e("gc_edit_activity", "currentGC?.cameras?.get(position)?: ${currentGC?.cameras?.get(camPosition)}")
                val adapter: SpinnerAdapter = SecondSelectSpinnerAdapter(this, gatesIndex)
                gatesSpinner.adapter = adapter
                // The listener installed by spinnerSelectedItem saves the chosen gate and the
                // preview flag every time a selection is reported.
                spinnerSelectedItem(gatesSpinner)
                val belongGcIndex = currentGC!!.cameras!![camPosition].belongGCIndex
                // A stored value of 1 or 2 maps to spinner position 0 or 1, but only when the
                // adapter reports exactly two entries; any other value leaves the default
                // position.
                if (belongGcIndex != null && (belongGcIndex == 1 || belongGcIndex == 2) && adapter.count == 2)
                    gatesSpinner.setSelection(belongGcIndex - 1)

                // A limit of 115 gives 23 choices: 5, 10, … 115 seconds.
                val intervals: ArrayList<Int> = loadSecondIntoArray(115)
                val intervalsAdapter: SpinnerAdapter = SecondSelectSpinnerAdapter(this, intervals)
                showIntervalSpinner.adapter = intervalsAdapter
                val previewTime = currentGC!!.cameras!![camPosition].previewTime
                // A null or 0 previewTime selects position 0 (5 s); a stored 30 selects position
                // 5.
                showIntervalSpinner.setSelection(getSecPositionFromArray(previewTime ?: 0, 115))
                showIntervalSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        i: Int,
                        id: Long
                    ) {
                        // Rebuilds the same list to turn the position back into seconds, e.g. i =
                        // 2 gives 15.
                        val time = loadSecondIntoArray(115)[i]
                        currentGC?.cameras?.get(camPosition)?.previewTime = time
                        saveChangedGC(currentGC!!)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        TODO("not implemented")
                    }
                }

                // The credential watchers are attached before the stored values are written back
                // at 245 and 249, so restoring those values also triggers one save each.
                userName.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        currentGC?.cameras?.get(camPosition)?.cameraUserName =
                            editable.toString()
                        saveChangedGC(currentGC!!)
                    }

                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {}

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {}
                })

                password.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        currentGC?.cameras?.get(camPosition)?.cameraUserPassword = editable.toString()
                        saveChangedGC(currentGC!!)
                    }

                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {}

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                })

                testBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Opens the camera link of the item with the currently typed user name and
                        // password inserted.
                        openCamera(pasteUnameAndPwdToUrl((item as Camera).link))
                    }
                })

                // Switch on stores 0 and switch off stores 1, so the stored flag is the inverse of
                // the switch.
                wifiOnlySwitch.setOnCheckedChangeListener(object :
                    CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(p0: CompoundButton?, switchIsOn: Boolean) {
                        if (switchIsOn) {
                            currentGC?.cameras?.get(camPosition)?.isShowOnlyWiFi = 0
                            saveChangedGC(currentGC!!)
                        } else {
                            currentGC?.cameras?.get(camPosition)?.isShowOnlyWiFi = 1
                            saveChangedGC(currentGC!!)

                        }

                    }
                })
                // The switch is shown checked when toBoolean of the stored flag is false, which
                // matches the inversion in the listener. Because the listener is already attached,
                // a change from the default state also fires a save.
                wifiOnlySwitch.isChecked = !toBoolean(currentGC!!.cameras!![camPosition].isShowOnlyWiFi)

                currentGC!!.cameras!![camPosition].cameraUserName?.let {
                    userName.setText(it, TextView.BufferType.EDITABLE)
                }

                currentGC!!.cameras!![camPosition].cameraUserPassword?.let {
                    password.setText(it, TextView.BufferType.EDITABLE)
                }

                mainTitle.text = getString(R.string.gc_edit_item_camera)
                gcEditItemNameTitle.text = getString(R.string.camera_edit_name)
                gcEditItemDescTitle.text = getText(R.string.camera_edit_description)

                // Smart-casts item so that name and desc can be read below.
                item as Camera
                // The text is set before the watcher is attached, so filling the field does not
                // trigger a save.
                nameET.setText(item.name, TextView.BufferType.EDITABLE)
                nameET.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        val posLimit = 20
                        // Above 20 characters, the field, text and limit go to disableType and a
                        // toast is shown instead of saving; for example, typing a 21st character
                        // saves nothing for that edit.
                        if (editable?.toString()!!.length > posLimit) {
                            disableType(nameET, editable.toString(), posLimit)
                            Toast.makeText(applicationContext,
                                getString(R.string.too_long_text_msg),
                                Toast.LENGTH_SHORT).show()
                        } else {
                            Log.e(
                                "XGATE NAME->",
                                editable.toString()
                            )
                            // changeData writes the name into cameras[camPosition] and returns
                            // that same currentGC object.
                            val editedGC: GC = changeData(
                                PropertyNameEnum.NAME,
                                PropertyTypeEnum.CAMERA,
                                editable.toString(),
                                camPosition
                            )
                            saveChangedGC(editedGC)
                        }
                    }

                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }
                })

                descEt.setText(item.desc, TextView.BufferType.EDITABLE)
                descEt.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        // Follows the same flow as the name field, with a 200-character limit for
                        // the description.
                        val posLimit = 200
                        if (editable?.toString()!!.length > posLimit) {
                            disableType(descEt, editable.toString(), posLimit)
                            Toast.makeText(applicationContext,
                                getString(R.string.too_long_text_msg),
                                Toast.LENGTH_SHORT).show()

                        } else {
                            val editedGC: GC = changeData(
                                PropertyNameEnum.DESC,
                                PropertyTypeEnum.CAMERA,
                                editable.toString(),
                                camPosition
                            )
                            saveChangedGC(editedGC)
                        }
                    }

                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                    }

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    }
                })
            }

            is Gate -> {
                // A reOpenTimeout of -1 means sending again is off; any other value is a timeout
                // in seconds, chosen from the 5…60 list.
                val state: Boolean = item.reOpenTimeout != -1
                Log.e("state:", state.toString())
                // The camera preview options do not apply to gates.
                cameraPreviewGroup.visibility = View.GONE
                switchForSendAgain.isChecked = state
                spinnerSendAgainGroup.visibility = easyVisibility(state)
                // The card height follows the switch, so there is room for the spinner row only
                // while it is shown.
                setGateItemHeight(state)
                switchForSendAgain.setOnCheckedChangeListener(object :
                    CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(p0: CompoundButton?, switchIsOn: Boolean) {
                        setGateItemHeight(switchIsOn)
                        if (switchIsOn) {
                            spinnerSendAgainGroup.visibility = View.VISIBLE
                        } else {
                            // Turning the switch off stores -1. Turning it on only shows the
                            // spinner, and a timeout is stored when the spinner reports a
                            // selection.
                            spinnerSendAgainGroup.visibility = View.GONE
                            val editedGC: GC =
                                changeData(PropertyNameEnum.RE_OPEN_TIMEOUT, PropertyTypeEnum.GATE, -1,
                                    camPosition)
                            saveChangedGC(editedGC)
                        }
                    }
                })

                // A limit of 60 gives 12 choices: 5, 10, … 60 seconds.
                spinner.adapter = SecondSelectSpinnerAdapter(
                    this,
                    loadSecondIntoArray(60)
                )
                if (item.reOpenTimeout != -1) getSecPositionFromArray(
                    item.reOpenTimeout,
                    60
                )
                // A stored -1 selects position 1 (10 s), so the hidden spinner still holds a
                // value; a stored 45 selects position 8.
                spinner.setSelection(getSecPositionFromArray(item.reOpenTimeout, 60))
                // The save listener is installed after the initial selection has been set.
                reOpenSpinnerSelectedItem(spinner, camPosition)
                // The send-again switch row is shown only for gates; the camera branch hides it.
                switchSendAgainGroup.visibility = View.VISIBLE
                mainTitle.text = getText(R.string.gc_edit_item_gate)
                // The gate's name and description use the same 20 and 200 character limits as a
                // camera's, but changeData writes them into gates[camPosition].
                nameET.setText(item.name, TextView.BufferType.EDITABLE)
                nameET.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        val posLimit = 20
                        if (editable?.toString()!!.length > posLimit) {
                            disableType(nameET, editable.toString(), posLimit)
                            Toast.makeText(applicationContext,
                                getString(R.string.too_long_text_msg),
                                Toast.LENGTH_SHORT).show()

                        } else {
                            val editedGC: GC = changeData(
                                PropertyNameEnum.NAME,
                                PropertyTypeEnum.GATE,
                                editable.toString(),
                                camPosition
                            )
                            saveChangedGC(editedGC)
                        }
                    }

                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {}

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                })
                descEt.setText(item.desc, TextView.BufferType.EDITABLE)
                descEt.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        val posLimit = 200
                        if (editable?.toString()!!.length > posLimit) {
                            disableType(descEt, editable.toString(), posLimit)
                            Toast.makeText(applicationContext,
                                getString(R.string.too_long_text_msg),
                                Toast.LENGTH_SHORT).show()

                        } else {
                            val editedGC: GC = changeData(
                                PropertyNameEnum.DESC,
                                PropertyTypeEnum.GATE,
                                editable.toString(),
                                camPosition
                            )
                            saveChangedGC(editedGC)
                        }
                    }

                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                })
            }
        }
    }

    /**
     * findViewById searches the inflated layout, so this must run after setContentView.
     */
    fun init() {
        itemContainer = findViewById(R.id.card_view)
        mainTitle = findViewById(R.id.gcEditItemMainTitle)
        gcEditItemNameTitle = findViewById(R.id.gcEditItemNameTitle)
        gcEditItemDescTitle = findViewById(R.id.gcEditItemDescTitle)
        nameET = findViewById(R.id.gcEditItemNameET)
        descEt = findViewById(R.id.gcEditItemDescET)
        switchForSendAgain = findViewById(R.id.gcEditSendAgainModeSwitch)
        switchSendAgainGroup = findViewById(R.id.sendAgainViewsGroup)
        spinnerSendAgainGroup = findViewById(R.id.sendAgainSpinnerGroup)
        spinner = findViewById(R.id.reopenSecSpinner)
        showCameraPreview = findViewById(R.id.gcEditShowCameraPreviewSwitch)
        userName = findViewById(R.id.gcEditShowCameraPreviewUserNameET)
        password = findViewById(R.id.gcEditShowCameraPreviewPasswordET)
        testBtn = findViewById(R.id.test_btn)
        gatesSpinner = findViewById(R.id.gcEditShowCameraPreviewGateChooserSpinner)
        showIntervalSpinner = findViewById(R.id.gcEditShowCameraPreviewShowTimeSpinner)
        wifiOnlySwitch = findViewById(R.id.gcEditShowCameraPreviewWifiOnlySwitch)
        cameraPreviewGroup = findViewById(R.id.showCameraSwitch)
        cameraSettingsPanelGroup = findViewById(R.id.showCameraSettingsPanel)
    }


    /**
     * A linkbe beilleszti a beviteli mezőkben megadott felhasználónevet és jelszót.
     * Ha a link már tartalmaz "@"-ot, az utolsó nem üres, "@" utáni részt tartja meg.
     */
    private fun pasteUnameAndPwdToUrl(link: String): String {
        // The link is returned unchanged unless both credential fields are non-empty.
        var url = link
        if (!password.text.isNullOrEmpty() && !userName.text.isNullOrEmpty()) {
            // A link of 8 characters or fewer becomes "", which openCamera reports as an empty
            // URL.
            if (url.length > 8) {
                val parts: List<String> = link.split("@".toRegex())
                // Trailing empty pieces are dropped, so a link ending in "@" splits into a single
                // piece and is treated as having no credentials.
                val partsWithoutLastEmptyFragments = parts.reversed().dropWhile { it.isEmpty() }.reversed().toTypedArray()
                val www: String = url.substring(0, if (url.indexOf("://") >= 0) url.indexOf("://") + 3 else 7)
                if (partsWithoutLastEmptyFragments.size > 1) {
                    url = www + userName.text + ":" + password.text + "@" + partsWithoutLastEmptyFragments[partsWithoutLastEmptyFragments.size - 1]
                } else {
                    val str2: String = url.substring(www.length, url.length)
                    url = www + userName.text + ":" + password.text + "@" + str2
                }
            } else {
                url = ""
            }
        }
        return url
    }

    private fun openCamera(link: String) {
        // An empty link shows the empty_url toast, and a link rejected by NetworkHelper shows
        // invalid_url; only a link that passes both checks opens the viewer.
        if (link.isNotEmpty()) {
            if (NetworkHelper.isShowIpCameraActivity(applicationContext, link)) {
                ActivityHelper.showIpCameraViewActivity(this, applicationContext, link)
            } else {
                Toast.makeText(applicationContext, getString(R.string.invalid_url), Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(applicationContext, getString(R.string.empty_url), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the multiples of 5 from 5 up to limit inclusive, e.g. 60 gives 5, 10, … 60 (12
     * entries); a limit below 5 gives an empty list.
     */
    private fun loadSecondIntoArray(limit: Int): ArrayList<Int> {
        val list: ArrayList<Int> = ArrayList()
        for (i in 5..limit) {
            if (i % 5 == 0) list.add(i)
            if (i == limit) break
        }
        return list
    }

    /**
     * Position i is turned back into seconds through loadSecondIntoArray(60), so the spinner's
     * adapter must list the same values in the same order; e.g. i = 0 stores 5 s. itemPosition is
     * captured when the listener is installed.
     */
    private fun reOpenSpinnerSelectedItem(spinner: Spinner, itemPosition: Int) {
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, id: Long) {
                val changedGC = changeData(
                    PropertyNameEnum.RE_OPEN_TIMEOUT,
                    PropertyTypeEnum.GATE,
                    loadSecondIntoArray(60)[i],
                    itemPosition
                )
                saveChangedGC(changedGC)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    /**
     * Besides the chosen gate value gatesIndex[i], each selection stores shouldShowPreview as 1
     * when the preview switch is checked and 2 otherwise. Spinner positions must line up with
     * gatesIndex.
     */
    private fun spinnerSelectedItem(spinner: Spinner) {
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, id: Long) {
                currentGC?.cameras?.get(camPosition)?.belongGCIndex = gatesIndex[i]
                currentGC?.cameras?.get(camPosition)?.shouldShowPreview = if (showCameraPreview.isChecked) 1 else 2
                Log.e("gc_edit_activity", "position: $camPosition , " +
                        "currentGC?.cameras?: ${currentGC?.cameras}")
                saveChangedGC(currentGC!!)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    /**
     * Reverses loadSecondIntoArray: null, 0, an empty list and any value not in the list give 0,
     * while -1 gives 1. Example: value 25 with limit 60 gives index 4.
     */
    private fun getSecPositionFromArray(value: Int?, limit: Int): Int {
        if (value == null) {
            return 0
        }
        if (value == -1) {
            return 1
        }
        val list: ArrayList<Int> = loadSecondIntoArray(limit)
        if (value == 0 || list.isEmpty()) {
            return 0
        }
        for (i in list.indices) {
            if (list[i] == value) {
                return i
            }
        }
        return 0
    }

    /**
     * The height is changed on the existing layoutParams object, which does not re-lay out the
     * view on its own, so requestLayout is needed for it to take effect; the height is larger when
     * the flag is true.
     */
    private fun setGateItemHeight(hasSelected: Boolean) {
        val params = itemContainer.layoutParams
        params.height = if (hasSelected) toDP(4800) else toDP(4000)
        itemContainer.requestLayout()
    }

    private fun resetCameraSettingsData(position: Int) {
        currentGC?.cameras?.get(position)?.apply {
            isShowOnlyWiFi = 1
            cameraUserName = null
            cameraUserPassword = null
            belongGCIndex = -1
            shouldShowPreview = null
            previewTime = 0
        }
        saveChangedGC(currentGC!!)
    }

    /**
     * Changes currentGC in place and returns it, so every caller saves the same shared object.
     * data must be a String for NAME and DESC and an Int for RE_OPEN_TIMEOUT, or the cast throws;
     * RE_OPEN_TIMEOUT with CAMERA changes nothing.
     */
    private fun changeData(propertyName: PropertyNameEnum, propertyType: PropertyTypeEnum,
                           data: Any?, position: Int): GC {
        when (propertyName) {
            PropertyNameEnum.DESC -> {
                if (propertyType == PropertyTypeEnum.CAMERA) {
                    currentGC?.cameras?.get(position)?.desc = (data as String)
                }
                if (propertyType == PropertyTypeEnum.GATE) {
                    currentGC?.gates?.get(position)?.desc = (data as String)
                }
            }
            PropertyNameEnum.NAME -> {
                if (propertyType == PropertyTypeEnum.CAMERA) {
                    currentGC?.cameras?.get(position)?.name = (data as String)
                }
                if (propertyType == PropertyTypeEnum.GATE) {
                    currentGC?.gates?.get(position)?.name = (data as String)
                }
            }
            PropertyNameEnum.RE_OPEN_TIMEOUT -> if (propertyType == PropertyTypeEnum.GATE) {
                currentGC?.gates?.get(position)?.reOpenTimeout = (data as Int)
            }
        }
        return currentGC!!
    }

    /**
     * Each call launches its own IO coroutine that writes the whole GC through updateGC, clears
     * GcWidget's ran-update flag and asks WidgetUpdateManager to refresh. Since the text watchers
     * call this on every edit, typing causes one database write per change.
     */
    private fun saveChangedGC(gc: GC) {
        Log.e("gc_edit_activity", "saveChangedGC(gc: GC){}")
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val gcDao = GCUserRoomDatabase.getDatabase(applicationContext).gcDao()
                gcDao.updateGC(gc)
                val manager = WidgetUpdateManager(applicationContext)
                GcWidget.setIsRanUpdate(false)
                manager.update()
            }
        }
    }

    /**
     * Hides the soft keyboard when a touch ends outside the focused EditText. Focus is read before
     * dispatch to decide whether the check runs, and read again afterwards to get the view whose
     * bounds are tested.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view: View? = currentFocus
        val ret = super.dispatchTouchEvent(ev)
        if ((view is EditText)) {
            val w: View? = currentFocus
            val scrcoords: IntArray = IntArray(2)
            if (w != null) {
                w.getLocationOnScreen(scrcoords)
                // Subtracting w's screen origin turns the raw point into an offset inside w, and
                // adding left and top moves it into the same coordinates as w's bounds. Example: w
                // at screen x 100 with left 20 and rawX 90 gives x = 10, which is below 20, so the
                // touch is outside.
                val x = ev.rawX + w.left - scrcoords[0]
                val y = ev.rawY + w.top - scrcoords[1]
                if (ev.action == MotionEvent.ACTION_UP && (x < w.left || x >= w.right || y < w.top || y > w.bottom)) {
                    val imm = (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    imm.hideSoftInputFromWindow(window.currentFocus!!.windowToken, 0)
                }
            }
        }
        return ret
    }

    /**
     * A non-empty language code from MyContextWrapper wraps the base context for that language,
     * while an empty code keeps the base context as it is; the font scale is applied afterwards in
     * both cases.
     */
    override fun attachBaseContext(newBase: Context) {
        val newLang = MyContextWrapper.getLanguageCode(newBase)
        if (newLang.isNotEmpty()) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, newLang))
        } else {
            super.attachBaseContext(newBase)
        }
        StrictFontSizeHelper.setStrictScaleFontSize(this, newBase)
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden rows take no space and the card can shrink.
     */
    private fun easyVisibility(set: Boolean): Int {
        return if (set) View.VISIBLE else View.GONE
    }


}
