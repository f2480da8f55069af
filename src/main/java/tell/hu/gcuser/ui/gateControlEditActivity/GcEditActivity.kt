/*
 * Lets the user edit one Camera or one Gate that belongs to a GateControl and then save the whole
 * GateControl. The view model, built from the launching intent, supplies the item, the
 * GateControl, the camera position and the gate index list. onCreate sets up the toolbar, then
 * initialization copies those values and branches on the item's runtime type to wire either the
 * camera views or the gate views. Each listener writes edits into currentGateControl, either
 * directly or through viewModel.changeData, whose result replaces the field. The save button hands
 * that object to GateControlService and closes the screen when the service reports success.
 */
package tell.hu.gcuser.ui.gateControlEditActivity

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
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.SecondSelectSpinnerAdapter
import tell.hu.gcuser.databinding.GcEditItemBinding
import tell.hu.gcuser.extensions.toBoolean
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.ActivityHelper
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.helpers.TextLimit
import tell.hu.gcuser.helpers.disableType
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.services.GateControlService
import tell.hu.gcuser.ui.toolbar.ToolbarBuilder
import tell.hu.gcuser.views.widget.WidgetUpdateManager

class GcEditActivity : AppCompatActivity() {

    /**
     * The element being edited. Only Camera and Gate are handled; any other value, including null,
     * leaves the layout with its inflated defaults and no listeners.
     */
    var item: Any? = null

    /**
     * Every edit lands here, and save writes exactly this object. changeData returns the
     * GateControl to keep, so each call site assigns the result back instead of relying on
     * in-place mutation.
     */
    var currentGateControl: GateControl? = null

    /**
     * Index into currentGateControl.cameras used by every camera handler; the gate handlers also
     * pass it to changeData as the item position.
     */
    var camPosition: Int = 0

    /**
     * Values listed in the gate spinner, in spinner order, so a spinner position maps to a value
     * through gatesIndex[position].
     */
    private var gatesIndex: ArrayList<Int> = ArrayList()

    /**
     * The factory receives the intent, so intentParams is derived from the extras this activity
     * was started with.
     */
    val viewModel by viewModels<GCEditActivityViewModel> {
        GCEditActivityViewModelFactory(application, intent)
    }

    private lateinit var binding: GcEditItemBinding

    /**
     * The order matters: the theme is applied before inflation, and requestWindowFeature must run
     * before setContentView or Android throws. save() only attaches the button listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DarkThemeHandler.setCorrespondTheme(applicationContext, this)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = GcEditItemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Touching outside the window finishes the activity, and the window resizes when the soft
        // keyboard opens.
        setFinishOnTouchOutside(true)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        setSupportActionBar()
        initialization()
        save()
    }

    /**
     * Switches the action bar to a custom layout with its own title view and an up indicator
     * chosen by HomeAsUpIndicatorHelper.
     */
    private fun setSupportActionBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.run {

            val iconInfo = HomeAsUpIndicatorHelper.getIconWithViewId(true, applicationContext)
            customView?.id = iconInfo.second

            setCustomView(R.layout.custom_toolbar)
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setHomeAsUpIndicator(iconInfo.first)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowHomeEnabled(true)

            // customView is the layout set by setCustomView above, so this lookup depends on that
            // call running first.
            customView.findViewById<AppCompatTextView>(R.id.toolbarText).text = getString(R.string.edit_title)
        }

