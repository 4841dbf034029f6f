package app.autotask.mobile.widget

data class TodoWidgetDataItem(
    val id: Int,
    val title: String,
    val plannedDate: String?,
    val plannedTime: String?,
    val priority: String?,
    val status: String,          // "open" | "completed"
    val listId: Int?,
    val listName: String?,
    val formattedTime: String    // "12月3日, 14:30" / "今天, 14:30" 等
)
