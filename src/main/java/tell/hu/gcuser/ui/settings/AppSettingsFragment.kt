package tell.hu.gcuser.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.SettingsRecyclerAdapter
import tell.hu.gcuser.adapters.SpinnerAdapter
import tell.hu.gcuser.databinding.AppSettingsFragmentBinding
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.helpers.ItemData
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.utils.constans.LogConstans
import tell.hu.gcuser.views.widget.WidgetUpdateManager

class AppSettingsFragment : Fragment() {

    companion object {
        val instance: AppSettingsFragment get() {
            val sf = AppSettingsFragment().also {
                // An empty arguments bundle is attached; no values are passed in.
                it.arguments = Bundle()
            }
            return sf
        }

        //Main Coroutines Job
        var job: Job = Job()
    }

    //Layout binding
    private lateinit var binding: AppSettingsFragmentBinding

    //appsettingfragment plus MVVM
    internal val viewModel: AppSettingsViewModel by viewModels()

    //Spinner/dropdown Language
    private lateinit var langSpinnerAdapter: SpinnerAdapter

    //Spinner/dropdown ColorSchemas
    private lateinit var schemaSpinnerAdapter: SpinnerAdapter

    //The RecyclerView adapter
    internal lateinit var adapter: SettingsRecyclerAdapter

    //ItemTouchHelper
    private lateinit var helper: ItemTouchHelper

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before any of the setup calls below, since they all write to its
        // views.
        binding = AppSettingsFragmentBinding.inflate(inflater,container,false)

        //Registers this as the current fragment
        MainActivity.setCurrentFragment(this)

        //comment section
        commentSection()

        //Sets Switch is checked
        initDarkModeSwitch()

        //Currently do not active
        hideVoiceRecognitionAndDisableIt()

        //Currently do not active
        voiceActionSwitchOnCheckedChangeListener()

        //Sets RecyclerView
        setAppSettingsRecyclerView()

        //Populates the RecyclerView content
        gateListListener()

        //Populates the dropdown languages
        addLanguagesToSpinner()

        //Color schemas dropdown (currently do not active)
        addColorSchemesToSpinner()

        //Dropdown Language changing
        setLanguageSpinnerOnItemSelectedListener()

