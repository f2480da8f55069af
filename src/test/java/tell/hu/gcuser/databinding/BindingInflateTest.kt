/*
 * Finds every generated view binding by listing the class files next to ActivityMainBinding and
 * loading each by name. It then inflates each binding under both app themes through its static
 * inflate method. Each binding must yield a root and a non-null value in every public instance
 * field.
 */
package tell.hu.gcuser.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.io.File
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tell.hu.gcuser.R
import tell.hu.gcuser.helpers.BaseColorHelper

@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {

    /** Every binding inflates its layout under both app themes and finds each view it binds. */
    @Test
    fun everyBindingInflatesWithItsViews() {
        // This works only while the classes are loaded from a directory; a class inside a jar has
        // a jar URI that File cannot take.
        val dir = File(ActivityMainBinding::class.java.getResource("ActivityMainBinding.class")!!.toURI()).parentFile
        val classes = dir.list()!!.filter { it.endsWith("Binding.class") }
            .map { Class.forName("tell.hu.gcuser.databinding." + it.removeSuffix(".class")) }
        // A fixed count, so adding or removing a layout that has a binding changes this number.
        assertEquals(76, classes.size)
        for (theme in listOf(R.style.AppTheme_NoActionBar, R.style.AppTheme_Dark)) {
            val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme)
            // the icon views colour their text with this theme attribute; unset it reads as 0
            assertNotEquals(0, BaseColorHelper.getBaseTextColor(context))
            val inflater = LayoutInflater.from(context)
            for (cls in classes) {
                // Called reflectively because the static inflate(LayoutInflater) exists on each
                // generated class, not on ViewBinding.
                val binding = cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
                assertNotNull(cls.simpleName, binding.root)
                // Class.fields returns public fields only, so the non-static ones checked here are
                // the bound views.
                cls.fields.filter { !Modifier.isStatic(it.modifiers) }
                    .forEach { assertNotNull("${cls.simpleName}.${it.name}", it.get(binding)) }
            }
        }
    }
}
