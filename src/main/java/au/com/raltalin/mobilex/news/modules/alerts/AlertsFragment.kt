/*
 * Shows the alert sections in a RecyclerView and passes user actions to an injected actor, which
 * updates the screen through the AlertsScene methods. While the fragment is attached, a host
 * context that implements AlertsListener gets a permission callback whose result goes to the
 * actor, and it is told of each toggle. Popup button taps go to the actor, and showSettings opens
 * the system notification settings for this app's package.
 */
package au.com.raltalin.mobilex.news.modules.alerts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.android.view.setHidden
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.NestedFragment
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import au.com.raltalin.mobilex.settings.Permit

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Displays a list of alerts to the user.
 */
class AlertsFragment @JvmOverloads constructor(bundle: Bundle? = null) : NestedFragment<AlertsActor>(bundle), AlertsScene, ToggleUiModel.Callback {

    /**
     * Action and extra names for the system screen that shows one app's notification settings.
     */
    companion object Constants {
        private const val NOTIFICATION_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS"
        private const val EXTRA_APP_PACKAGE = "android.provider.extra.APP_PACKAGE"
    }

    override fun getLayoutResId(): Int = R.layout.fragment_alerts

    /**
     * Resolved lazily through Koin on first access, with this fragment passed as the scene to the
     * factory in alertsModule.
     */
    override val actor: AlertsActor by inject { parametersOf(this) }

    /**
     * Stays null until onViewLoad finds the recycler, so scene calls made before then, or with no
     * recycler in the layout, do nothing.
     */
    private var adapter: AlertsAdapter? = null

    /**
     * Set only while attached, and only when the host context implements AlertsListener.
     */
    private var alertsListener: AlertsListener? = null

    override fun onViewLoad(layout: View) {
        super.onViewLoad(layout)
        layout.findViewById<RecyclerView>(R.id.recycler)?.apply {
            // The same adapter goes into the fragment field and onto the RecyclerView, so later
            // showAlerts and updateAlert calls change the visible list.
            this@AlertsFragment.adapter = AlertsAdapter(this@AlertsFragment).also { this.adapter = it }
        }
        layout.findViewById<View>(R.id.desc_label)?.setHidden(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves this null, so no permission results
        // or toggle notices pass through it.
        alertsListener = context as? AlertsListener
        alertsListener?.registerPermissionCallback(completion = { status ->
            actor?.onRegisterComplete(permit = status)
        })
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the callback before dropping the reference, so the host keeps no lambda that
        // calls into this fragment's actor.
        alertsListener?.registerPermissionCallback(completion = null)
        alertsListener = null
    }

    /**
     * The first section replaces the list and every later one is appended after it, so each call
     * shows the given sections once; blank titles are passed as no heading.
     */
    override fun showAlerts(uiModels: List<SectionUiModel>) {
        for (index in uiModels.indices) {
            adapter?.addEntities(
                entities = uiModels[index].getEntities(),
                append = (index > 0),
                header = uiModels[index].title?.takeIf { it.isNotBlank() },
                viewType = ViewType.SECTION.ordinal
            )
        }
    }

    override fun updateAlert(uiModel: ToggleUiModel) {
        // Replaces the entity whose ToggleUiModel id matches; an entity that is not a toggle never
        // matches.
        adapter?.update(uiModel) { entity ->
            (entity as? ToggleUiModel)?.id == uiModel.id
        }
    }

    override fun showPopup(title: String, message: String, okay: String, cancel: String) {
        // With no context, such as when the fragment is detached, no dialog is shown.
        context?.let { context ->
            MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okay) { _, _ ->
                    actor?.onOkayClick()
                }
                .setNegativeButton(cancel) { _, _ ->
                    actor?.onCancelClick()
                }
                .show()
        }
    }

    override fun showSettings() {
        try {
            val intent = Intent().apply {
                action = NOTIFICATION_SETTINGS
                // The package name is null when there is no context, and then the extra carries
                // null.
                putExtra(EXTRA_APP_PACKAGE, context?.packageName)
            }
            startActivity(intent)
        } catch (exception: Exception) {
            Logger.e(exception)
        }
    }

    override fun onToggle(uiModel: ToggleUiModel, status: Boolean) {
        // The actor hears of the toggle before the host does.
        actor?.onAlertToggle(uiModel = uiModel, status = status)
        alertsListener?.onAlertToggle()
    }

    /**
     * The fragment's own host must implement this to supply permission results and hear of
     * toggles.
     */
    interface AlertsListener {
        fun registerPermissionCallback(completion: ((status: Permit) -> Unit)?)

        fun onAlertToggle()
    }
}
