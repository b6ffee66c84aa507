/*
 * Lets the user create, rename, recategorize or delete one table, then mirrors the server's answer
 * into the category lists held in Constant.tableCategories. initPresenter reads the incoming table
 * and its list position and restores the last chosen category index from SharedStorage. initView
 * either builds a fresh table with id -1 or finds the category of the existing table. The bar's
 * right button checks the input and calls addTable or saveTable depending on that id. Each request
 * shows loading and, on success, changes the shared lists only once the success dialog is
 * dismissed, then posts an EntityEvent and finishes.
 */
package org.selvivik.teahouse.ui.table

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.google.gson.JsonObject
import com.sylevel.library.ui.InputDialog
import com.sylevel.library.ui.ListDialog
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoading

import kotlinx.android.synthetic.main.activity_table_add.*

import org.greenrobot.eventbus.EventBus
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Table
import org.selvivik.teahouse.entity.old.TableCategory
import org.selvivik.teahouse.event.EntityEvent
import org.selvivik.teahouse.net.TableApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.Constant
import org.selvivik.teahouse.utils.SharedStorage

class TableInfoActivity: BaseActivity() {

    /**
     * Null until initPresenter runs; initView puts a new Table here when none was passed in.
     */
    private var table: Table? = null
    /**
     * Index of the table inside its category's items list once initView has adjusted it; saveTable
     * and deleteTable use it to replace or remove the entry.
     */
    private var position = 0
    /**
     * Storage key scoped to shop and user, so each account keeps its own last category choice.
     */
    private lateinit var tableKey: String
    /**
     * Index into Constant.tableCategories of the category now selected; seeded from storage and
     * updated by the picker.
     */
    private var lastPosition = 0
    /**
     * Index of the category the edited table belonged to when the screen opened; stays 0 for a new
     * table.
     */
    private var firstPosition = 0

    private var categoryPicker: ListDialog? = null

    override fun initBar() {
        title = if (table == null || table?.tableId == -1) "新增台桌" else "修改台桌"
        setBarRightRes("保存")
        setBarLeftRes(R.drawable.return_back)
    }

    override fun hasBar(): Boolean { return true }

    override fun initPresenter() {
        table = intent.getSerializableExtra("table") as Table?
        position = intent.getIntExtra("position", 0)
        tableKey = "${AppPrefs.getShopId(this)}-${AppPrefs.getUserId(this)}-table-pos"
        lastPosition = SharedStorage(this).getInt(tableKey, 0)
        // A stored index outside the current category count, such as 5 when only 3 categories
        // exist, falls back to 0 so later lookups stay in range.
        if (lastPosition < 0 || lastPosition >= Constant.tableCategories.size) {
            lastPosition = 0
        }
    }

    override fun getResId(): Int = R.layout.activity_table_add

    override fun initView(bundle: Bundle?) {
        if (table == null) {
            table = Table()
            // A tableId of -1 marks an unsaved table, so barRightClick calls addTable instead of
            // saveTable.
            table?.tableId = -1
            table?.catgoryId = -1
            // New tables default to the category last chosen by this shop and user.
            val categories = Constant.tableCategories[lastPosition]
            table?.catgoryId = categories.catgoryId
            table?.catgoryName = categories.catgoryName
            tableAddCatagory!!.text = table?.catgoryName
        } else {
            tableAddName!!.text = table?.tableName
            // The loop has no break, so each category with a matching id sets firstPosition and
            // shifts position again.
            for ((index, category) in Constant.tableCategories.withIndex()) {
                if (category.catgoryId == table?.catgoryId) {
                    firstPosition = index
                    tableAddCatagory!!.text = category.catgoryName
                    // Shifts the incoming position by firstPosition + 1: for position 7 and a
                    // match at index 2, position becomes 7 - 3 = 4.
                    position -= firstPosition + 1
                }
            }
            // Deleting is offered only when an existing table is being edited.
            btnDel.visibility = View.VISIBLE
        }
        tableAddCatagoryBtn.setOnClickListener {
            // The picker is built once and reused on later clicks
            if (categoryPicker == null) {
                val categories = Constant.tableCategories
                val list = ArrayList<String>()

                if (categories != null) {
                    for (category in categories) {
                        list.add(category.catgoryName)
                    }
                    categoryPicker = ListDialog(this, list)
                    categoryPicker?.setListener(object: ListDialog.OnItemChoseListener{
                        override fun itemChose(i: Int) {
                            lastPosition = i
                            // Saving the choice makes it the default category for the next new
                            // table.
                            SharedStorage(this@TableInfoActivity).putInt(tableKey, lastPosition)
                            val category = categories[lastPosition]
                            table?.catgoryId = category.catgoryId
                            table?.catgoryName = category.catgoryName
                            tableAddCatagory!!.text = table?.catgoryName
                        }

                    })
                }
            }
            // Marks the current selection each time the reused dialog opens.
            categoryPicker?.setCheckedItem(lastPosition)
            categoryPicker?.show()
        }
        tableAddNameBtn.setOnClickListener {
            val dialog = InputDialog(this, "名称", table?.tableName)
            dialog.setListener(object : InputDialog.InputDialogListener {
                override fun onConfirm(dialog: Dialog, text: String?) {
                    // Empty input leaves the dialog open and the name unchanged.
                    if (!text.isNullOrEmpty()) {
                        table?.tableName = text
                        tableAddName!!.text = text
                        dialog.dismiss()
                    }
                }

                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }

            })
            dialog.show()
        }

