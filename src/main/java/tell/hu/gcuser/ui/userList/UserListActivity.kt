/*
 * Shows the users returned by the gate-control API for the hardware id and name passed in the
 * launching intent, and sends the chosen outcome back to the caller through the activity result.
 * onCreate builds the toolbar, loading dialog, adapter and button before starting the request,
 * because the request callback uses both the dialog and the adapter. When the callback arrives, it
 * closes the dialog and then either passes the errors to ErrorNameHandle or fills the adapter.
 * Picking a user or tapping the add button sets RESULT_OK and finishes the activity.
 */
package tell.hu.gcuser.ui.userList

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import hu.garvibex.gatecontrolapi.models.GCUser
import hu.garvibex.gatecontrolapi.services.GCApiServices
import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.UserAdapter
import tell.hu.gcuser.databinding.ActivityUserListBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.ErrorNameHandle
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper

class UserListActivity : AppCompatActivity() {

    private val viewModel: UserListViewModel by viewModels()

    /** Activity properties */
    private lateinit var binding: ActivityUserListBinding
    private lateinit var loadingDialog: Dialog
    private var toolbarTitle: TextView? = null

    /** Adapter */
    private lateinit var userListAdapter: UserAdapter

    /** Overridden activity methods */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the layout is inflated and set as the content view.
        DarkThemeHandler.setCorrespondTheme(applicationContext, this)

        // Set layout
        binding = ActivityUserListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These setup calls must come before getUsers, because its callback dismisses
        // loadingDialog and fills userListAdapter, both lateinit.
        setToolbarTitle()
        initLoadingDialog()
        setUserListRecyclerView()
        userListAddNewBtnOnClickListener()

        // Set up data
        val extras = intent.extras
        if (extras != null) {
            // The request starts only when the intent carries "hwId"; a missing name is sent as an
            // empty string.
            if (extras.containsKey("hwId")) {
                val hwId = extras.getString("hwId") ?: ""
                val name = extras.getString("name") ?: ""
                getUsers(hwId, name)
                // The header text fills the format string with the searched name.
                binding.userListText.text = applicationContext.getString(R.string.get_users_where_names_are_similar, name)
            }
        }
    }

    private fun setToolbarTitle() {
        toolbarTitle = binding.toolbarUserList.findViewById(R.id.toolbarText)
        setSupportActionBar(binding.toolbarUserList) //Set support action bar to our custom toolbar
        supportActionBar?.let {
            val isArrow = true
            val homeAsUpIndicatoWithViewId = HomeAsUpIndicatorHelper.getIconWithViewId(isArrow, applicationContext)
            it.setCustomView(R.layout.custom_toolbar)
            val customView = it.customView
            // The helper returns a pair: its first element is the up-indicator icon and its second
            // is the id given to the custom toolbar view.
            customView?.id = homeAsUpIndicatoWithViewId.second
            it.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            it.setHomeAsUpIndicator(homeAsUpIndicatoWithViewId.first)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            // The title view looked up in the toolbar layout is hidden.
            this.toolbarTitle?.visibility = View.GONE
        }
    }

    private fun initLoadingDialog() {
        loadingDialog = LoadingDialog.loadingDialog(this)
        loadingDialog.show()
    }

    private fun setUserListRecyclerView() {
        userListAdapter = UserAdapter(this, object: UserAdapter.OnUserSelected{
            override fun onUserSelected(user: GCUser) {
                Log.e("selected user->", user.toString())
                // The adapter reports the row the user tapped, which ends this screen with that
                // user as the result.
                selectUser(user)
            }
        })
        binding.userListRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.userListRecyclerView.adapter = userListAdapter
    }

    /** Handling logic */
    // On user selection
    private fun selectUser(user: GCUser) {
        // The view model's intent marks newUser as false and carries the user's uid, fullName,
        // phoneNumber and userName.
        setResult(RESULT_OK,this.viewModel.getUserIntent(user))
        finish()
    }

    // Add new user button
    private fun userListAddNewBtnOnClickListener() {
        binding.userListAddNewBtn.setOnClickListener{
            val intent = Intent()
            // Only the newUser flag is returned, so the caller can tell this apart from a selected
            // user.
            intent.putExtra("newUser",true)
            setResult(RESULT_OK,intent)
            finish()
        }
    }

    /** Network request - getUsers */
    private fun getUsers(hardwareId: String, userName: String) {
        // Credentials combine the hardware id, the searched name, the device description and the
        // app id.
        GCApiServices.getUsers(this.viewModel.getCredential(this,hardwareId, userName)) { userArrayList, gcErrors ->
            loadingDialog.dismiss()
            if (gcErrors != null) {
                ErrorNameHandle.getErrorName(applicationContext, gcErrors)
            } else {
                userListAdapter.setUserList(userArrayList)
            }
        }
    }

    /** Options menu overridden methods */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow finishes without calling setResult, so the caller receives
            // RESULT_CANCELED.
            android.R.id.home-> {
                finish()
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