        return binding.root
    }

    /**
     * Sets Dark theme Switch from the current theme state.
     * If Switch is changed a SET_THEME_RECEIVER broadcast is sent.
     */
    private fun initDarkModeSwitch(){
        binding.darkModeSwitch.isChecked = viewModel.getThemeState(requireContext())

        binding.darkModeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.setDarkMode(requireContext(), requireActivity(), isChecked)

            //Notify about the darkModeSwitch change
            Intent(Messages.SET_THEME_RECEIVER.toString()).apply {
                this.putExtra("DARK_THEME", "set")
                // The fragment's container id goes with the broadcast, so a receiver can tell
                // which screen sent it.
                this.putExtra("appsettingsid", id)
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(this)
            }
        }
    }

    /**
     * Currently do not active
     */
    private fun commentSection() {
    }

    /**
     * Currently do not active
     */
    private fun voiceActionSwitchOnCheckedChangeListener(){
    }

    /**
     * Currently do not active
     */
    private fun hideVoiceRecognitionAndDisableIt(){
        // The voice action state is stored as off each time the view is created, not just hidden.
        viewModel.setVoiceActionState(requireContext(), false)
        binding.voiceActionLine.visibility = View.GONE
        binding.voiceActionSwitch.visibility = View.GONE
        binding.appsettingsShowVoiceButton.visibility = View.GONE
    }

    /**
     * Main RecyclerView where all GateControlObject is listed
     */
    private fun setAppSettingsRecyclerView(){
        binding.appSettingsRecyclerView.layoutManager = LinearLayoutManager(getContext())
        adapter = SettingsRecyclerAdapter(requireContext())
        binding.appSettingsRecyclerView.adapter = adapter
    }

    /**
     * All GateControlObject is returning from Firebase and Control UI. This function build the RecyclerView
     */
    private fun gateListListener(){
        // launchWhenStarted pauses collection while the fragment is below STARTED. collectLatest
        // drops work on an older list when a newer one arrives.
        job = lifecycleScope.launchWhenStarted {
            viewModel.fbGateList.collectLatest {
                Log.i(LogConstans.refCallsLogBOfProcessOpt, "gateListListener.fbGateList.collectLatest (gc_size = ${it.size}) >> ${Companion.javaClass.canonicalName}")

                //Refresh all Widgets
                WidgetUpdateManager(requireContext()).update(it, false)

                // An empty list hides both the RecyclerView and its heading text. Any other size
                // shows them again.
                when(it.size) {
                    //hide recyclerView and textview if list is empty
                    0 -> {
                        binding.appSettingsRecyclerView.visibility = View.GONE
                        binding.appsettingsOrderOfItemsTextview.visibility = View.GONE
                    }
                    //show recyclerView and textview
                    else -> {
                        binding.appSettingsRecyclerView.visibility = View.VISIBLE
                        binding.appsettingsOrderOfItemsTextview.visibility = View.VISIBLE
                    }
                }

                adapter.list = it
                // This runs on every emission, so each new list gets a helper that swaps inside
                // that list.
                buildItemTouchHelper(it)
            }
        }
    }

    /**
     * Functionality of dragging GateControlObjects inside RecyclerView
     */
    fun buildItemTouchHelper(gcList: ArrayList<GateControl>){
        // onMove can fire once per row crossed during one drag. Each call swaps and saves just
        // that step, so the stored order follows the drag row by row.
        val swipeAndCallback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                Collections.swap(gcList, from, to)
                adapter.notifyItemMoved(from, to)

                //Order current and also Saves new order into DB
                val destinationPair = Pair(from + 1, to + 1)
                viewModel.orderAndSaveGC(requireContext(), gcList, destinationPair)

                // The swap and notifyItemMoved are already done above, so this value does not
                // carry the move.
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        }

        if (::helper.isInitialized) helper.attachToRecyclerView(null)
        helper = ItemTouchHelper(swipeAndCallback)
        helper.attachToRecyclerView(binding.appSettingsRecyclerView)
    }

    /**
     * Dropdown languages will populate
     */
    private fun addLanguagesToSpinner(){
        val list = viewModel.getLanguageItemDataList(requireContext())

        langSpinnerAdapter = SpinnerAdapter(requireContext()).also {
            it.arrayList = list
        }

        // The spinner adapter is set before setLanguage, which looks up the position through it.
        binding.languageSpinner.adapter = langSpinnerAdapter
        setLanguage()
    }

    /**
     * If any language is stored, sets the dropdown position
     */
    private fun setLanguage(){
        viewModel.getLang(requireContext()).let {
            // Only a non-empty stored language moves the selection. Otherwise the spinner keeps
            // its default position.
            if (!it?.isEmpty()!!) {
                //get position from the LanguagesList
                val position = langSpinnerAdapter.getPosition(it)
                //finally set the position
                binding.languageSpinner.setSelection(position, true)
            }
        }
    }

    /**
     * Not active right now: Dropdown color schemas will populate
     */
    private fun addColorSchemesToSpinner(){
        val list = ArrayList<ItemData>()

        schemaSpinnerAdapter = SpinnerAdapter(requireContext()).also {
            it.arrayList = list
        }
    }

    /**
     * If any language is selected, it will be saved
     */
    private fun setLanguageSpinnerOnItemSelectedListener(){
        // This listener is set after setLanguage has made the initial selection.
        binding.languageSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                //Get LanguageTag/CountryCode
                viewModel.languageCode.value = langSpinnerAdapter.getCountryCode(position)

                //Save Language settings
                if (viewModel.save(requireContext())) {
                    //finally reload the fragment
                    requireActivity().supportFragmentManager
                        .beginTransaction()
                        .replace(this@AppSettingsFragment.id, instance)
                        .commitNowAllowingStateLoss()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be MainActivity, or this cast throws.
        toolbarUI()
    }

    /**
     * UI bar setup
     */
    private fun toolbarUI() {
        (activity as MainActivity).supportActionBar?.also {bar ->
            //Define Toolbar layout for this Fragment
            val icon = bar.customView

            //Active the Back icon
            bar.setHomeButtonEnabled(true)
            bar.setDisplayShowHomeEnabled(true)

            //Select Icon image and hide them
            val gateIconIV = icon?.findViewById<ImageView>(R.id.gateIconIV)
            gateIconIV?.visibility = View.GONE
            
            //Define Toolbar Title
            val toolbarText = icon?.findViewById<AppCompatTextView>(R.id.toolbarText)?.apply{
                text = getText(R.string.menu3)
            }

            //hide toolBar left corner button Icon (toolbarLeftIcon)
            val toolbarLeftIcon = icon?.findViewById<ImageView>(R.id.toolbarLeftIcon)
            toolbarLeftIcon?.visibility = View.GONE
        }
    }

    /**onPause
     * Release and stop Scopes and Job to PowerSave the app background activitiy
     */
    override fun onPause() {
        super.onPause()
        // Stopping both jobs here halts list collection while the fragment is paused.
        cancelScopes()
    }

    /**onResume
     * Grant StartCollection non NullPointer availability
     */
    override fun onResume() {
        super.onResume()
        //Grat UI availability (back button and UI icon)
        toolbarUI()
        //Start DB baground listening again
        startObserving()
    }

    /**
     * Release Scopes and Jobs
     */
    fun cancelScopes(){
        viewModel.cancelJob()
        job.cancel()
    }

    /**
     * Start DB background listening again
     */
    fun startObserving(){
        // This relaunches only when the view model reports its job cancelled, as after
        // cancelScopes in onPause.
        if (viewModel.jobIsCancelled()){
            // A fresh Job replaces the cancelled one, and any collector onCreateView started, before
            // the collector is relaunched.
            job.cancel()
            job = Job()
            viewModel.startJob(requireActivity().application)
            gateListListener()
        }
    }

}
