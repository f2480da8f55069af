/*
 * Shows a grid of fifteen drawable icons so the user can pick one, optionally tied to an item id
 * passed in by the launching intent. onCreate applies the theme, builds the layout, wires the exit
 * button and attaches a GCIconChooserAdapter, then fills it with resource ids looked up by name.
 * attachBaseContext swaps in a language-wrapped context when a language code is stored, then
 * applies the font-scale setting.
 */
package tell.hu.gcuser.activities

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.GCIconChooserAdapter
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.MyContextWrapper
import tell.hu.gcuser.helpers.StrictFontSizeHelper
import tell.hu.gcuser.views.ExpandableHeightGridView

class GCIconChooserActivity : AppCompatActivity() {
    private lateinit var adapter : GCIconChooserAdapter
    private lateinit var gridView: ExpandableHeightGridView
    private lateinit var exitBtn: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so any theme it picks is in place before the activity creates
        // its views.
        DarkThemeHandler.setCorrespondTheme(applicationContext,this)
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        setContentView(R.layout.gc_icon_schooser_activity)

        val extras = intent.extras
        gridView = findViewById(R.id.gciconGridView)
        exitBtn = findViewById(R.id.iconChooserExitIV)

        exitBtn.setOnClickListener{finish()}

        adapter  = GCIconChooserAdapter(applicationContext,this)
        gridView.adapter = adapter
        if (extras != null) {
            // Bundle.getInt returns 0 when "itemID" is missing, so the adapter then gets 0.
            val itemID :Int = extras.getInt("itemID")
            adapter.setItemID(itemID)
        }
        var list : ArrayList<Int> = ArrayList()
        // Names are zero-padded to three digits, e.g. i = 7 gives "icon007"; getIdentifier returns
        // 0 for a name with no matching drawable, and that 0 still goes into the list.
        for (i in 1..15){
            Log.e("names","icon"+String.format("%03d",i))
            list.add(resources.getIdentifier("icon"+String.format("%03d",i),"drawable",this.packageName))
        }
        adapter.setArrayList(list)
    }

    override fun attachBaseContext(newBase: Context) {
        val lang = MyContextWrapper.getLanguageCode(newBase)
        // An empty code leaves the base context unwrapped.
        if (lang.isNotEmpty())
            super.attachBaseContext(MyContextWrapper.wrap(newBase,lang))
        else
            super.attachBaseContext(newBase)
        StrictFontSizeHelper.setStrictScaleFontSize(this,newBase)
    }

}
