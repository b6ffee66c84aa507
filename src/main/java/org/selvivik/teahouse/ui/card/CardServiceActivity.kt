/*
 * Shows the services tied to one member card as two lists: categories on the left and the chosen
 * category's services on the right. It also lets the user set or clear a discount price on
 * selected services. Tapping a category, or loading the first one, sets categoryId and calls
 * loadServices, which fills ServiceAdapter for cardId and categoryId. The bar's right button turns
 * on edit mode, where taps toggle list positions in selectedIds and a bottom button bar offers
 * "clean" or "set"; both end in applyDiscount, which posts new prices and reloads. Outside edit
 * mode, tapping a service opens CardDiscountActivity for that one row, and its result replaces the
 * row in place.
 */
package org.selvivik.teahouse.ui.card

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonObject
import com.sylevel.library.ui.InputTextActivity
import com.sylevel.library.view.refresh.ListDividerDecoration
import com.quarovia.library.ui.BaseActivity
import com.quarovia.library.ui.ext.showLoading
import com.quarovia.library.utils.Convert
import kotlinx.android.synthetic.main.activity_member_stock.*
import org.jetbrains.anko.startActivityForResult
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.old.Service
import org.selvivik.teahouse.entity.old.ServiceCategory
import org.selvivik.teahouse.net.GoodsApi
import org.selvivik.teahouse.net.ServiceApi
import org.selvivik.teahouse.net.util.NetRequest
import org.selvivik.teahouse.vo.CardService

class CardServiceActivity : BaseActivity() {
    /**
     * Read from the launching intent in initPresenter, then sent with every service request and
     * passed on to CardDiscountActivity.
     */
    private var cardId: Int=0
    private lateinit var leftAdapter: CategoryAdapter
    private lateinit var rightAdapter: ServiceAdapter
    override fun getResId(): Int = R.layout.activity_member_stock
    override fun hasBar(): Boolean = true
    override fun initBar() {
        setTitle("")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("")
    }


    override fun initPresenter() {
        // With no "cardId" extra this stays -1 and is passed to the API as is.
        cardId = intent.getIntExtra("cardId", -1)
        leftAdapter=CategoryAdapter()
        rightAdapter=ServiceAdapter()
    }

