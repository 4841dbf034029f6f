/*
 * Bound by the to-do widget's list (setRemoteAdapter); hands it a TodoRemoteViewsFactory.
 */
package app.autotask.mobile.widget

import android.content.Intent
import android.widget.RemoteViewsService

class TodoWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        TodoRemoteViewsFactory(applicationContext)
}
