package com.dralarix.daniu.module.address

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralarix.daniu.DaniuServerRule
import com.talvetec.qqwe.start
import com.talvetec.qqwe.waitForNext
import com.thunder.faster.clean.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddressTest {
    @get:Rule
    val rule = DaniuServerRule()

    /**
     * Null until the row is laid out, so name() stays null until the list has a first row.
     */
    private fun RecyclerView.row(position: Int): View? = findViewHolderForAdapterPosition(position)?.itemView

    private fun RecyclerView.name() = row(0)?.findViewById<TextView>(R.id.tv_address_name)?.text

    @Test
    fun anAddressIsAddedEditedAndDeleted() {
        rule.guest()
        val list = Robolectric.buildActivity(AddressActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_address)
        list.findViewById<View>(R.id.tv_add_address).performClick()
        val add = start<AddAddressActivity>(list.waitForNext())
        add.findViewById<EditText>(R.id.et_user_name).setText("张三")
        add.findViewById<EditText>(R.id.et_phone_number).setText("13800001111")
        add.findViewById<EditText>(R.id.et_detail_address).setText("一号")
        // The region picker: the first province, city and district.
        add.findViewById<View>(R.id.ll_address).performClick()
        // Three taps, one for each level of the picker. waitFor { true } only idles the main
        // looper once, so the next list is shown before its row 0 is tapped.
        repeat(3) {
            rule.waitFor { true }
            ShadowDialog.getLatestDialog().findViewById<RecyclerView>(io.velridor.library.R.id.rcv).row(0)!!.performClick()
        }
        val region = add.findViewById<TextView>(R.id.tv_address).text.toString()
        // The region text joins the three picks with " - ", so "A - B - C" splits into 3 parts.
        assertEquals(3, region.split(" - ").size)
        add.findViewById<View>(R.id.tv_save).performClick()
        // Waits until both the form has closed and the list's first row carries the saved name.
        rule.waitFor { add.isFinishing && rows.name() == "张三" }
        // The row's content is the region followed directly by the detail text, with no separator
        // between them.
        assertEquals(region + "一号", rows.row(0)!!.findViewById<TextView>(R.id.tv_address_content).text)

        // A long press edits it.
        rows.row(0)!!.findViewById<View>(R.id.cl_address).performLongClick()
        val edit = start<AddAddressActivity>(list.waitForNext())
        // The edit form opens filled in with the saved phone number.
        assertEquals("13800001111", edit.findViewById<EditText>(R.id.et_phone_number).text.toString())
        edit.findViewById<EditText>(R.id.et_user_name).setText("李四")
        edit.findViewById<View>(R.id.tv_save).performClick()
        rule.waitFor { edit.isFinishing && rows.name() == "李四" }

        // Removing the only address leaves the list empty.
        rows.row(0)!!.findViewById<View>(R.id.tv_adress_remove).performClick()
        rule.waitFor { rows.adapter!!.itemCount == 0 }
    }
}
