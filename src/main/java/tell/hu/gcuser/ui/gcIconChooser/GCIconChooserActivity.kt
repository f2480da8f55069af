/*
 * Shows a full-screen grid of icons to pick from, and the exit button closes it. onCreate applies
 * the theme, builds the grid adapter, then passes any icon id from the intent to the adapter
 * before filling it with the view model's id list. attachBaseContext swaps in a language-wrapped
 * context when a language code is stored.
 */
package tell.hu.gcuser.ui.gcIconChooser

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import tell.hu.gcuser.adapters.GCIconChooserAdapter
import tell.hu.gcuser.databinding.GcIconSchooserActivityBinding
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.StrictFontSizeHelper

class GCIconChooserActivity : AppCompatActivity() {

    private val viewModel: GCIconChooserViewModel by viewModels()

    private lateinit var binding: GcIconSchooserActivityBinding

    private lateinit var adapter: GCIconChooserAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        DarkThemeHandler.setCorrespondTheme(applicationContext, this)
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        binding = GcIconSchooserActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.exitBtn.setOnClickListener {
            finish()
        }

        // Creates the lateinit adapter, which the steps below use, so it must run first.
        setGCIconGridView()

        if (intent.extras != null) {
            // Bundle.getInt yields 0 when the key is absent, so extras without this key still pass
            // 0 to the adapter.
            intent.extras?.getInt(Messages.PASS_ICON_RES_ID.toString())?.let { intExtra ->
                adapter.setIconResId(intExtra)
            }
        }

        // The list is handed over after the chosen id, so the adapter already knows the selection
        // when the items arrive.
        adapter.setArrayList(viewModel.getIconArray(this))

    }

    private fun setGCIconGridView() {
        adapter = GCIconChooserAdapter(applicationContext, this)
        binding.gcIconGridView.adapter = adapter
    }

    override fun attachBaseContext(newBase: Context) {
        val languageCode: String =
            MyContextWrapper
                .getLanguageCode(newBase)
        // An empty code keeps the unwrapped base context.
        if (languageCode.isNotEmpty()) {
            super.attachBaseContext(
                MyContextWrapper
                    .wrap(newBase, languageCode)
            )
        } else {
            super.attachBaseContext(newBase)
        }
        StrictFontSizeHelper.setStrictScaleFontSize(this@GCIconChooserActivity, newBase)
    }
}
