/*
 * Checks the Room database and the data-binding mapper. The database test writes a row through one
 * instance, drops the cached instance, and reads the row back through a new one opened on the same
 * file. It also checks that Device entities sort by address. The mapper test inflates six layouts
 * into their binding classes, then feeds the mapper views that have no tag or the tag of another
 * layout.
 */
package com.t2.biozen

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.t2.R
import com.t2.biozen.db.AppDatabase
import com.t2.biozen.db.AppDatabase_Impl
import com.t2.biozen.db.entity.Device
import databinding.DeviceManagerListBinding
import databinding.HomeBinding
import databinding.LiveTutorialBinding
import databinding.ReviewTutorialBinding
import databinding.SessionBindingImpl
import databinding.SessionTutorialBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseAndMapperTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun forgetDatabase() {
        // Sets the static instance field to null, so the next getDatabase() builds a new database
        // instead of returning the cached one; it runs again at the end so later tests start
        // fresh.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun databaseOpensOnANewFileAndAgainOnTheExistingOne() {
        forgetDatabase()
        val first = AppDatabase.getDatabase(context)
        assertTrue(first is AppDatabase_Impl)
        // Written with raw SQL on the open helper, with the four values bound to the placeholders
        // in column order.
        first.openHelper.writableDatabase.execSQL(
            "INSERT INTO device_table (name, strength, pk, sync_state) VALUES (?, ?, ?, ?)", arrayOf("band", "5", "a1", 1))
        first.close()

        forgetDatabase()
        val again = AppDatabase.getDatabase(context)
        again.openHelper.readableDatabase.query("SELECT name FROM device_table").use {
            assertTrue(it.moveToFirst())
            assertEquals("band", it.getString(0))
        }
        again.close()
        forgetDatabase()
        // The devices differ only in the third argument, and sorting puts them in order a, b, c by
        // address.
        val devices = listOf("c", "a", "b").map { Device("band", "5", it, null, true) }
        assertEquals(listOf("a", "b", "c"), devices.sorted().map { it.address })
    }

    @Test
    fun mapperBindsItsSixLayoutsAndRefusesMissingOrWrongTags() {
        val inflater = LayoutInflater.from(context)
        val expected = mapOf(
            R.layout.fragment_device_manager_list to DeviceManagerListBinding::class.java,
            R.layout.fragment_home to HomeBinding::class.java,
            R.layout.fragment_live_tutorial to LiveTutorialBinding::class.java,
            R.layout.fragment_review_tutorial to ReviewTutorialBinding::class.java,
            R.layout.fragment_session to SessionBindingImpl::class.java,
            R.layout.fragment_session_tutorial to SessionTutorialBindingImpl::class.java
        )
        for ((layout, binding) in expected) {
            assertEquals(binding, DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false).javaClass)
        }
        val mapper = DataBinderMapperImpl()
        // A view without a layout tag is refused with a RuntimeException.
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, View(context), R.layout.fragment_home) }
        // The tag names a different layout from the one requested, and the mapper refuses it as an
        // illegal argument.
        val wrong = View(context).apply { tag = "layout/fragment_session_0" }
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, wrong, R.layout.fragment_home) }
    }
}