        ToolbarBuilder.getInstance().getToolbarView(supportActionBar, -10)
        ToolbarBuilder.getInstance().setConstraintLayoutParamsToToolbarTextView(true)
    }

    private fun initialization() {

        // The !! makes the screen crash if the view model has not populated intentParams before
        // onCreate reaches this point.
        item = viewModel.intentParams.value!!.item
        currentGateControl = viewModel.intentParams.value!!.currentGateControl
        camPosition = viewModel.intentParams.value!!.position
        gatesIndex = viewModel.intentParams.value!!.gateIndexes

        setItemProperties(item)
    }

    /**
     * The up arrow closes the screen without saving; the result of super is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The two checks are independent, so the item's runtime type alone decides which UI gets
     * wired.
     */
    private fun setItemProperties(item: Any?) {

        if (item is Camera) {
            initCamera(item)
        }

        if (item is Gate) {
            initGate(item)
        }
    }

    //----CAMERA UI START---//
    private fun initCamera(item: Camera) {
        // Hides the gate-only re-send groups so only camera controls remain visible.
        binding.switchSendAgainGroup.visibility = View.GONE
        binding.spinnerSendAgainGroup.visibility = View.GONE

        Log.e("gc_edit_activity", "currentGC?.cameras?.get(position)?: " + currentGateControl?.cameras?.get(camPosition))
        // A stored 1 means the preview is on. The gate spinner listener writes 2 when the switch
        // is off, and any value other than 1 shows unchecked. get throws if camPosition is outside
        // the cameras list.
        binding.showCameraPreviewSwitch.isChecked = currentGateControl?.cameras?.get(camPosition)?.shouldShowPreview == 1
        setGateSpinnerAdapter()
        setShowIntervalSpinnderAdapter()
        showIntervalSpinnerItemSelectedEvent()
        userNameTextChangedListener()
        passwordTextChangedListener()
        testBtnClickListener(item)
        setWifiOnlySwitchCheckedChangeListener()
        setTexts(item)
        setCameraNameTextChangedListener(item)
        setCameraDescTextChangedListener(item)
    }

    /**
     * The listener is attached before setSelection, so the selected gate's value is written into
     * the camera.
     */
    private fun setGateSpinnerAdapter() {

        val adapter = SecondSelectSpinnerAdapter(this, gatesIndex)
        binding.gateSpinner.adapter = adapter

        spinnerSelectedItem(binding.gateSpinner)

        // The view model decides, from the GateControl, the camera position and the adapter size,
        // whether a preselection applies and which index to use.
        if (viewModel.isSetSelectionToGCSpinner(currentGateControl, camPosition, adapter.count)) {

            val gcSpinnerSelectIndex = viewModel.getGCSpinnerSelectIndex(currentGateControl, camPosition)

            binding.gateSpinner.setSelection(gcSpinnerSelectIndex)
        }
    }

    private fun spinnerSelectedItem(spinner: Spinner) {

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // Besides the gate value, this copies the preview switch into shouldShowPreview (1
                // when checked, else 2), so the switch state is stored whenever a gate item is
                // selected.
                currentGateControl?.cameras?.get(camPosition)?.belongGCIndex = gatesIndex[position]

                currentGateControl?.cameras?.get(camPosition)?.shouldShowPreview = (
                    if (binding.showCameraPreviewSwitch.isChecked) 1 else 2
                )

                Log.e("gc_edit_activity", "position: $camPosition , currentGC?.cameras?: " + currentGateControl?.cameras.toString())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Builds the seconds list with the argument 115 and preselects the entry matching the camera's
     * previewTime, treating null as 0. The !! calls throw if the GateControl or its cameras list
     * is null.
     */
    private fun setShowIntervalSpinnderAdapter() {
        binding.showIntervalSpinner.adapter = SecondSelectSpinnerAdapter(this, viewModel.loadSecondIntoArray(115))
        binding.showIntervalSpinner.setSelection(viewModel.getSecPositionFromArray(currentGateControl!!.cameras!![camPosition].previewTime ?: 0, 115))
    }

    private fun showIntervalSpinnerItemSelectedEvent() {
        binding.showIntervalSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, positionSpinner: Int, id: Long) {
                // Maps the position back to seconds by rebuilding the list with the same argument.
                // It must stay identical to the adapter's list, or positions would map to the
                // wrong values.
                currentGateControl?.cameras?.get(camPosition)?.previewTime = viewModel.loadSecondIntoArray(115)[positionSpinner]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("not implemented")
            }
        }
    }

    /**
     * Each keystroke stores the field text as the camera user name, an empty string included.
     */
    fun userNameTextChangedListener() {
        binding.userNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                currentGateControl?.cameras?.get(camPosition)?.cameraUserName = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Read by the test button, so a test uses what is typed now rather than what is stored on the
     * camera.
     */
    fun getUserNameText(): String {
        return binding.userNameEditText.text.toString()
    }

    fun getPasswordText(): String {
        return binding.passwordEditText.text.toString()
    }

    private fun passwordTextChangedListener() {
        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                currentGateControl?.cameras?.get(camPosition)?.cameraUserPassword = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * The view model merges the typed user name and password into the camera link before
     * openCamera validates it.
     */
    private fun testBtnClickListener(item: Camera) {
        binding.testBtn.setOnClickListener {
            openCamera(viewModel.pasteUnameAndPwdToUrl(getUserNameText(), getPasswordText(), item.link))
        }
    }

    /**
     * The mapping is inverted: checked stores 0 and unchecked stores 1.
     */
    private fun setWifiOnlySwitchCheckedChangeListener() {
        binding.wifiOnlySwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                currentGateControl?.cameras?.get(camPosition)?.isShowOnlyWiFi = 0
            } else {
                currentGateControl?.cameras?.get(camPosition)?.isShowOnlyWiFi = 1
            }
        }

        // The listener is attached first, so if this restored state differs from the switch's
        // current state it fires and writes the same value back to the camera.
        binding.wifiOnlySwitch.isChecked = !currentGateControl?.cameras?.get(camPosition)!!.isShowOnlyWiFi.toBoolean()

        // The user name watcher is already attached, so this setText also writes the same name
        // back into the camera. A null name leaves the field empty.
        val cameraUserName = currentGateControl?.cameras?.get(camPosition)!!.cameraUserName
        if (cameraUserName != null) {
            binding.userNameEditText.setText(cameraUserName, TextView.BufferType.EDITABLE)
        }
    }

    /**
     * The password watcher is attached before this runs, so prefilling writes the value back. The
     * name set here is set again when the name watcher is installed.
     */
    fun setTexts(item: Camera) {
        val pw = currentGateControl?.cameras?.get(camPosition)!!.cameraUserPassword
        if (pw != null) {
            binding.passwordEditText.setText(pw, TextView.BufferType.EDITABLE)
        }

        binding.mainTitle.text = getString(R.string.gc_edit_item_camera)
        binding.gcEditItemNameTitle.text = getString(R.string.camera_edit_name)
        binding.gcEditItemDescTitle.text = getText(R.string.camera_edit_description)
        binding.itemNameEditText.setText(item.name, TextView.BufferType.EDITABLE)
    }

    private fun setCameraNameTextChangedListener(item: Camera) {
        binding.itemNameEditText.setText(item.name, TextView.BufferType.EDITABLE)
        binding.itemNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Text within the limit updates the model through changeData. Text one character
                // over the limit is passed to disableType with the limit, and a toast is shown
                // instead. The !! throws if s is null.
                if (s?.toString()!!.length <= TextLimit.TWENTY_LIMIT_CHAR) {
                    Log.e("XGATE NAME->", s.toString())
                    currentGateControl = viewModel.changeData(currentGateControl, PropertyNameEnum.NAME, PropertyTypeEnum.CAMERA, s.toString(), camPosition)
                } else {
                    disableType(binding.itemNameEditText, s.toString(), TextLimit.TWENTY_LIMIT_CHAR)
                    Toast.makeText(applicationContext, getString(R.string.too_long_text_msg), Toast.LENGTH_SHORT).show()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Same pattern as the name field, but with the longer description limit and
     * PropertyNameEnum.DESC.
     */
    private fun setCameraDescTextChangedListener(item: Camera) {
        binding.gcEditItemDescEditText.setText(item.desc, TextView.BufferType.EDITABLE)
        binding.gcEditItemDescEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()!!.length <= TextLimit.TWO_HUNDRED_LIMIT_CHAR) {

                    currentGateControl = viewModel.changeData(currentGateControl, PropertyNameEnum.DESC, PropertyTypeEnum.CAMERA, s.toString(), camPosition)
                } else {
                    disableType(binding.gcEditItemDescEditText, s.toString(), TextLimit.TWO_HUNDRED_LIMIT_CHAR)
                    Toast.makeText(applicationContext, getString(R.string.too_long_text_msg), Toast.LENGTH_SHORT).show()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    //----CAMERA UI END----//

    //----GATE UI START---//

    private fun initGate(item: Gate) {

        // Defaults come first, so setting the switch state does not reach the checked-change
        // listener attached next.
        setDefaultsToGate(item)
        switchForSendAgainCheckedChangeListener(item)
        setReOpenSecSpinner(item)
        setGateNameTextChangedListener(item)
        setGateDescTextChangedListener(item)
    }

    private fun setDefaultsToGate(item: Gate) {

        // A reOpenTimeout of -1 means re-send is off. For example, 30 gives a checked switch and a
        // visible spinner group, while -1 gives an unchecked switch and a hidden group.
        val state = item.reOpenTimeout != -1
        Log.e("state:", (item.reOpenTimeout != -1).toString())
        binding.cameraPreviewGroup.visibility = View.GONE
        binding.switchForSendAgain.isChecked = state
        binding.spinnerSendAgainGroup.visibility = viewModel.easyVisibility(state)
        binding.switchSendAgainGroup.visibility = View.VISIBLE
        binding.mainTitle.text = getText(R.string.gc_edit_item_gate)
    }

    /**
     * Turning the switch on stores the last spinner pick held in reopenSecValue. Turning it off
     * stores -1, the same marker that setDefaultsToGate reads as off.
     */
    private fun switchForSendAgainCheckedChangeListener(item: Gate) {
        binding.switchForSendAgain.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked) {

                binding.spinnerSendAgainGroup.visibility = View.VISIBLE

                currentGateControl = viewModel.changeData(
                    currentGateControl, PropertyNameEnum.RE_OPEN_TIMEOUT,
                    PropertyTypeEnum.GATE, viewModel.reopenSecValue.value, camPosition
                )
            } else {

                binding.spinnerSendAgainGroup.visibility = View.GONE
                currentGateControl = viewModel.changeData(
                    currentGateControl, PropertyNameEnum.RE_OPEN_TIMEOUT,
                    PropertyTypeEnum.GATE, -1, camPosition
                )
            }
        }
    }

    /**
     * The list is built with the argument 60, and the current timeout's position is selected
     * before the listener is attached.
     */
    private fun setReOpenSecSpinner(item: Gate) {
        binding.reopenSecSpinner.adapter = SecondSelectSpinnerAdapter(this, viewModel.loadSecondIntoArray(60))
        binding.reopenSecSpinner.setSelection(viewModel.getSecPositionFromArray(item.reOpenTimeout, 60))

        reOpenSpinnerSelectedItem(binding.reopenSecSpinner, camPosition)
    }

    private fun reOpenSpinnerSelectedItem(spinner: Spinner, itemPosition: Int) {

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // The pick is remembered even while the switch is off, so turning the switch on
                // later can reuse it. The model changes only while the switch is checked.
                viewModel.reopenSecValue.value = viewModel.loadSecondIntoArray(60)[position]

                if (binding.switchForSendAgain.isChecked) {
                    currentGateControl = viewModel.changeData(currentGateControl, PropertyNameEnum.RE_OPEN_TIMEOUT, PropertyTypeEnum.GATE, viewModel.reopenSecValue.value, itemPosition)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Same length rule as the camera name, written with PropertyTypeEnum.GATE.
     */
    private fun setGateNameTextChangedListener(item: Gate) {
        binding.itemNameEditText.setText(item.name, TextView.BufferType.EDITABLE)
        binding.itemNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()!!.length <= TextLimit.TWENTY_LIMIT_CHAR) {
                    currentGateControl = viewModel.changeData(
                        currentGateControl, PropertyNameEnum.NAME, PropertyTypeEnum.GATE, s.toString(), camPosition
                    )
                } else {
                    disableType(binding.itemNameEditText, s.toString(), TextLimit.TWENTY_LIMIT_CHAR)
                    Toast.makeText(applicationContext, getString(R.string.too_long_text_msg), Toast.LENGTH_SHORT).show()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Same length rule as the camera description, written with PropertyTypeEnum.GATE.
     */
    private fun setGateDescTextChangedListener(item: Gate) {
        binding.gcEditItemDescEditText.setText(item.desc, TextView.BufferType.EDITABLE)
        binding.gcEditItemDescEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()!!.length <= TextLimit.TWO_HUNDRED_LIMIT_CHAR) {
                    currentGateControl = viewModel.changeData(currentGateControl, PropertyNameEnum.DESC, PropertyTypeEnum.GATE, s.toString(), camPosition)
                } else {
                    disableType(binding.gcEditItemDescEditText, s.toString(), TextLimit.TWO_HUNDRED_LIMIT_CHAR)
                    Toast.makeText(applicationContext, getString(R.string.too_long_text_msg), Toast.LENGTH_SHORT).show()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    //----GATE UI END----//

    private fun openCamera(link: String) {
        // An empty link and a link rejected by NetworkHelper each get their own toast. A missing
        // hardwareId is passed on as an empty string.
        if (link.isNotEmpty()) {
            if (NetworkHelper.isShowIpCameraActivity(applicationContext, link)) {
                val hardwareId = currentGateControl?.hardwareId ?: ""
                ActivityHelper.showIpCameraViewActivity(this, link, hardwareId)
            } else {
                Toast.makeText(applicationContext, getString(R.string.invalid_url), Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(applicationContext, getString(R.string.empty_url), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Nothing happens if currentGateControl is null. The service is called on the IO dispatcher,
     * and its callback switches to the main thread before it touches the UI, updates the widgets
     * and finishes. On failure, the screen stays open with a toast.
     */
    private fun save() {

        binding.saveBtn.setOnClickListener {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    currentGateControl?.let { gc ->

                        GateControlService(applicationContext, gc.hardwareId).saveGateControl(gc) { result ->
                            GlobalScope.launch {
                                withContext(Dispatchers.Main) {
                                    if (result) {
                                        WidgetUpdateManager(applicationContext).update(null, false)
                                        finish()
                                    } else {
                                        Toast.makeText(applicationContext, getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A stored language code wraps the base context so resources resolve in that locale; an empty
     * code keeps the base context as is. The font scale helper runs after the context is attached.
     */
    override fun attachBaseContext(newBase: Context) {
        val strLang = MyContextWrapper.getLanguageCode(newBase)
        if (strLang.isNotEmpty()) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, strLang))
        } else {
            super.attachBaseContext(newBase)
        }
        StrictFontSizeHelper.setStrictScaleFontSize(this, newBase)
    }

    /**
     * Focus is captured before dispatch, so the check applies only when the touch began with an
     * EditText focused. The normal dispatch result is returned unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = currentFocus
        val ret = super.dispatchTouchEvent(ev)
        if (v is EditText) {
            val w = currentFocus
            val scrcoords = IntArray(2)
            if (w != null) {
                w.getLocationOnScreen(scrcoords)
                // Converts raw screen coordinates into the view's parent coordinates. For example,
                // left 10, screen x 110 and rawX 300 give x = 200, which is then compared with the
                // view's left and right edges.
                val x = ev.rawX + w.left - scrcoords[0]
                val y = ev.rawY + w.top - scrcoords[1]
                // Hide the keyboard when the touch ends outside the focused field
                if (ev.action == MotionEvent.ACTION_UP
                    && (x < w.left || x >= w.right
                            || y < w.top || y > w.bottom)
                ) {
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        window.currentFocus!!
                            .windowToken, 0
                    )
                }
            }
        }
        return ret
    }
}
