/*
 * One task row of the list widget; hasPendingApproval outranks baseStatus when choosing the badge.
 */
package app.autotask.mobile.widget

data class TaskWidgetDataItem(
    val id: Int,
    val title: String,
    val baseStatus: String,
    val hasPendingApproval: Boolean,
    val priority: String,
    val updatedAt: String?,
    val formattedTime: String, // 格式化好的时间展示文本
    val statusBadgeText: String // 状态基础标签文本
)
