package org.selvivik.teahouse.entity

import org.selvivik.teahouse.vo.BaseTimeSearchVo

/**
 * 营业额数据
 */
data class BusinessData(
        var business: BusinessIncomeDetail,//营业额
        var balance: MemberReportTotal,//会员余额
        var receivable: BusinessIncomeDetail,       //应收金额
        var tableCategory: BusinessTableCategory,    //类目
        var timeVo: BaseTimeSearchVo,//时间
        var duty: DutyInfo? = null//值班信息
)
