/*
 * Edits one service record, either an existing Service passed in the intent or a new one marked by
 * serviceId -1, and sends it to the server through ServiceApi. initPresenter reads the intent and
 * a stored category index, initView fills the widgets from the Service and shows only the rows
 * that suit its category type, and each switch, list picker and onActivityResult branch writes the
 * new value both to a widget and to the shared service object. barRightClick checks that object,
 * flattens it into name/value pairs and calls saveService or createService, while btnDel calls
 * deleteService. On success the cached lists in Constant.serviceCategoryList are patched, an
 * EntityEvent is posted on EventBus and the activity finishes with RESULT_OK.
 */
package org.selvivik.teahouse.ui.service

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.google.gson.JsonObject
import com.sylevel.library.ui.InputTextActivity
import com.sylevel.library.ui.ListDialog
import com.sylevel.library.utils.StringUtils
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.showLoadingDialog
import kotlinx.android.synthetic.main.activity_service_second.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Service
import org.selvivik.teahouse.entity.old.ServiceSetting
import org.selvivik.teahouse.event.EntityEvent
import org.selvivik.teahouse.net.ServiceApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.old_ui.service.ServiceSettingTimeActivity
import org.selvivik.teahouse.utils.AppPrefs
import org.selvivik.teahouse.utils.Constant
import org.selvivik.teahouse.utils.SharedStorage
import java.text.MessageFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ServicesInfoActivity : BaseActivity() {

    /**
     * Category type of the service being edited, taken from the matching category in initView; it
     * decides the title, which rows updateFieldVisibility shows and which list the related-service
     * picker opens.
     */
    internal var categoryType: Int = 0
    /**
     * Short form used for the use-time widgets and for the use-time strings kept in service;
     * barRightClick later appends ":00" to those strings.
     */
    private lateinit var timeFormat: SimpleDateFormat
    /**
     * Full date-time pattern that initView uses to parse the use-time values of an existing
     * service before reformatting them with timeFormat.
     */
    private lateinit var dateFormat: SimpleDateFormat

    /**
     * Picks a title by categoryType; a value outside 0..3 matches no branch and leaves the title
     * unchanged.
     */
    override fun initBar() {
        when (categoryType) {
            0 -> setTitle("")
            1 -> setTitle("")
            2 -> setTitle("")
            3 -> setTitle("")
        }
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }

    /**
     * The one object that every listener and result handler writes into; barRightClick reads it
     * back to build the request, so a widget change not mirrored here is never sent.
     */
    internal var service: Service? = null
    /**
     * The two ListDialog pickers are built lazily on the first click and then reused, so their
     * item lists and listeners are set up only once.
     */
    private var commissionPicker: ListDialog? = null
    private var specialPicker: ListDialog? = null
    internal var typePicker: ListDialog? = null
    private lateinit var serviceSetting: ServiceSetting
    /**
     * Index of the service inside its category's items list, from the intent and then adjusted in
     * initView; saveService and deleteService use it to remove or replace that entry.
     */
    private var position = 0
    /**
     * Index of the target category in Constant.serviceCategoryList; a new service is created in
     * it, and saveService moves the service into it when it differs from firstPosition.
     */
    internal var lastPosition: Int = 0
    /**
     * Index of the category the existing service was found in, set while matching catgoryId in
     * initView.
     */
    private var firstPosition: Int = 0
    /**
     * Preference key that holds lastPosition, built per shop and per user so each pair keeps its
     * own remembered category.
     */
    internal lateinit var positionKey: String
    private lateinit var calendar: Calendar

    /**
     * Distinct request codes let onActivityResult tell apart which input screen or service list
     * has returned; changing one means changing the matching branch there as well.
     */
    private val nameRequestCode = 9001
    private val priceRequestCode = 9002
    private val specialPriceRequestCode = 9003
    private val settingRequestCode = 9004
    private val durationRequestCode = 9005
    private val relatedRequestCode = 9006
    private val integralRequestCode = 9007
    private val tradeRequestCode = 9008
    private val commissionAmountRequestCode = 9009
    private val commissionMoneyRequestCode = 9010
    private val relatedSpecialRequestCode = 9011

    override fun initPresenter() {
        // A missing extra yields null, which makes initView treat the screen as creating a new
        // service.
        service = intent.getSerializableExtra("service") as Service?
        position = intent.getIntExtra("position", 0)
        // Key combines shop id and user id, for example shop 12 and user 7 give
        // "12-7-service-pos".
        positionKey = "${AppPrefs.getShopId(this)}-${AppPrefs.getUserId(this)}-service-pos"
        lastPosition = SharedStorage(this).getInt(positionKey, 0)
        // A stored index that no longer fits the current category list is reset to 0; with 4
        // categories a stored 7 becomes 0, so the lookup in initView stays in range while the list
        // holds at least one entry.
        if (lastPosition < 0 || lastPosition >= Constant.serviceCategoryList.size) {
            lastPosition = 0
        }
        calendar = Calendar.getInstance()
        timeFormat = SimpleDateFormat("", Locale.getDefault())
        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }

    @SuppressLint("")
    override fun initView(savedInstanceState: Bundle?) {
        // Switch listeners are bound before the widgets are filled, so restoring the checked
        // states below also runs them, which sets row visibility and writes the same flags back
        // into service.
        bindSwitchListeners()
        // Local copy of the mutable property so the compiler can smart-cast it to non-null inside
        // this branch.
        val service = service
        if (service != null) {
            serviceAddNameText.text = service.serviceName
            serviceAddPriceText.text = service.servicePrice.toString()
            serviceAddChargesText.text = service.specialPrice.toString()
            serviceAddTimeText.text = service.serviceDuration.toString()
            serviceRelatedText.text = service.relatedName
            serviceRelatedSpecial.text = service.relatedSpecialName

            serviceAddUseTimeBtn.isChecked = service.useTime == 1
            // Both use-time values share one try block, so a parse failure on the begin time also
            // skips converting the end time; the stored strings are replaced with the short
            // displayed form.
            try {
                service.useTimeBegin?.let {
                    serviceAddUseTimeBegin.text = timeFormat.format(dateFormat.parse(service.getUseTimeBegin()))
                    service.useTimeBegin = serviceAddUseTimeBegin.text.toString()
                }
                service.useTimeEnd?.let {
                    serviceAddUseTimeEnd.text = timeFormat.format(dateFormat.parse(service.getUseTimeEnd()))
                    service.useTimeEnd = serviceAddUseTimeEnd.text.toString()
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            serviceAddIntegralBtn.isChecked = service.isIntegral == 1
            serviceAddTradeBtn.isChecked = service.isTrade == 1

            serviceAddIntegralCount.text = service.serviceIntegral.toString()
            serviceAddTradeCount.text = service.serviceTrade.toString()

            // Restores the commission rows by commissionType: 0 hides both the amount and money
            // buttons, 1 shows only the money button, 2 shows both; the same mapping is applied
            // when the user picks from commissionPicker.
            when (service.commissionType) {
                0 -> {
                    serviceAddCommissionCount.text = ""
                    serviceAddCommissionAmountBtn.visibility = View.GONE
                    serviceAddCommissionMoneyBtn.visibility = View.GONE
                }
                1 -> {
                    serviceAddCommissionCount.text = ""
                    serviceAddCommissionAmountBtn.visibility = View.GONE
                    serviceAddCommissionMoneyBtn.visibility = View.VISIBLE
                }
                2 -> {
                    serviceAddCommissionCount.text = ""
                    serviceAddCommissionAmountBtn.visibility = View.VISIBLE
                    serviceAddCommissionMoneyBtn.visibility = View.VISIBLE
                }
            }

            // allowRelatedSpecial 0 shows the special-price input and 1 shows the related-special
            // picker instead, matching the specialPicker listener.
            when (service.allowRelatedSpecial) {
                0 -> {
                    serviceAddSpecial.text = ""
                    serviceAddChargesBtn.visibility = View.VISIBLE
                    serviceRelatedSpecialBtn.visibility = View.GONE
                }
                1 -> {
                    serviceAddSpecial.text = ""
                    serviceAddChargesBtn.visibility = View.GONE
                    serviceRelatedSpecialBtn.visibility = View.VISIBLE
                }
            }

            serviceAddCommissionAmount.text = service.commissionAmount.toString()
            serviceAddCommissionMoney.text = service.commissionMoney.toString()

            // Every category is checked, so each one whose catgoryId matches overwrites
            // firstPosition, the label and categoryType, and also subtracts from position again.
            Constant.serviceCategoryList.forEachIndexed { index, serviceCategory ->
                if (serviceCategory.catgoryId == service.catgoryId) {
                    firstPosition = index
                    serviceAddCatgoryText.text = serviceCategory.catgoryName
                    // Turns the intent position into the index used inside the category's items
                    // list; for example position 5 with firstPosition 2 becomes 5 - 3 = 2.
                    this.position -= firstPosition + 1
                    categoryType = serviceCategory.catgoryType
                }
            }

            // Removes the drawables around the category text when editing an existing service; new
            // services keep the ones from the layout.
            serviceAddCatgoryText.setCompoundDrawables(null, null, null, null)
            // The delete button is shown only for an existing service, so deleteService normally
            // runs with a server-assigned serviceId.
            btnDel.visibility = View.VISIBLE

            // The related switch is restored only for type 1, the only type whose related row
            // updateFieldVisibility shows.
            if (categoryType == 1) {
                serviceRelatedSwitch.isChecked = service.allowRelated == 1
            }
        } else {
            // A new Service gets serviceId -1, which barRightClick reads to call createService
            // instead of saveService.
            this.service = Service()
            this.service!!.serviceId = -1
            // The new service starts in the remembered category, which lastPosition has already
            // been kept within the list bounds in initPresenter.
            val category = Constant.serviceCategoryList[lastPosition]
            this.service!!.catgoryId = category.catgoryId
            this.service!!.catgoryName = category.catgoryName
            serviceAddCatgoryText.text = this.service!!.catgoryName
            categoryType = category.catgoryType
            // Default use-time window for a new service, written both to the widgets and to
            // service so that saving without touching the pickers still sends both values.
            serviceAddUseTimeBegin.text = "09:00"
            serviceAddUseTimeEnd.text = "00:00"

            this.service!!.useTimeBegin = "09:00"
            this.service!!.useTimeEnd = "00:00"
        }

        // Shop status 3 hides all three commission controls; this runs after the commissionType
        // branch above, so it overrides the visibility set there.
        if (AppPrefs.getShopStatus(this) == 3) {
            serviceAddCommissionCountBtn.visibility = View.GONE
            serviceAddCommissionAmountBtn.visibility = View.GONE
            serviceAddCommissionMoneyBtn.visibility = View.GONE
        }

        // Run after categoryType is known from either branch above, so the shown rows match the
        // chosen category.
        updateFieldVisibility()
        bindClickListeners()
        loadServiceSetting()
    }

    /**
     * Type 1 shows the special, duration, use-time and related rows, type 2 shows only the special
     * row, types 0 and 3 hide all four; any other value leaves visibility as the layout set it.
     */
    internal fun updateFieldVisibility() {
        when (categoryType) {
            0 -> {
                llSpecial.visibility = View.GONE
                serviceAddTimeBtn.visibility = View.GONE
                llUseTime.visibility = View.GONE
                llRelated.visibility = View.GONE
            }
            1 -> {
                llSpecial.visibility = View.VISIBLE
                serviceAddTimeBtn.visibility = View.VISIBLE
                llUseTime.visibility = View.VISIBLE
                llRelated.visibility = View.VISIBLE
                serviceRelatedSwitchLabel.text = "关联计时服务"
                serviceRelatedLabel.text = "关联计时服务"
            }
            2 -> {
                llSpecial.visibility = View.VISIBLE
                serviceAddTimeBtn.visibility = View.GONE
                llUseTime.visibility = View.GONE
                llRelated.visibility = View.GONE
            }
            3 -> {
                llSpecial.visibility = View.GONE
                serviceAddTimeBtn.visibility = View.GONE
                llUseTime.visibility = View.GONE
                llRelated.visibility = View.GONE
            }
        }
    }

    /**
     * Each switch toggles its dependent row and stores the state as 1 or 0 in service, the integer
     * form that barRightClick sends.
     */
    private fun bindSwitchListeners() {
        serviceAddUseTimeBtn.setOnCheckedChangeListener { _, isChecked ->
            serviceAddUseTimeBeginBtn.visibility = if (isChecked) View.VISIBLE else View.GONE
            serviceAddUseTimeEndBtn.visibility = if (isChecked) View.VISIBLE else View.GONE
            this.service?.useTime = if (isChecked) 1 else 0
        }

        serviceAddIntegralBtn.setOnCheckedChangeListener { _, isChecked ->
            serviceAddStockIntegralBtn.visibility = if (isChecked) View.VISIBLE else View.GONE
            this.service?.isIntegral = if (isChecked) 1 else 0
        }

        serviceAddTradeBtn.setOnCheckedChangeListener { _, isChecked ->
            serviceAddStockTradeBtn.visibility = if (isChecked) View.VISIBLE else View.GONE
            this.service?.isTrade = if (isChecked) 1 else 0
        }

        serviceRelatedSwitch.setOnCheckedChangeListener { _, isChecked ->
            this.service?.allowRelated = if (isChecked) 1 else 0
        }
    }

    /**
     * Every input screen receives the current value of its field as "text", so the user edits the
     * existing value instead of starting empty.
     */
    private fun bindClickListeners() {
        // The category picker receives this activity, which is why categoryType, typePicker,
        // lastPosition and positionKey are internal and not private.
        serviceAddCatgoryBtn.setOnClickListener(CategoryPickListener(this))

        serviceAddOneText.setOnClickListener {
            // After the setting screen returns, onActivityResult reloads the service setting so
            // the summary text shows the new rules.
            startActivityForResult<ServiceSettingTimeActivity>(settingRequestCode)
        }

        serviceAddNameBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(nameRequestCode,
                    "title" to "",
                    "hint" to "",
                    "type" to -1,
                    "text" to service?.serviceName)
        }

        serviceAddPriceBtn.setOnClickListener {
            // Numeric fields pass a decimal number input type; a null service gives the text
            // "null", since toString is called on the nullable value.
            startActivityForResult<InputTextActivity>(priceRequestCode,
                    "title" to "",
                    "hint" to "",
                    "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
                    "text" to service?.servicePrice.toString())
        }

        serviceAddTimeBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(durationRequestCode,
                    "title" to "包段时间(分钟)",
                    "hint" to "",
                    "type" to InputType.TYPE_CLASS_NUMBER,
                    "text" to service?.serviceDuration.toString())
        }

        serviceAddChargesBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(specialPriceRequestCode,
                    "title" to "",
                    "hint" to "",
                    "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
                    "text" to service?.specialPrice.toString())
        }

        serviceAddStockIntegralBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(integralRequestCode,
                    "title" to "",
                    "hint" to "",
                    "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
                    "text" to service?.serviceIntegral.toString())
        }

        serviceAddStockTradeBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(tradeRequestCode,
                    "title" to "",
                    "hint" to "",
                    "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
                    "text" to service?.serviceTrade.toString())
        }

        serviceAddCommissionAmountBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(commissionAmountRequestCode,
                    "title" to "",
                    "hint" to "请输入提成额",
                    "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
                    "text" to service?.commissionAmount.toString())
        }

        serviceAddCommissionMoneyBtn.setOnClickListener {
            startActivityForResult<InputTextActivity>(commissionMoneyRequestCode,
                    "title" to "",
                    "hint" to "",
                    "type" to (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL),
                    "text" to service?.commissionMoney.toString())
        }

        // the time pickers show only the hour and minute columns
        serviceAddUseTimeBeginBtn.setOnClickListener {
            // The chosen time is formatted with timeFormat and stored in service as the same short
            // string shown on screen.
            TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                serviceAddUseTimeBegin.text = timeFormat.format(date)
                service?.useTimeBegin = serviceAddUseTimeBegin.text.toString()
            }).setType(booleanArrayOf(false, false, false, true, true, false)).build().show()
        }

        serviceAddUseTimeEndBtn.setOnClickListener {
            TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                serviceAddUseTimeEnd.text = timeFormat.format(date)
                service?.useTimeEnd = serviceAddUseTimeEnd.text.toString()
            }).setType(booleanArrayOf(false, false, false, true, true, false)).build().show()
        }

        serviceRelatedBtn.setOnClickListener {
            // The list is opened with type 2 when this service has category type 1 and with type 1
            // otherwise.
            val type = if (categoryType != 1) 1 else 2
            startActivityForResult<ServicesActivity>(relatedRequestCode, "isChoise" to true, "type" to type)
        }

        serviceRelatedSpecialBtn.setOnClickListener {
            startActivityForResult<ServicesActivity>(relatedSpecialRequestCode)
        }

        serviceAddCommissionCountBtn.setOnClickListener {
            if (commissionPicker == null) {
                val items = ArrayList<String>()
                items.add("")
                items.add("")
                items.add("")
                commissionPicker = ListDialog(this@ServicesInfoActivity, items)
                // The clicked row index becomes commissionType directly, so row 0, 1 and 2 map to
                // types 0, 1 and 2.
                commissionPicker?.setListener { position ->
                    service?.commissionType = position
                    when (position) {
                        0 -> {
                            serviceAddCommissionCount.text = ""
                            serviceAddCommissionAmountBtn.visibility = View.GONE
                            serviceAddCommissionMoneyBtn.visibility = View.GONE
                        }
                        1 -> {
                            serviceAddCommissionCount.text = ""
                            serviceAddCommissionAmountBtn.visibility = View.GONE
                            serviceAddCommissionMoneyBtn.visibility = View.VISIBLE
                        }
                        2 -> {
                            serviceAddCommissionCount.text = ""
                            serviceAddCommissionAmountBtn.visibility = View.VISIBLE
                            serviceAddCommissionMoneyBtn.visibility = View.VISIBLE
                        }
                    }
                }
            }
            commissionPicker?.show()
        }

        serviceAddSpecialBtn.setOnClickListener {
            if (specialPicker == null) {
                val items = ArrayList<String>()
                items.add("")
                items.add("")
                specialPicker = ListDialog(this@ServicesInfoActivity, items)
                // The clicked row index becomes allowRelatedSpecial directly; row 0 keeps the
                // special-price input and row 1 switches to the related-special picker.
                specialPicker?.setListener { position ->
                    service?.allowRelatedSpecial = position
                    when (position) {
                        0 -> {
                            serviceAddSpecial.text = ""
                            serviceAddChargesBtn.visibility = View.VISIBLE
                            serviceRelatedSpecialBtn.visibility = View.GONE
                        }
                        1 -> {
                            serviceAddSpecial.text = ""
                            serviceAddChargesBtn.visibility = View.GONE
                            serviceRelatedSpecialBtn.visibility = View.VISIBLE
                        }
                    }
                }
            }
            specialPicker?.show()
        }

        btnDel.setOnClickListener {
            deleteService()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled screens and results without an intent are ignored, leaving service and the
        // widgets unchanged.
        if (data != null && Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                nameRequestCode -> {
                    val result = data.getStringExtra("resultText")
                    service?.serviceName = result
                    serviceAddNameText.text = result
                }
                priceRequestCode -> {
                    // An empty or null text is replaced by "0" before conversion, so clearing the
                    // field stores 0.0 and shows "0".
                    val result = data.getStringExtra("resultText").let { if (it.isNullOrEmpty()) "0" else it }
                    service?.servicePrice = result.toFloat()
                    serviceAddPriceText.text = result
                }
                specialPriceRequestCode -> {
                    val result = data.getStringExtra("resultText").let { if (it.isNullOrEmpty()) "0" else it }
                    service?.specialPrice = result.toFloat()
                    serviceAddChargesText.text = result
                }
                durationRequestCode -> {
                    val result = data.getStringExtra("resultText").let { if (it.isNullOrEmpty()) "0" else it }
                    // Duration is parsed as an integer, unlike the other numeric fields, which are
                    // parsed as floats.
                    service?.serviceDuration = result.toInt()
                    serviceAddTimeText.text = result
                }
                settingRequestCode -> {
                    loadServiceSetting()
                }
                relatedRequestCode -> {
                    // A result without a serviceId stores -1, which barRightClick rejects while
                    // the related switch is checked.
                    service?.relatedId = data.getIntExtra("serviceId", -1)
                    serviceRelatedText.text = data.getStringExtra("serviceName")
                }
                relatedSpecialRequestCode -> {
                    service?.relatedSpecialId = data.getIntExtra("serviceId", -1)
                    serviceRelatedSpecial.text = data.getStringExtra("serviceName")
                }
                integralRequestCode -> {
                    val result = data.getStringExtra("resultText").let { if (it.isNullOrEmpty()) "0" else it }
                    service?.serviceIntegral = result.toFloat()
                    serviceAddIntegralCount.text = result
                }
                tradeRequestCode -> {
                    val result = data.getStringExtra("resultText").let { if (it.isNullOrEmpty()) "0" else it }
                    service?.serviceTrade = result.toFloat()
                    serviceAddTradeCount.text = result
                }
                commissionAmountRequestCode -> {
                    val result = data.getStringExtra("resultText").let { if (it.isNullOrEmpty()) "0" else it }
                    service?.commissionAmount = result.toFloat()
                    serviceAddCommissionAmount.text = result
                }
                commissionMoneyRequestCode -> {
                    val result = data.getStringExtra("resultText").let { if (it.isNullOrEmpty()) "0" else it }
                    service?.commissionMoney = result.toFloat()
                    serviceAddCommissionMoney.text = result
                }
            }
        }
    }

    /**
     * Save action of the bar: it checks required values first and returns after showing a toast
     * when one is missing, so no request is sent.
     */
    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        val service = service
        service?.let {
            if (StringUtils.isEmpty(it.serviceName)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
                return
            }

            // The check reads the switch state, while the parameters below read allowRelated; both
            // are kept in step by the switch listener.
            if (serviceRelatedSwitch.isChecked && it.relatedId == -1) {
                Toast.makeText(this, "请选择关联的服务", Toast.LENGTH_SHORT).show()
                return
            }

            // Use-time bounds are required only while use time is switched on.
            if (serviceAddUseTimeBtn.isChecked &&
                    (StringUtils.isEmpty(it.useTimeBegin) || StringUtils.isEmpty(it.useTimeEnd))) {
                Toast.makeText(this, "请输入可使用时间段", Toast.LENGTH_SHORT).show()
                return
            }
        }

        // Parameters are collected as name/value pairs and spread into the ServiceApi call as
        // varargs.
        val params = ArrayList<Pair<String, Any>>()

        service?.let {
            params.add("catgoryId" to it.catgoryId)
            params.add("serviceName" to it.serviceName)
            params.add("servicePrice" to it.servicePrice)
            params.add("specialPrice" to it.specialPrice)
            params.add("serviceDuration" to it.serviceDuration)
            // relatedId is sent only when relating is allowed, while allowRelated itself is always
            // sent.
            if (it.allowRelated == 1) {
                params.add("relatedId" to it.relatedId)
            }
            params.add("allowRelated" to it.allowRelated)

            params.add("useTime" to it.useTime)
            if (!StringUtils.isEmpty(it.useTimeBegin)) {
                // The short time gains a seconds part, so "09:00" is sent as "09:00:00".
                params.add("useTimeBegin" to (it.useTimeBegin + ":00"))
            }
            if (!StringUtils.isEmpty(it.useTimeEnd)) {
                params.add("useTimeEnd" to (it.useTimeEnd + ":00"))
            }

            params.add("isIntegral" to it.isIntegral)
            params.add("isTrade" to it.isTrade)

            params.add("serviceIntegral" to it.serviceIntegral)
            params.add("serviceTrade" to it.serviceTrade)

            params.add("commissionType" to it.commissionType)
            params.add("commissionMoney" to it.commissionMoney)
            params.add("commissionAmount" to it.commissionAmount)

            params.add("allowRelatedSpecial" to it.allowRelatedSpecial)
            if (it.allowRelatedSpecial == 1) {
                params.add("relatedSpecialId" to it.relatedSpecialId)
            }

            // serviceId -1 marks a service created on this screen; any other id is added to the
            // parameters and sent as an update.
            if (it.serviceId != -1) {
                params.add("serviceId" to it.serviceId)
                saveService(*params.toTypedArray())
            } else {
                createService(*params.toTypedArray())
            }
        }
    }

    /**
     * Fetches the shop's service setting and writes a summary of its rules into serviceAddOneText;
     * it runs once from initView and again after the setting screen returns.
     */
    private fun loadServiceSetting() {
        ServiceApi.getServiceSetting(this, object : NetRequest.ResultCallback<ServiceSetting>() {
            override fun onStart() {
                super.onStart()
                this@ServicesInfoActivity.showLoadingDialog()
            }

            override fun onSuccess(setting: ServiceSetting) {
                serviceSetting = setting
                hideDialog()
                // Fresh formatter for the setting's special period; the begin and end strings must
                // match this full date-time pattern.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val bt = format.parse(setting.getSpecialBeginTime())
                val et = format.parse(setting.getSpecialEndTime())
                // {0} is used twice for freeRule, {1} is halfRule and {2}/{3} print only the time
                // part; for example freeRule 15, halfRule 60 and a begin of "2020-01-01 22:00:00"
                // print 15, 60 and 22:00:00.
                serviceAddOneText.text = MessageFormat.format("{0}分钟内免费,超过{0}分钟按半小时计费\n超过{1}分钟按1小时计费\n{2,time,HH:mm:ss}至{3,time,HH:mm:ss}期间加收服务费",
                        setting.freeRule, setting.halfRule, bt, et)
            }

            // The server's message is shown when present and an empty fallback text otherwise; the
            // same pattern is used by the save, create and delete callbacks.
            override fun onError(e: Throwable) {
                e.message?.let {
                    showErrorDialog(it)
                } ?: run {
                    showErrorDialog("")
                }
            }
        })
    }

    /**
     * Sends an update; the cached lists are patched and the activity closes only after the success
     * dialog is dismissed.
     */
    private fun saveService(vararg params: Pair<String, *>) {
        service?.let {
            ServiceApi.updateService(this, object : NetRequest.ResultCallback<Service>() {
                override fun onStart() {
                    super.onStart()
                    this@ServicesInfoActivity.showLoadingDialog()
                }

                override fun onSuccess(service: Service) {
                    showSuccessDialog("", DialogInterface.OnDismissListener {
                        // Cached lists are patched only when lastPosition is still a valid index;
                        // EventBus, setResult and finish run either way.
                        if (Constant.serviceCategoryList != null && Constant.serviceCategoryList.size > lastPosition) {
                            // A changed category moves the server's returned service from the old
                            // list to the end of the new one, while an unchanged category replaces
                            // the entry at position in place.
                            if (lastPosition != firstPosition) {
                                Constant.serviceCategoryList[firstPosition].items.removeAt(position)
                                Constant.serviceCategoryList[lastPosition].items.add(service)
                            } else {
                                Constant.serviceCategoryList[lastPosition].items[position] = service
                            }
                        }
                        // EntityEvent(1) follows an update, EntityEvent(0) a create and
                        // EntityEvent(2) a delete.
                        EventBus.getDefault().post(EntityEvent(1))
                        setResult(Activity.RESULT_OK)
                        finish()
                    })
                }

                override fun onError(e: Throwable) {
                    e.message?.let {
                        showErrorDialog(it)
                    } ?: run {
                        showErrorDialog("")
                    }
                }
            }, *params)
        }
    }

    /**
     * Sends a create request and, after the success dialog is dismissed, appends the server's
     * returned service to the list at lastPosition.
     */
    private fun createService(vararg params: Pair<String, *>) {
        service?.let {
            ServiceApi.addService(this, object : NetRequest.ResultCallback<Service>() {
                override fun onStart() {
                    super.onStart()
                    this@ServicesInfoActivity.showLoadingDialog()
                }

                override fun onSuccess(service: Service) {
                    showSuccessDialog("", DialogInterface.OnDismissListener {
                        Constant.serviceCategoryList[lastPosition].items.add(service)
                        EventBus.getDefault().post(EntityEvent(0))
                        setResult(Activity.RESULT_OK)
                        finish()
                    })
                }

                override fun onError(e: Throwable) {
                    e.message?.let {
                        showErrorDialog(it)
                    } ?: run {
                        showErrorDialog("")
                    }
                }
            }, *params)
        }
    }

    /**
     * Deletes by serviceId; after the success dialog is dismissed it removes the entry at position
     * from the category found in initView.
     */
    private fun deleteService() {
        service?.let {
            ServiceApi.deleteService(this, it.serviceId, object : NetRequest.ResultCallback<JsonObject>() {
                override fun onStart() {
                    super.onStart()
                    this@ServicesInfoActivity.showLoadingDialog()
                }

                override fun onSuccess(data: JsonObject) {
                    showSuccessDialog("", DialogInterface.OnDismissListener {
                        Constant.serviceCategoryList[firstPosition].items.removeAt(position)
                        EventBus.getDefault().post(EntityEvent(2))
                        setResult(Activity.RESULT_OK)
                        finish()
                    })
                }

                override fun onError(e: Throwable) {
                    e.message?.let {
                        showErrorDialog(it)
                    } ?: run {
                        showErrorDialog("")
                    }
                }
            })
        }
    }

    /**
     * Layout whose views the synthetic imports expose by id throughout this class.
     */
    override fun getResId(): Int {
        return R.layout.activity_service_second
    }

    /**
     * The bar is enabled, which gives initBar's title, the back icon and the right action that
     * triggers barRightClick.
     */
    override fun hasBar(): Boolean {
        return true
    }
}
