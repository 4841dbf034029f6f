package app.autotask.mobile.widget

/**
 * 用量统计 Widget 快照数据类
 *
 * 由 QuotaWidgetDataManager 提供，被 QuotaWidgetProvider 读取，
 * 拼装为 RemoteViews 渲染到手机桌面双卡片小组件中。
 */
data class QuotaWidgetSnapshot(
    /** 平台积分卡 - 主数值 */
    val platformBalance: String,
    /** 平台积分卡 - 副文本 */
    val platformSubText: String,
    /** 个人订阅卡 - Token 数量 */
    val byokTokens: String,
    /** 个人订阅卡 - 副文本 */
    val byokSubText: String,
    /** 当前时间维度值 */
    val cycle: String,
    /** Widget 标题当前显示的筛选维度名称文本 */
    val cycleLabel: String,
    /** 底部备注文案 */
    val footerHint: String
)