    /**
     * Category whose services are shown; set from the first loaded category or a left-list tap,
     * and read by loadServices.
     */
    private var categoryId:Int=0
    override fun initView(savedInstanceState: Bundle?) {
        stockLeftRecycler.setHasFixedSize(true)
        stockLeftRecycler.layoutManager=LinearLayoutManager(this)
        stockLeftRecycler.adapter=leftAdapter
        stockLeftRecycler.addItemDecoration(ListDividerDecoration(this, 1))
        stockRightRecycler.layoutManager=LinearLayoutManager(this)
        stockRightRecycler.setHasFixedSize(true)
        stockRightRecycler.adapter=rightAdapter
        stockRightRecycler.addItemDecoration(ListDividerDecoration(this, 1))
        memberGoodsCleanBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both bottom buttons need at least one selected row; otherwise only a short toast
                // appears and nothing is sent.
                if (rightAdapter.selectedIds.isEmpty()) {
                    Toast.makeText(this@CardServiceActivity,"",Toast.LENGTH_SHORT).show()
                } else {
                    // Clearing passes 100 with isClean true, so each selected service is sent with
                    // its own servicePrice as the new price.
                    applyDiscount(100.toFloat(),true)
                }
            }
        })
        memberGoodsSetBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (rightAdapter.selectedIds.isEmpty()) {
                    Toast.makeText(this@CardServiceActivity,"",Toast.LENGTH_SHORT).show()
                } else {
                    // Request 9002; the typed text comes back in onActivityResult under
                    // "resultText".
                    startActivityForResult<InputTextActivity>(9002)
                }
            }
        })
        leftAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The selectedPosition setter refreshes the whole list, so only the tapped row
                // keeps the highlight.
                leftAdapter.selectedPosition=position
                val item = leftAdapter.getItem(position) as ServiceCategory
                stockItemLeftName.text=item.catgoryName
                categoryId=item.catgoryId
                // loadServices reads categoryId, so it must be assigned before this call.
                loadServices()
            }
        })
        rightAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                if (rightAdapter.editMode) {
                    // selectedIds holds adapter positions, not service ids; picking rows 0 and 2
                    // gives a set of size 2, which the title then shows.
                    if (rightAdapter.selectedIds.contains(position)) {
                        rightAdapter.selectedIds.remove(position)
                    } else {
                        rightAdapter.selectedIds.add(position)
                    }
                    rightAdapter.notifyDataSetChanged()
                    setTitle("${rightAdapter.selectedIds.size})")
                }else{
                    // Request 9001 sends the service and its position so the edited result can
                    // replace that row without a reload.
                    startActivityForResult<CardDiscountActivity>(9001, "service" to rightAdapter.getItem(position), "position" to position, "cardId" to cardId)
                }
            }
        })
        loadCategories()
    }
    override fun barRightClick(menuItem: MenuItem) {
        super.barRightClick(menuItem)
        if (rightAdapter.editMode){
            // Select all adds positions 0 until itemCount; the set drops duplicates, so pressing
            // again leaves the count at itemCount.
            rightAdapter.selectedIds.addAll(0 until rightAdapter.itemCount)
            rightAdapter.notifyDataSetChanged()
            setTitle("${rightAdapter.itemCount})")
        }else{
            // Entering edit mode shows the bottom bar, swaps the back icon for a cancel icon and
            // starts with an empty selection.
            toggleBottomBar()
            setTitle("")
            setBarLeftRes(R.drawable.member_cancel)
            setBarRightRes("")
            rightAdapter.editMode=true
            rightAdapter.selectedIds.clear()
        }
    }
    override fun barLeftClick(view: View?) {
        // In edit mode the left button cancels it, hiding the bar, restoring the back icon and
        // dropping the selection, instead of going back.
        if (rightAdapter.editMode){
            toggleBottomBar()
            setTitle("")
            setBarLeftRes(R.drawable.return_back)
            setBarRightRes("")
            rightAdapter.editMode=false
            rightAdapter.selectedIds.clear()
        }else{
            super.barLeftClick(view)
        }
    }

    private var hideAnimation:Animation?= null
    private var showAnimation:Animation?= null
    private fun toggleBottomBar(){
        // Both animations are loaded together on the first toggle and reused afterwards.
        if (hideAnimation==null){
            hideAnimation= AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
            hideAnimation?.setAnimationListener(object:Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation) {
                }
                override fun onAnimationStart(animation: Animation) {
                }
                override fun onAnimationEnd(animation: Animation) {
                    // The bar is set GONE again once the exit animation ends.
                    memberGoodsBtnView.visibility=View.GONE
                }
            })
            showAnimation= AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
        }
        // The direction is chosen from the bar's current visibility, so calls must pair with
        // entering and leaving edit mode to keep the bar in step.
        if (memberGoodsBtnView.visibility==View.VISIBLE){
            memberGoodsBtnView.visibility=View.GONE
            memberGoodsBtnView.startAnimation(hideAnimation)
        }else{
            memberGoodsBtnView.visibility=View.VISIBLE
            memberGoodsBtnView.visibility=View.VISIBLE
            memberGoodsBtnView.startAnimation(showAnimation)
        }
    }

    // 9001: edited service returned for a list position, 9002: discount percentage typed by the user
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // Results other than RESULT_OK, or a null intent, leave the list unchanged.
            9001 -> if (resultCode== Activity.RESULT_OK) {
                if (data != null) {
                    val service = data.getSerializableExtra("data") as Service
                    // The returned Service replaces the row at the returned position, which
                    // defaults to 0 if absent.
                    rightAdapter.setData(data.getIntExtra("position", 0), service)
                }
            }
            9002 -> if(resultCode==Activity.RESULT_OK){
                val discount = data?.getStringExtra("resultText")
                if (!discount.isNullOrEmpty()){
                    // Text that does not parse becomes -1, which applyDiscount rejects: "abc"
                    // gives -1 and a toast, while "85" gives 85.
                    applyDiscount(discount!!.toFloatOrNull() ?: -1f)
                }
            }
        }
    }


    private class CategoryAdapter : BaseQuickAdapter<ServiceCategory, BaseViewHolder>(R.layout.list_item_stock_left) {
        var selectedPosition:Int=0
            set(value) {field=value;notifyDataSetChanged()}
        override fun convert(helper: BaseViewHolder, item: ServiceCategory) {
            helper.setText(R.id.stockItemLeftName, item.catgoryName)
            // selectedPosition starts at 0, so after loading the first category is highlighted,
            // matching the data[0] pick in loadCategories.
            if (selectedPosition==helper.adapterPosition){
                helper.setBackgroundRes(R.id.stockItemLeftName,R.color.white_ffffff)
                helper.setTextColor(R.id.stockItemLeftName,mContext.resources.getColor(R.color.title_bg))
            }else{
                helper.setBackgroundRes(R.id.stockItemLeftName,R.drawable.grey_selector)
                helper.setTextColor(R.id.stockItemLeftName,mContext.resources.getColor(R.color.black_323232))
            }
        }
    }

    private class ServiceAdapter : BaseQuickAdapter<Service, BaseViewHolder>(R.layout.list_item_member_stock_right) {
        var editMode:Boolean=false
            set(value) {field=value;notifyDataSetChanged()}
        /**
         * Positions, not ids; loadServices clears the set whenever the data is replaced, since old
         * positions would point at other services.
         */
        var selectedIds=mutableSetOf<Int>()
        override fun convert(helper: BaseViewHolder, item: Service) {
            helper.setText(R.id.stockItemName, item.serviceName)
            helper.setText(R.id.stockItemPrice, "${item.servicePrice}")
            // With no discountPrice the plain servicePrice is shown here too, so an undiscounted
            // service shows the same number twice.
            helper.setText(R.id.stockItemDiscountPrice, "${item.discountPrice ?: item.servicePrice}")
            // The checkbox is visible only in edit mode and is checked when this row's position is
            // in selectedIds.
            helper.setGone(R.id.stockItemCheck,editMode)
            helper.setChecked(R.id.stockItemCheck,selectedIds.contains(helper.adapterPosition))
            val priceTv=helper.getView<TextView>(R.id.stockItemPrice)
            // The original price is drawn struck through; assigning flags replaces any other paint
            // flags on that text.
            priceTv.paint.flags=Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * Called once from initView; on success it fills the left list and loads the first category's
     * services, while an empty list leaves the right list as it was.
     */
    private fun loadCategories() {
        ServiceApi.getServiceCategories(this,null,object :NetRequest.ResultCallback<List<ServiceCategory>>(){
            override fun onStart() {
                super.onStart()
                showLoading()
            }
            override fun onFinish() {
                super.onFinish()
                // Closes the loading dialog opened in onStart, whether the request succeeded or
                // failed.
                hideDialog()
            }

            override fun onSuccess(data: List<ServiceCategory>) {
                leftAdapter.setNewData(data)
                if(data.isNotEmpty()){
                    val recipeCategory = data[0]
                    categoryId=recipeCategory.catgoryId
                    stockItemLeftName.text=recipeCategory.catgoryName
                    loadServices()
                }
            }

            // Failures are ignored, so the lists simply stay empty.
            override fun onError(error: Throwable) {
            }
        })
    }
    private fun loadServices(){
        ServiceApi.getCardServices(this,cardId,categoryId,object :NetRequest.ResultCallback<List<Service>>(){
            override fun onStart() {
                super.onStart()
                showLoading()
            }
            override fun onFinish() {
                super.onFinish()
                hideDialog()
            }
            override fun onSuccess(data: List<Service>) {
                rightAdapter.setNewData(data)
                // New data clears the selection; if edit mode is still on, barLeftClick(null)
                // leaves it and hides the bottom bar.
                rightAdapter.selectedIds.clear()
                if (rightAdapter.editMode){
                    barLeftClick(null)
                }
            }
            override fun onError(error: Throwable) {
            }
        })
    }

    // discount is a percentage (0-100); isClean keeps the original service price
    private fun applyDiscount(discount:Float,isClean:Boolean=false){
        // Only 0 to 100 is accepted; anything else gives a toast and no request.
        if (discount<0||discount>100){
            Toast.makeText(this,"",Toast.LENGTH_SHORT).show()
            return
        }
        val gifts= mutableListOf<CardService>()
        rightAdapter.data.forEachIndexed { index, service ->
            if (rightAdapter.selectedIds.contains(index)){
                // New price is servicePrice × 0.01 × discount, so 200 at 85 gives 170; with
                // isClean the original price is sent unchanged.
                gifts.add(CardService(service.serviceId,if (isClean) service.servicePrice else service.servicePrice*0.01f*discount))
            }
        }
        // The selected services are serialised to JSON with Convert.toJson and sent together with
        // cardId.
        GoodsApi.updateCardService(this, cardId,Convert.toJson(gifts),object:NetRequest.ResultCallback<JsonObject>(){
            override fun onStart() {
                showLoading()
            }
            override fun onSuccess(data: JsonObject) {
                // Once the success dialog is dismissed, a toast appears and the services reload,
                // which also clears the selection and leaves edit mode.
                showSuccessDialog("",
                        DialogInterface.OnDismissListener {
                            Toast.makeText(this@CardServiceActivity,"",Toast.LENGTH_SHORT).show()
                            loadServices()
                        })
            }
            override fun onError(msg: Throwable) {
                // An error dialog is shown only when the throwable carries a message.
                msg.message?.let { showErrorDialog(it) }
            }
        })
    }
}
