/*
 * Holds one period's business income figures, possibly with nested rows of the same shape, plus
 * category totals, trend points and per-channel income. The three methods derive netted totals
 * from the constructor fields: cash and online are summed separately, then combined with outlay
 * subtracted. Because every field is a var, each call reads the values current at that moment.
 */
package org.selvivik.teahouse.entity

/**
 * 营业数据详情
 */
data class BusinessIncomeDetail(
    var rows: List<BusinessIncomeDetail>,
    var time: String,
    var alipayHuankuan: Double,
    var alipayMoney: Double, // 支付宝现金
    var alipayRecharge: Double, // 支付宝充值
    var bankHuankuan: Double,
    var bankMoney: Double,
    var bankRecharge: Double,
    var baseIncomeCashOther: Double, // 基数现金（其他消费）
    var bataiIncome: Double,
    var cardHuankuan: Double,
    var cashIncome: Double, // 现金
    var channelMoney: Double,
    var discountMoney: Double, // 优惠金额
    var freeHuankuan: Double,
    var groupHuankuan: Double,
    var groupMoney: Double,
    var groupRecharge: Double,
    var huankuan: Double, // 还款
    var huankuanIncome: Double, // 还款收入
    var incomeCashMember: Double, // 现金（会员消费）
    var incomeCashOther: Double, // 现金（其他消费）
    var incomeFree: Double,
    var incomeInclusionFree: Int,
    var incomeInclusionReduce: Int, // 收入是否包含减少消费
    var incomeInclusionVoucher: Int, // 收入是否包含代金券
    var incomeRecharge: Double, // 充值
    var incomeVirtual: Double, //虚拟商品收入
    var integralDeduct: Double, // 消耗积分
    var onlineIncome: Double, // 线上
    var outlayTotal: Double, // 支出
    var reduceMoney: Double, // 减少金额
    var settlementChannel: Int, // 数据结算渠道
    var shezhang: Double,
    var statisticTime: String,
    var totalDiscount: Double, // 总优惠
    var totalIncome: Double, // 总收入
    var totalPay: Double, // 总支出
    var totalShezhang: Double, // 总赊账
    var voucherDeduct: Double, // 扣除代金券
    var wechartHuankuan: Double,
    var wechartMoney: Double,
    var wechartRecharge: Double,
    var data: String,
    var total: List<BusinessTableCategory>,
    var trend: List<IncomeTrend>,
    var channelList: List<ChannelIncome>
) {

    // Adds cash income, repayment and recharge; for example 100 + 20 + 30 gives 130.
    // huankuanIncome and the member or other cash splits are not counted here.
    fun getNettedCash() = cashIncome + huankuan + incomeRecharge

    // Sums money, repayment and recharge for each of the bank, wechart, alipay and group channels.
    // channelMoney and onlineIncome are not included.
    fun getNettedOnline() =
            bankMoney + bankHuankuan + bankRecharge + wechartHuankuan + wechartMoney + wechartRecharge +
                    alipayHuankuan + alipayMoney + alipayRecharge + groupHuankuan + groupMoney + groupRecharge

    // For example, cash 130 plus online 70 minus outlayTotal 50 gives 150. The result goes
    // negative when outlay exceeds both sums.
    fun getNetted() = getNettedCash() + getNettedOnline() - outlayTotal
}
