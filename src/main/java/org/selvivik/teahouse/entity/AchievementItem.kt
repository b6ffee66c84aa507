/*
 * Holds one achievement record parsed by Gson for a multi-type list adapter; the JSON key itemType
 * fills itemTypes, since a Kotlin property named itemType would clash with getItemType from
 * MultiItemEntity.
 */
package org.selvivik.teahouse.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class AchievementItem(val entityId:Int,
                           val catgoryId: Int,
                           val catgoryName:String,
                           val addTime:String,
                           val itemName:String,
                           val channelMoney:Int,
                           val freeMoney:Int,
                           val itemMoney:Float,
                           val finalMoney:Float,
                           @SerializedName("itemType")
                           val itemTypes:Int,
                           val royalty:Float,
                           val salesAmount: Int,
                           val serviceType:Int,
                           val orderId: Int,
                           val commissionType: Int
): MultiItemEntity {
    /**
     * Returns 1 for every record, so all records share one view type whatever itemTypes holds.
     */
    override fun getItemType(): Int {
        return 1
    }

}
