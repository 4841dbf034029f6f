/*
 * Bound by the task widget's list (setRemoteAdapter); hands it a TaskRemoteViewsFactory.
 */
package app.autotask.mobile.widget

import android.content.Intent
import android.widget.RemoteViewsService

class TaskWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        TaskRemoteViewsFactory(applicationContext)
}