        btnDel.setOnClickListener{
            deleteTable()
        }

    }

    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        // Stops before any request is sent when the category id is -1.
        if (table?.catgoryId == -1) {
            Toast.makeText(this, "请选择台桌分类", Toast.LENGTH_SHORT).show()
            return
        }
        if (StringUtils.isEmpty(table?.tableName)) {
            Toast.makeText(this, "请输入台桌名字", Toast.LENGTH_SHORT).show()
            return
        }
        // An id of -1 means initView created the table, so it has to be added rather than updated.
        if (table?.tableId == -1) {
            addTable()
        } else {
            saveTable()
        }
    }

    private fun saveTable() {
        // apply lets the request read tableId, catgoryId and tableName directly from the table.
        table?.apply {
            TableApi.updateTable(this@TableInfoActivity, tableId, catgoryId, tableName, object : NetRequest.ResultCallback<Table>() {
               override fun onStart() {
                    super.onStart()
                    showLoading()
                }

                override fun onSuccess(t: Table) {
                    // The lists are changed inside the dismiss listener, so they update only after
                    // the user closes the success dialog.
                    showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                        // When the selected category differs from the original, the entry at
                        // position is removed from the old list and the returned table is appended
                        // to the new one. Otherwise the returned table replaces the entry at
                        // position in place.
                        if (lastPosition != firstPosition) {
                            Constant.tableCategories[firstPosition].items.removeAt(position)
                            Constant.tableCategories[lastPosition].items.add(t)
                        } else {
                            Constant.tableCategories[lastPosition].items[position] = t
                        }

                        EventBus.getDefault().post(EntityEvent(1))
                        setResult(Activity.RESULT_OK)
                        finish()
                    })
                }

               override fun onError(e: Throwable) {
                    // Falls back to a generic message when the exception carries none.
                    e.message?.apply {
                        showErrorDialog(this)
                    } ?: showErrorDialog("操作失败")

                }

            })
        }
    }

    private fun addTable() {
        table?.apply {
                TableApi.addTable(this@TableInfoActivity, catgoryId, tableName, object : NetRequest.ResultCallback<Table>() {
                    override fun onStart() {
                        super.onStart()
                        showLoading()
                    }

                    override fun onSuccess(t: Table) {
                        showSuccessDialog("保存成功", DialogInterface.OnDismissListener {
                            // New tables are appended to the end of the selected category's items.
                            Constant.tableCategories[lastPosition].items.add(t)

                            EventBus.getDefault().post(EntityEvent(0))
                            setResult(Activity.RESULT_OK)
                            finish()
                        })
                    }

                    override fun onError(e: Throwable) {
                        e.message?.apply {
                            showErrorDialog(this)
                        } ?: showErrorDialog("操作失败")
                    }


                })
        }
    }

    private fun deleteTable() {
        table?.let {
            // The request needs only the id, and the returned JsonObject is not read.
            TableApi.deleteTable(this, it.tableId, object : NetRequest.ResultCallback<JsonObject>() {
                override fun onStart() {
                    super.onStart()
                    showLoading()
                }

                override fun onSuccess(t: JsonObject) {
                    showSuccessDialog("删除成功", DialogInterface.OnDismissListener {
                        // Removes the entry from the original category, at the position adjusted
                        // in initView.
                        Constant.tableCategories[firstPosition].items.removeAt(position)
                        EventBus.getDefault().post(EntityEvent(2))
                        // Unlike add and save, this path finishes without setting a result code.
                        finish()
                    })
                }

                override fun onError(e: Throwable) {
                    e.message?.apply {
                        showErrorDialog(this)
                    } ?: showErrorDialog("操作失败")
                }
            })

        }
    }
}
